/*
 * Builds Fresco memory cache parameters. The cache size comes from the app's memory class, the
 * entry limit is 56 on Lollipop and later and 256 before it, and the eviction and per-image limits
 * are Integer.MAX_VALUE. get rebuilds the values on every call.
 */
package com.talbenex.xianmao.compat;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Description : 根据系统版本设置内存缓存参数
 */
public class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    /**
     * activity管理器
     */
    private ActivityManager activityManager;

    public MemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        return getMemoryCacheParams();
    }

    public MemoryCacheParams getMemoryCacheParams() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new MemoryCacheParams(getMemoryCacheSize(),
                    56,                        // 内存缓存中的最大图片数
                    Integer.MAX_VALUE,        // 内存缓存中准备驱逐的总大小（字节）
                    Integer.MAX_VALUE,         // 准备驱逐的最大图片数目
                    Integer.MAX_VALUE);        // 内存缓存中单个图片的最大大小
        } else {
            return new MemoryCacheParams(getMemoryCacheSize(),
                    256,                        // 内存缓存中的最大图片数
                    Integer.MAX_VALUE,         // 内存缓存中准备驱逐的总大小（字节）
                    Integer.MAX_VALUE,         // 准备驱逐的最大图片数目
                    Integer.MAX_VALUE);        // 内存缓存中单个图片的最大大小
        }
    }

    private int getMemoryCacheSize() {
        // getMemoryClass is in megabytes and is turned into bytes here.
        int maxSize = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        // Worked tiers: a memory class of 24 gives 4 MB, 48 gives 6 MB, and 128 gives 128 / 4 = 32
        // MB on API levels above Gingerbread.
        if (maxSize < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if (maxSize < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;
        } else {
            // API 9 及以下使用固定的 8MB
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                return 8 * ByteConstants.MB;
            } else {
                // 其他情况下，取1/4
                return maxSize / 4;
            }
        }
    }

}
