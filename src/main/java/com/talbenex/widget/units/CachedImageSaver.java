/*
 * Saves the image behind a URI string into ImageSaver's camera directory, preferring a byte copy
 * of the file Fresco already holds on disk. saveImage builds Fresco's encoded-image cache key for
 * the URI, and findCachedFile looks that key up in the main disk cache and then in the small-image
 * disk cache. On a hit, copyFile copies the cached file under a random UUID name ending in ".jpg",
 * registers it with the media store and shows a result toast. On a miss, downloadImage asks the
 * Fresco pipeline for the decoded bitmap and passes a copy to ImageSaver.saveBitmapToAlbum. Fresco
 * must be initialized first, because every path reaches the Fresco or ImagePipelineFactory
 * singletons.
 */
package com.talbenex.widget.units;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.binaryresource.FileBinaryResource;
import com.talbenex.xianmao.utils.ImageSaver;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.UUID;

public class CachedImageSaver {

    /**
     * Fixed once at class load from ImageSaver, so every save made through saveImage lands in this
     * directory.
     */
    public static final String saveDir = ImageSaver.CAMERA_DIR_PATH;

    public static void saveImage(String path, Context context) {
        saveImage(path, context, true);
    }

    /**
     * path goes through Uri.parse, so it must be a full URI string rather than a bare file path.
     */
    public static void saveImage(String path, Context context, boolean remindWhenSave) {
        File saveDirFile = new File(saveDir);
        if (!saveDirFile.exists()) {
            // mkdir creates only the last path segment, so the parent of saveDir must already
            // exist.
            saveDirFile.mkdir();
        }

        // The key is derived from the request's source URI, so a cache hit needs the same URI
        // string that was used when the image was first loaded.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(Uri.parse
                (path)), context);

        // 已在 Fresco 磁盘缓存中则直接复制，否则重新下载
        File sourceFile = findCachedFile(cacheKey);
        if (sourceFile == null) {
            // If nothing is cached, the image is fetched and saved as a bitmap through
            // ImageSaver instead of being copied.
            downloadImage(Uri.parse(path), UUID.randomUUID().toString(), context);
            return;
        }
        // Each call draws a fresh UUID, so saving the same image twice produces two files rather
        // than overwriting one.
        copyFile(context, sourceFile, saveDirFile, UUID.randomUUID().toString());

    }

    /**
     * Returns null when the key is null or when neither disk cache holds it. The main cache is
     * checked first, so its file wins when both caches hold the key. The returned File points into
     * Fresco's own cache storage.
     */
    public static File findCachedFile(CacheKey mCacheKey) {
        File cachedFile = null;
        if (mCacheKey != null) {
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(mCacheKey)) {
                // The cast relies on the disk cache storing each entry as a file, which lets
                // getFile expose its path.
                cachedFile = ((FileBinaryResource) ImagePipelineFactory.getInstance()
                        .getMainFileCache().getResource(mCacheKey)).getFile();
            } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(mCacheKey)) {
                cachedFile = ((FileBinaryResource) ImagePipelineFactory.getInstance()
                        .getSmallImageFileCache().getResource(mCacheKey)).getFile();
            }
        }
        return cachedFile;
    }


    /**
     * Returns true only when the copy and all four closes finish without an IOException. For
     * example, destFileName "abc" is written as destDir/abc.jpg whatever the source's real
     * encoding is.
     */
    public static boolean copyFile(Context context, File source, File destDir, String destFileName) {
        final String format = ".jpg";
        boolean result = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel input = null;
        FileChannel output = null;
        try {
            fis = new FileInputStream(source);
            input = fis.getChannel();
            File desc = new File(destDir, destFileName + format);
            // FileOutputStream creates the target file or truncates an existing one.
            fos = new FileOutputStream(desc);
            output = fos.getChannel();
            // Requests every byte of the source, from position 0 up to its current size, into the
            // new file.
            input.transferTo(0, input.size(), output);
            // Runs only after the bytes are written, so the media store entry refers to a complete
            // file stamped with the current time.
            ImageSaver.insertImageIntoMediaStore(context, System.currentTimeMillis(), destDir.getPath(), destFileName + format);
            ImageSaver.showSaveResultToast(0);
        } catch (IOException e) {
            // Returns false here, but the finally block still runs first and closes whatever was
            // opened.
            ImageSaver.showSaveResultToast(1);
            return result;
        } finally {
            // A failure while closing also yields false, even when the copy itself succeeded.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (input != null) {
                    input.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException ee) {
                ee.printStackTrace();
                return result;
            }
        }

        result = true;
        return result;
    }

    public static void downloadImage(final Uri uri, String fileName, final Context context) {
        ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                        .build();

        // The pipeline fetches and decodes the image and reports to the subscriber, with the
        // context passed as the caller context.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco
                .getImagePipeline()
                .fetchDecodedImage(mImageRequest, context);
        // CallerThreadExecutor runs the callback on whichever thread delivers the result. The
        // bitmap is only valid inside onNewResultImpl, so a copy is handed to the background save.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // A null result saves nothing and shows only the toast.
                if (bitmap == null) {
                    ImageSaver.showSaveResultToast(3);
                } else {
                    // getConfig can return null for a bitmap whose config is not one of the public
                    // ones, so ARGB_8888 is used in that case. The copy is immutable.
                    Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                    ImageSaver.saveBitmapToAlbum(context, copy);
                }
            }

            // A failed fetch shows no toast and saves nothing.
            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }

}
