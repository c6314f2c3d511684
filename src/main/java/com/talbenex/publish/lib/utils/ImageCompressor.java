/*
 * Exposes the resampling as a cold Observable, so no work starts until something subscribes, and
 * each subscription resamples again.
 */
package com.talbenex.publish.lib.utils;

import android.content.Context;

import com.belnevio.freeza.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 上传前压缩图片:在 io 线程缩放、转正并存为 JPEG,结果在主线程交付
 */
public class ImageCompressor {

    /** 压缩后长边、短边的上限 */
    private static final int MAX_SIZE = 1280;

    /**
     * Only static use; no instances.
     */
    private ImageCompressor() {
    }

    public static Observable<File> compressImage(final Context context, final String path) {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                // Passing MAX_SIZE as both width and height bounds applies the same 1280 limit
                // whichever way the picture is turned.
                File file = ImageUtils.resampleFromPath(context, path, MAX_SIZE, MAX_SIZE);
                // A null result becomes an IOException, so subscribers get onError naming the path
                // instead of a null file.
                if (file == null) {
                    throw new IOException("cannot compress " + path);
                }
                return file;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
