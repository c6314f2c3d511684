/*
 * Image helpers for picking, cropping, decoding, saving and displaying pictures. Picking and
 * cropping start another activity for a result, so the outcome reaches the calling Activity's
 * onActivityResult under the request code used. The display helpers all load through Glide bound
 * to the application instance and set the ImageView's scale type before loading. Most of them
 * share one default placeholder and error drawable and full disk caching. Two nested
 * BitmapTransformations redraw the loaded bitmap through a BitmapShader as a circle or a rounded
 * rectangle, taking the target bitmap from Glide's pool when one is free.
 */
package com.talbenex.xianmao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Request codes for startActivityForResult; pickImage always sends 1011, so onActivityResult
     * should test for that value to recognise a picked image.
     */
    public final static int REQUEST_CODE_1011 = 1011;// 图库
    public final static int REQUEST_CODE_1012 = 1012;
    public final static int REQUEST_CODE_1013 = 1013;
    public final static int REQUEST_CODE_1014 = 1014;
    public final static int REQUEST_CODE_1015 = 1015;
    public final static int REQUEST_CODE_1016 = 1016;
    public final static int REQUEST_CODE_1017 = 1017;
    public final static String LOG_TAG = "ImagePickUtils";
    public final static String MIME_TYPE_IMAGE = "image/*";

    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MIME_TYPE_IMAGE);
        activity.startActivityForResult(intent, REQUEST_CODE_1011);
    }

    /**
     * An instance method, so it needs an ImageUtils object. It asks the crop activity for a 1:1
     * selection scaled to outputX by outputY pixels, with the result delivered under the caller's
     * requestCode.
     */
    public void cropImage(Activity activity, Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, MIME_TYPE_IMAGE);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // The crop output is requested at the same uri as the input, and return-data also asks for
        // the bitmap in the result extras.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);// true:不适用人脸识别
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * 根据图片Uri获取图片
     *
     * @param uri
     * @return Bitmap
     */
    public Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        // Resolves through the application's ContentResolver, so no caller context is needed; on
        // any failure it logs the message and the uri and returns null, so callers must handle a
        // null bitmap.
        try {
            bitmap = MediaStore.Images.Media.getBitmap(AdApplication.getInstance().getContentResolver(), uri);
        } catch (Exception e) {
            Log.i(LOG_TAG, e.getMessage());
            Log.i(LOG_TAG, uri + "");
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 根据图片bitmap保存文件
     */
    public static File saveBitmapToFile(Bitmap bitmap) {

        // Files go under <external storage>/cloudbusiness/Temp/CropImg; the folder is created on
        // first use.
        File appDir = new File(Environment.getExternalStorageDirectory(), "/cloudbusiness/Temp/CropImg");
        File file = new File(appDir.getPath());
        if (!file.exists()) {
            file.mkdirs();
            Log.i(LOG_TAG, "创建图片临时存放文件夹成功！");
        }

        // The name is the current time in milliseconds, such as 1234567890123.jpg, so two saves
        // within the same millisecond write to the same file and the later one replaces the
        // earlier.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file1 = new File(Environment.getExternalStorageDirectory() + "/cloudbusiness/Temp/CropImg/" + fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file1.getPath());
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // JPEG at quality 100; on IOException the stack trace is printed and the File is still
            // returned, whether or not anything was written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file1;
    }


    /**
     * Centre-crops the Uri's image. DiskCacheStrategy.ALL keeps both the source and the
     * transformed result on disk. Because Glide is bound to the application, the request does not
     * follow the lifecycle of the view's activity.
     */
    public static void loadImage(ImageView imageView, Uri uri) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        com.bumptech.glide.Glide.with(AdApplication.getInstance()).load(uri).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_default).error(R.drawable.image_default).into(imageView);
    }

    public static void loadCenterCropImage(ImageView imageView, String url) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        com.bumptech.glide.Glide.with(AdApplication.getInstance()).load(url).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_default).error(R.drawable.image_default).into(imageView);
    }

    /**
     * Builds the same request chain as loadCenterCropImage, only laid out one call per line.
     */
    public static void loadCenterCropImage2(ImageView imageView, String url) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        com.bumptech.glide.Glide.with(AdApplication.getInstance())
                .load(url)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_default)
                .error(R.drawable.image_default)
                .into(imageView);
    }


    /**
     * FIT_XY stretches the image to the view's bounds and ignores its aspect ratio.
     */
    public static void loadFitXyImage(ImageView imageView, String url) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        com.bumptech.glide.Glide.with(AdApplication.getInstance()).load(url).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_default).error(R.drawable.image_default).into(imageView);
    }

    /**
     * placeholderId serves as both the loading placeholder and the error image.
     */
    public static void loadFitXyImageWithPlaceholder(ImageView imageView, String url,
                                                     int placeholderId) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        com.bumptech.glide.Glide.with(AdApplication.getInstance()).load(url).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(placeholderId).error(placeholderId).into(imageView);
    }


    public static void loadImageFromFile(ImageView imageView, File file) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        com.bumptech.glide.Glide.with(AdApplication.getInstance()).load(file).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_default).error(R.drawable.image_default).into(imageView);
    }

    /**
     * Unlike the loaders above, this sets no scale type, placeholder or disk strategy; it crops to
     * a circle and fades in over 1000 ms.
     */
    public static void loadCircleImage(ImageView imageView, Uri uri) {
        com.bumptech.glide.Glide.with(AdApplication.getInstance()).load(uri).bitmapTransform(new com.bumptech.glide.load.Transformation[]{
                new CircleCropTransformation(AdApplication.getInstance())}).crossFade(1000).into(imageView);
    }

    public static void loadCircleImage(ImageView imageView, String uri) {
        com.bumptech.glide.Glide.with(AdApplication.getInstance()).load(uri).bitmapTransform(new com.bumptech.glide.load.Transformation[]{
                new CircleCropTransformation(AdApplication.getInstance())}).crossFade(1000).into(imageView);
    }

    /**
     * Caches only the source data on disk; no scale type or placeholder is applied.
     */
    public static void loadResourceImage(ImageView iv, @DrawableRes int resourceId) {
        com.bumptech.glide.Glide.with(AdApplication.getInstance()).load(Integer.valueOf(resourceId))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(iv);
    }

    public static void loadRoundedResourceImage(Context context, ImageView imageView, @
            DrawableRes int resourceId) {
        // Rounds the corners with a radius of 100 dp; context is used only to build the
        // transformation.
        com.bumptech.glide.Glide.with(AdApplication.getInstance()).load(Integer.valueOf(resourceId))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{
                        new RoundedCornersTransformation(context, 100)})
                .into(imageView);
    }


    /**
     * 把base64字符串转换为bitmap
     *
     * @param string
     * @return
     */
    public static Bitmap decodeBase64Bitmap(String string) {
        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input; if the bytes
        // are not a decodable image, decodeByteArray returns null.
        byte[] bytes = Base64.decode(string, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    /**
     * 将图片裁剪为圆形
     */
    public static class CircleCropTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
        /**
         * The context goes to Glide's BitmapTransformation, which uses it to reach the bitmap
         * pool.
         */
        public CircleCropTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are not used: the output side is always the source's shorter
            // side.
            return createCircleBitmap(pool, toTransform);
        }

        private static Bitmap createCircleBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Worked case: a 300x600 source gives size 300, x 0 and y (600-300)/3 = 100. The
            // square covers rows 100 to 399, which sits above the vertical centre, where y would
            // be 150.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 3;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // The pool may have no bitmap of this size and config, in which case a new one is
            // allocated.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints the square's pixels and the circle of radius size/2 masks them, so
            // only pixels inside the circle are drawn onto result.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // The cache key is the class name alone, which fits because the transformation has no
            // parameters.
            return getClass().getName();
        }
    }


    /**
     * 将图片绘制为圆角
     */
    public static class RoundedCornersTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
        /**
         * Corner radius in pixels, converted from dp by the constructor.
         */
        private float radius = 0f;

        public RoundedCornersTransformation(Context context) {
            // Defaults to a 4 dp radius.
            this(context, 4);
        }

        public RoundedCornersTransformation(Context context, int dp) {
            super(context);
            // Uses the system display density. For example, density 3.0 with 100 dp gives a 300 px
            // radius.
            radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return createRoundedBitmap(pool, toTransform);
        }

        private Bitmap createRoundedBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
            if (source == null) return null;
            // The result matches the source size, so unlike the circle crop no cropping happens.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // The rounded rectangle spans the whole bitmap, so only the corner areas outside it
            // stay unpainted.
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The rounded radius is part of the key, so for example a 300 px radius yields
            // "…RoundedCornersTransformation300". Transformations with different radii are
            // therefore cached apart.
            return getClass().getName() + Math.round(radius);
        }
    }

}
