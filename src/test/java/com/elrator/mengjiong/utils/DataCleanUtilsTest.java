/*
 * Checks getFormatSize across 1024-step units. Below 1024 it prints plain bytes without decimals;
 * from 1024 up it prints two rounded decimals, so 12646 / 1024 = 12.349… becomes 12.35KB. TB is
 * the largest unit, so 2048 TB stays 2048.00TB.
 */
package com.elrator.mengjiong.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataCleanUtilsTest {

    @Test
    public void formatsSizesInEachUnit() {
        assertEquals("0Byte", DataCleanUtils.getFormatSize(0));
        assertEquals("1023Byte", DataCleanUtils.getFormatSize(1023));
        assertEquals("1.00KB", DataCleanUtils.getFormatSize(1024));
        assertEquals("12.35KB", DataCleanUtils.getFormatSize(12646));
        assertEquals("1.50MB", DataCleanUtils.getFormatSize(1572864));
        assertEquals("2.00GB", DataCleanUtils.getFormatSize(2L << 30));
        assertEquals("3.00TB", DataCleanUtils.getFormatSize(3L << 40));
        assertEquals("2048.00TB", DataCleanUtils.getFormatSize(2048L << 40));
    }
}
