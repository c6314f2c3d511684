/*
 * Writes a bitmap as a JPEG into the phone's camera folder and registers it with the media store,
 * doing the work off the main thread and turning each outcome code into a toast. On Android 10 and
 * later the file is created through the media store itself. On earlier versions it is written to
 * the folder path first and then inserted as a row that points at it. Two unrelated helpers check
 * whether a package is installed and open a URL with ACTION_VIEW.
 */
package com.talbenex.xianmao.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.R;
import com.belnevio.freeza.util.BitmapSaver;
import com.belnevio.freeza.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 图片保存工具，并写入系统图库
 */
public class ImageSaver {

    /** 相册目录的相对路径。*/
    private static final String CAMERA_DIR_SUFFIX = "/DCIM/Camera";
    /** 手机照片目录。*/
    @SuppressWarnings("deprecation")
    public static final String CAMERA_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + CAMERA_DIR_SUFFIX;

    /**
     * These outcome codes are returned by the save task and also passed in by ImageCacheSaver.
     * showSaveResultToast maps each one to a message.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_SD_ERROR = 1;
    public static final int RESULT_UNDONE = 2;
    public static final int RESULT_UNKNOWN = 3;

    /**
     * A null context or bitmap returns silently, with no toast.
     */
    public static void saveBitmapToAlbum(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return;
        }
        new SaveBitmapTask(context).execute(bitmap);
    }

    static class SaveBitmapTask extends AsyncTask<Bitmap, Integer, Integer> {
        /**
         * Holds whatever context was passed in; the background thread uses it to reach the content
         * resolver.
         */
        private Context appContext;
        public SaveBitmapTask(Context context) {
            appContext = context;
        }

        @Override
        protected Integer doInBackground(Bitmap... params) {
            // Runs on the background thread; its return value is handed to onPostExecute.
            return doSave(params);
        }

        protected Integer doSave(Bitmap... params) {
            // Only the first bitmap is used.
            if (params[0] == null) {
                return RESULT_UNDONE;
            }

            // A random name gives repeated saves distinct file names.
            String savedName = UUID.randomUUID().toString() + ".jpg";
            // Android 10 and later takes the media store route, which needs no folder path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return saveThroughMediaStore(appContext, savedName, params[0]);
            }
            File saveDir = new File(CAMERA_DIR_PATH);
            // mkdirs creates every missing level; if it fails, storage is reported as unavailable.
            if(!saveDir.exists() && !saveDir.mkdirs()) {
                return RESULT_SD_ERROR;
            }
            long saveTime = System.currentTimeMillis();
            // Written at JPEG quality 100.
            boolean result
                    = BitmapSaver.save(CAMERA_DIR_PATH, savedName,
                    params[0], 100);
            if (result) {
                try {
                    // The save counts as a success only if the media store row is created. A write
                    // failure, a null Uri or an UnsupportedOperationException all end as
                    // RESULT_UNKNOWN.
                    Uri uri = insertImageIntoMediaStore(appContext, saveTime,
                            CAMERA_DIR_PATH, savedName);
                    if (uri != null) {
                        return RESULT_SUCCESS;
                    }
                } catch (UnsupportedOperationException e) {
                }
            }

            return RESULT_UNKNOWN;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // onPostExecute runs on the main thread, which is where the toast is shown from.
            onSaveResult(integer);
            super.onPostExecute(integer);
        }

        /**
         * Subclasses can override this hook to react to the outcome differently.
         */
        protected void onSaveResult(Integer result) {
            showSaveResultToast(result);
        }
    }

    public static void showSaveResultToast(int result) {
        // A code outside the four constants shows nothing.
        switch (result) {
            case RESULT_SUCCESS:
                ToastUtils.show(AdApplication.getInstance(), R.string.save_success);
                break;
            case RESULT_SD_ERROR:
                ToastUtils.show(AdApplication.getInstance(), R.string.error_sd);
                break;
            case RESULT_UNDONE:
                ToastUtils.show(AdApplication.getInstance(), R.string.error_un_done);
                break;
            case RESULT_UNKNOWN:
                ToastUtils.show(AdApplication.getInstance(), R.string.error_un_know);
                break;
        }
    }

    public static Uri insertImageIntoMediaStore(Context context,
                                                long saveTime, String folderPath, String fileName) {
        // The 7 is only an initial capacity; five values are put.
        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, saveTime);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        String value;
        value = folderPath + "/" + fileName;
        // The DATA column gets the absolute file path, for example the folder plus "/abc.jpg".
        values.put(MediaStore.Images.ImageColumns.DATA, value);
        Uri uri = null;
        try {
            // An IllegalArgumentException from the insert is swallowed, and the method returns
            // null.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (IllegalArgumentException e) {
        }

        return uri;
    }

    /**
     * From Android 10 (scoped storage) the media store takes no path ({@code _data}): it makes
     * DCIM/Camera/fileName itself, and the JPEG is written through it, with no storage permission.
     */
    private static int saveThroughMediaStore(Context context, String fileName, Bitmap bitmap) {
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // substring(1) drops the leading slash, turning "/DCIM/Camera" into "DCIM/Camera", because
        // the path must be relative here.
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, CAMERA_DIR_SUFFIX.substring(1));
        ContentResolver resolver = context.getContentResolver();
        // The row is created first, and the image bytes are then written into it.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return RESULT_UNKNOWN;
        }
        // try-with-resources closes the stream on every path, including before the delete below.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // A false result from compress falls through to the delete, just as an IOException
            // does.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return RESULT_SUCCESS;
            }
        } catch (IOException e) {
        }
        // A half-written image is taken out of the album again.
        resolver.delete(uri, null, null);
        return RESULT_UNKNOWN;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 ask only whether the package exists. An unknown name prints the exception
            // and returns false.
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }

    /**
     * 使用系统浏览器加载指定URL
     * @param context Context
     * @param url location to load
     */
    public static void openUrlInBrowser(Activity context, String url) {
        // Any failure, such as no app to handle the URL, is printed and otherwise ignored.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
