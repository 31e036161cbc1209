/*
 * Drives the avatar flow through activity results. getPhotoCustom opens the chooser and starts the
 * gallery or camera with the caller's request codes. On that result the caller passes the result
 * to onPhotoFromPick or onPhotoFromCamera, which start a crop that writes into path under
 * zoomCode. After the crop result, onPhotoZoom shrinks the file to fit w*h and rewrites it as
 * JPEG. State travels only through the request codes and the file path, so the caller must pass
 * the same path at each step.
 */
package com.elrator.mengjiong.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.view.ChangeIconDialog;
import com.elrator.mengjiong.view.PreventDoubleClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像：选图、拍照、裁剪、压缩
 */
public class PhotoUtil {

    /**
     * 弹出选择框：从图库选择(galleryCode) / 拍照存到file(cameraCode) / 取消
     */
    public static void getPhotoCustom(final Activity activity, final int cameraCode, final int galleryCode, final File file) {
        final ChangeIconDialog dialog = new ChangeIconDialog(activity);
        dialog.show();
        dialog.setDialogOnClickListener(new PreventDoubleClickListener() {
            @Override
            public void onMyOnClick(View v) {
                super.onMyOnClick(v);
                // The dialog closes for every button. Only the two buttons below start another
                // activity; any other button just closes it.
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.btn_native_gallery:
                        Intent pick = new Intent(Intent.ACTION_PICK);
                        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        activity.startActivityForResult(pick, galleryCode);
                        break;
                    case R.id.btn_take_photo:
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full picture to file, and onPhotoFromCamera later
                        // reads it from the same path.
                        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        activity.startActivityForResult(camera, cameraCode);
                        break;
                }
            }
        });
    }

    /**
     * 裁剪从图库选择的图片，结果存到path
     */
    public static void onPhotoFromPick(Activity activity, int zoomCode, String path, Intent data, int w, int h, int aspect) {
        // data.getData() is the picked image's Uri; the crop output goes to path.
        startPhotoZoom(activity, data.getData(), zoomCode, path, w, h, aspect);
    }

    /**
     * 裁剪拍照存到path的图片，结果存回path
     */
    public static void onPhotoFromCamera(Activity activity, int zoomCode, String path, int w, int h, int aspect) {
        // The photo is cropped in place, because the source and the output are the same file.
        startPhotoZoom(activity, Uri.fromFile(new File(path)), zoomCode, path, w, h, aspect);
    }

    private static void startPhotoZoom(Activity activity, Uri uri, int zoomCode, String path, int w, int h, int aspect) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY get the same value, so the crop frame ratio is 1:1.
        intent.putExtra("aspectX", aspect);
        intent.putExtra("aspectY", aspect);
        intent.putExtra("outputX", w);
        intent.putExtra("outputY", h);
        // With return-data false, the cropped image is written to the EXTRA_OUTPUT file rather
        // than returned in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, zoomCode);
    }

    /**
     * 把path的图片缩小到w*h以内，按quality重新存为jpg；没能存下时返回null
     */
    public static File onPhotoZoom(String path, int w, int h, int quality) {
        File file = new File(path);
        // The bitmap is fully decoded before the FileOutputStream below opens and truncates the
        // same file. In the other order the image would be lost.
        Bitmap bitmap = getLocalImage(file, w, h);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Returns the file only when compress reports success; an IOException also gives null.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
            return saved ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取本地图片，缩小到w*h以内
     */
    public static Bitmap getLocalImage(File file, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only reads the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        // The sample size doubles while both halved sides still reach the target, so the decoded
        // bitmap stays at least w by h. For example, a 4000x3000 image with w = h = 200 gives 2,
        // 4, then 8, and stops before 16 because 3000/16 = 187 < 200, so it decodes at 500x375.
        while (options.outWidth / (sampleSize * 2) >= w && options.outHeight / (sampleSize * 2) >= h) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Then the exact fit: min(200/500, 200/375) = 0.4 scales 500x375 to 200x150. A scale of 1
        // or more leaves the bitmap as decoded, so small images are never enlarged.
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        return bitmap;
    }
}
