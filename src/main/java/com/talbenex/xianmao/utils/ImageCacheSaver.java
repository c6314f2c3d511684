/*
 * Saves an image given by URI into the camera folder. If Fresco's disk cache already holds the
 * encoded file, that file is copied byte for byte into the folder and registered with the media
 * store. Otherwise the image is fetched and decoded through the Fresco pipeline, and the bitmap is
 * passed to ImageSaver, which writes it in the background. Both paths name the file with a random
 * UUID, and the outcome is shown with ImageSaver's result toasts.
 */
package com.talbenex.xianmao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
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

public class ImageCacheSaver {

    /**
     * Same folder that ImageSaver writes to.
     */
    public static final String IMAGE_SAVE_DIR = ImageSaver.CAMERA_DIR_PATH;
    public static void saveCachedImage(String uri, Context context) {
        File file = new File(IMAGE_SAVE_DIR);
        if (!file.exists()) {
            // mkdir creates only the last folder level, so the parent folders must already exist.
            file.mkdir();
        }
        // The cache key is computed for the encoded (undecoded) image of the URI, which is how the
        // disk caches are looked up.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().
                getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(uri)), context);
        File cacheFile = getCachedFile(cacheKey);

        // On a cache miss the image is fetched instead. The method returns at once because that
        // path finishes asynchronously.
        if (cacheFile == null ) {
            downloadImageToAlbum(Uri.parse(uri), UUID.randomUUID().toString(), context);
            return;
        }

        File saveDir = new File(IMAGE_SAVE_DIR);
        copyFileToAlbum(context, cacheFile, saveDir, UUID.randomUUID().toString());
    }

    public static File getCachedFile(CacheKey cacheKey) {
        File localFile = null;
        if (cacheKey != null) {
            // The main disk cache is checked first, then the small-image cache. Both reads cast
            // the resource to a file-backed one to reach the file. A null key yields null.
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                if (resource != null) {
                    localFile = ((FileBinaryResource) resource).getFile();
                }
            } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                localFile = ((FileBinaryResource) ImagePipelineFactory
                        .getInstance().getSmallImageFileCache().getResource(cacheKey)).getFile();
            }
        }
        return localFile;
    }

    public static boolean copyFileToAlbum(Context context, File inputFile,
                                   File outputFile, String outFileName) {
        FileInputStream fis = null;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        FileOutputStream fos = null;
        boolean result = false;
        try {
            fis = new FileInputStream(inputFile);
            inputChannel = fis.getChannel();
            // The bytes are copied unchanged; only the file name ends in .jpg.
            File dstFile = new File(outputFile, outFileName + ".jpg");
            fos = new FileOutputStream(dstFile);
            outputChannel = fos.getChannel();

            // Copies the whole input, from position 0 for its full size, straight into the output
            // channel.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            // Registers the copy under the folder path and name. The Uri that comes back is not
            // used here.
            ImageSaver.insertImageIntoMediaStore(context, System.currentTimeMillis(), outputFile.getPath(), outFileName + ".jpg");
            ImageSaver.showSaveResultToast(ImageSaver.RESULT_SUCCESS);

            result = true;

        } catch (IOException e) {
            // Any read or write failure shows the storage error toast and leaves the result false.
            ImageSaver.showSaveResultToast(ImageSaver.RESULT_SD_ERROR);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // 关闭失败时视为保存失败
                return false;
            }
        }
        return result;
    }

    public static void downloadImageToAlbum(Uri uri, String fileName, final Context context) {
        // Progressive rendering is enabled on the request.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context);
        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null) {
                    ImageSaver.showSaveResultToast(ImageSaver.RESULT_UNKNOWN);
                    return;
                }

                // A bitmap that reports no config is copied as ARGB_8888. The immutable copy
                // outlives the callback, because the pipeline's own bitmap is only valid while
                // onNewResultImpl runs.
                Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
                Bitmap copy = bitmap.copy(config, false);
                if (copy == null) {
                    ImageSaver.showSaveResultToast(ImageSaver.RESULT_UNKNOWN);
                    return;
                }
                // The save and its toast then happen in ImageSaver's background task.
                ImageSaver.saveBitmapToAlbum(context, copy);
            }

            // A failed fetch shows no toast.
            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }
}
