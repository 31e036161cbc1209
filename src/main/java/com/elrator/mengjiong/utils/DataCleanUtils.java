/*
 * Deletes and measures the files under a directory, recursing into subdirectories, and formats
 * byte counts for display.
 */
package com.elrator.mengjiong.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清理工具类
 */
public class DataCleanUtils {

    /**
     * 删除目录下的文件
     */
    public static void cleanCustomCache(String filePath) {
        deleteFiles(new File(filePath));
    }

    /**
     * Only files are deleted, so the directory and its subdirectories remain, empty. listFiles
     * returns null for a path that is not a readable directory, and then nothing happens. Failed
     * deletions are ignored.
     */
    private static void deleteFiles(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteFiles(file);
                } else {
                    file.delete();
                }
            }
        }
    }

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        for (File item : file.listFiles()) {
            // Sums file lengths recursively; a directory counts only through its contents.
            size += item.isDirectory() ? getFolderSize(item) : item.length();
        }
        return size;
    }

    /**
     * 格式化大小，如 0Byte、12.34KB、1.50MB
     */
    public static String getFormatSize(long size) {
        // Below 1024 the raw count is used: 1023 gives "1023Byte".
        if (size < 1024) {
            return size + "Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int i = 0;
        // Divides by 1024 per unit and stops at TB. For example, 1536 gives 1.5 and "1.50KB".
        // Likewise, 5368709120 gives 5242880 KB, then 5120 MB, then 5 and "5.00GB".
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Rounded half up to two decimals.
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
