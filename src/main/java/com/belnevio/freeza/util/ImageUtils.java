/*
 * Prepares a picked or captured photo for upload. compressUri copies a non-file Uri to a temporary
 * file, and resampleFromPath does the work. It reads the EXIF orientation, decodes a downsampled
 * bitmap that fits the box and turns it upright. It then writes the bitmap as a JPEG in the image
 * cache folder, with a quality chosen from the network type. Each intermediate bitmap is recycled
 * once the next one exists, and the temporary copy is deleted after use. cropSquare stands apart
 * from this path.
 */
package com.belnevio.freeza.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 图片缩放、旋转、压缩
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * 把 uri 指向的图片缩到 width x height 的框内、按 EXIF 转正,存成缓存目录里的 JPEG;失败返回 null
     */
    public static File compressUri(Context context, Uri uri, int width, int height) {
        if (uri == null) {
            return null;
        }
        // Only file-scheme Uris are read in place; any other scheme is copied to a file first,
        // because decoding and EXIF reading here both need a path.
        boolean isFile = ContentResolver.SCHEME_FILE.equals(uri.getScheme());
        String path = isFile ? uri.getPath() : copyUriToCache(context, uri);
        if (path == null) {
            return null;
        }
        try {
            return resampleFromPath(context, path, width, height);
        } finally {
            // The finally block deletes only the temporary copy, never the caller's own file, and
            // does so even when resampling fails.
            if (!isFile) {
                new File(path).delete();
            }
        }
    }

    /**
     * 同 compressUri,输入为文件路径
     */
    public static File resampleFromPath(Context context, String path, int width, int height) {
        // Orientation is read from the file before decoding, because the decoded bitmap carries no
        // EXIF data.
        int orientation = readOrientation(context, path, null);
        Bitmap raw = decodeSampledBox(path, width, height);
        if (raw == null) {
            return null;
        }
        Bitmap rotated = rotateBitmap(raw, orientation);
        String dir = CacheDirs.getImageCacheDir(context);
        String name = UUID.randomUUID().toString() + ".jpg";
        // Quality is judged on raw, which has the same pixel count as rotated, because a 90 or 270
        // degree turn only swaps width and height.
        boolean saved = BitmapSaver.save(dir, name, rotated, computeQuality(context, raw));
        // Recycling only a distinct rotated bitmap keeps the same object from being freed twice
        // when no rotation was applied.
        if (rotated != raw) {
            rotated.recycle();
        }
        raw.recycle();
        // Each call creates a new file with a random UUID name, which the caller owns and must
        // delete.
        return saved ? new File(dir, name) : null;
    }

    /**
     * 图片的 EXIF 旋转角度(0/90/180/270);path 为空时读 uri
     */
    public static int readOrientation(Context context, String path, Uri uri) {
        try {
            ExifInterface exif;
            if (path != null) {
                exif = new ExifInterface(path);
            } else if (uri != null) {
                InputStream in = context.getContentResolver().openInputStream(uri);
                try {
                    exif = new ExifInterface(in);
                } finally {
                    in.close();
                }
            } else {
                return 0;
            }
            // A missing tag counts as normal; flipped and transposed orientations also map to 0,
            // so mirroring is left as is.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // Any read failure, including a null stream from the resolver, gives 0, so the image
            // is still decoded, just without rotation.
            return 0;
        }
    }

    /**
     * 解码并缩到长边不超过 max(width, height)、短边不超过 min(width, height);解不出时返回 null
     */
    public static Bitmap decodeSampledBox(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Comparing long side with long side lets a portrait photo fit a landscape box, and the
        // other way round.
        int maxLong = Math.max(width, height);
        int maxShort = Math.min(width, height);
        int srcLong = Math.max(options.outWidth, options.outHeight);
        int srcShort = Math.min(options.outWidth, options.outHeight);
        int sample = 1;
        // The sample only doubles while both halved sides still reach the limits, so the decode is
        // never smaller than the box. For 4000x3000 into 1280x720, 2 passes (2000, 1500) but 4
        // fails (1000 < 1280), so the sample is 2.
        while (srcLong / (sample * 2) >= maxLong && srcShort / (sample * 2) >= maxShort) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Exact scaling follows: 2000x1500 gives min(1280/2000 = 0.64, 720/1500 = 0.48) = 0.48,
        // which yields 960x720. The cap at 1 means small images are never enlarged.
        float scale = Math.min(1f, Math.min((float) maxLong / Math.max(bitmap.getWidth(), bitmap.getHeight()),
                (float) maxShort / Math.min(bitmap.getWidth(), bitmap.getHeight())));
        if (scale < 1f) {
            // Math.max(1, ...) keeps each side at least one pixel for very thin images.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /**
     * JPEG 压缩质量:Wi-Fi 下 90,其他网络下大图(超过 100 万像素)80、小图 90
     */
    public static int computeQuality(Context context, Bitmap bitmap) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as not Wi-Fi, so the size rule then applies.
        NetworkInfo info = (cm != null) ? cm.getActiveNetworkInfo() : null;
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 90;
        }
        // The long product avoids int overflow; for example 1280x960 is 1,228,800 pixels, which
        // gives 80.
        return (long) bitmap.getWidth() * bitmap.getHeight() > 1000000L ? 80 : 90;
    }

    /**
     * 把 uri 的内容复制到缓存目录,返回文件路径;失败返回 null
     */
    public static String copyUriToCache(Context context, Uri uri) {
        // The temporary copy goes in the image cache folder with a .tmp suffix, and compressUri
        // deletes it after resampling.
        File file = new File(CacheDirs.getImageCacheDir(context), UUID.randomUUID().toString() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                // openInputStream can return null; only a File object exists at this point, so
                // nothing is left on disk.
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // A partly copied file is deleted when reading or writing fails.
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 顺时针旋转 degrees 度;0 度时返回原图
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Any multiple of 360, negative ones included, returns the same bitmap object, so callers
        // must compare before recycling.
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the rotated pixels; a 90 degree turn swaps the output's width and
        // height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 居中裁成正方形并旋转 degrees 度
     */
    public static Bitmap cropSquare(Bitmap bitmap, int degrees) {
        // The square's side is the shorter side; for example 400x300 starts at x = 50, y = 0 and
        // gives 300x300 before rotating.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
                size, size, matrix, true);
    }
}
