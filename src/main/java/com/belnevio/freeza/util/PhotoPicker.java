/*
 * Starts the camera, gallery and system crop activities for the caller's Activity and passes each
 * result on to the next step. takePhoto reserves a MediaStore entry and returns its Uri, which the
 * caller keeps until the camera result arrives and then hands to processCapturedPhoto. A gallery
 * result goes to processPickedPhoto. Both end in crop, whose result comes back with code 10003.
 * Each start catches ActivityNotFoundException. Except for takePhoto, which then returns null, the
 * caller gets no sign of this and no result arrives.
 */
package com.belnevio.freeza.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、从相册选图、裁剪。结果在调用方 Activity 的 onActivityResult 里按请求码处理:
 * 拍照 10000,相册 10001,裁剪 10003。
 */
public class PhotoPicker {

    public static final int REQUEST_TAKE_PHOTO = 10000;
    public static final int REQUEST_PICK_PHOTO = 10001;
    public static final int REQUEST_CROP_PHOTO = 10003;

    private PhotoPicker() {
    }

    public static Uri takePhoto(Activity activity) {
        return takePhoto(activity, REQUEST_TAKE_PHOTO);
    }

    /**
     * 在系统图库里预留一张图片并打开相机写入它;返回这张图片的 Uri(没有可用相机时为 null)
     */
    public static Uri takePhoto(Activity activity, int requestCode) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting first creates the gallery row that the camera writes into, so the photo lands
        // in the shared Images collection.
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app needs write permission on this content Uri to store the picture.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Deletes the empty row just inserted, so no blank entry is left in the gallery when
            // no camera app exists.
            activity.getContentResolver().delete(uri, null, null);
            return null;
        }
        return uri;
    }

    public static void pickPhoto(Activity activity) {
        pickPhoto(activity, REQUEST_PICK_PHOTO);
    }

    /** 打开相册选一张图片 */
    public static void pickPhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** 通知媒体库扫描这张图片 */
    public static void notifyGallery(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * 相册返回的 content Uri 换成图片文件的 file Uri;查不到文件路径时原样返回
     */
    public static Uri convertToPhotoUri(Context context, Uri uri) {
        // Non-content schemes such as file are returned unchanged, without a query.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri;
        }
        Cursor cursor = null;
        try {
            // Asks only for the DATA column, the file path; when that column is null or the row is
            // missing, the content Uri is returned.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return Uri.fromFile(new File(path));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when no row is found, the path is null or the query throws.
        return uri;
    }

    /** 拍照完成:通知图库,再裁剪 */
    public static void processCapturedPhoto(Activity activity, Uri uri) {
        // The gallery is notified before cropping, so the new photo is scanned even if cropping is
        // cancelled.
        notifyGallery(activity, uri);
        crop(activity, uri);
    }

    /** 选图完成:裁剪 */
    public static void processPickedPhoto(Activity activity, Uri uri) {
        crop(activity, uri);
    }

    /** 打开系统裁剪,裁成正方形,结果以请求码 10003 返回 */
    private static void crop(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Passes this app's read access on the Uri to the crop activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1 ask for a square crop box.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // return-data false asks the crop activity not to put the bitmap in the result Intent.
        intent.putExtra("return-data", false);
        try {
            activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
