/*
 * Keeps decoded bitmaps in memory for Volley's ImageLoader, using a byte-sized LruCache. Every
 * lookup, insert and removal that takes a URL first passes it through CacheKeyUtils.toCacheKey. A
 * single shared instance is created lazily under a class lock by getInstance, while the public
 * constructors create separate caches. CacheConfig carries the settings, and its useMemoryCache
 * and memoryCacheSize fields decide whether the LruCache exists and how large it is.
 */
package com.belnevio.freeza.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.android.volley.toolbox.ImageLoader;
import com.belnevio.freeza.util.CacheKeyUtils;

public class MemoryImageCache implements ImageLoader.ImageCache {

    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 100; // 100M
    private static final int COMPRESS_QUALITY = 70;
    private static final boolean DEFAULT_USE_MEMORY_CACHE = true;
    private static final boolean DEFAULT_USE_DISK_CACHE = true;
    private static final boolean DEFAULT_DEBUG_ENABLED = false;
    /**
     * One twelfth of the maximum heap in bytes; for example a 192 MB heap gives 16 MB.
     */
    private static final int MEMORY_CACHE_SIZE = (int)(Runtime.getRuntime().maxMemory() / 12);
    private static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    /**
     * Assigned once, inside the synchronized block in getInstance.
     */
    private static MemoryImageCache instance;

    /**
     * Stays null when useMemoryCache is false, which is why every method checks it before use.
     */
    private LruCache<String, Bitmap> memoryCache;

    public MemoryImageCache(Context context, CacheConfig cacheParams) {
        init(context, cacheParams);
    }

    public MemoryImageCache(Context context, String diskCacheDir) {
        CacheConfig cacheConfig = new CacheConfig(diskCacheDir);
        init(context, cacheConfig);
    }

    public static MemoryImageCache getInstance(Context context, String cacheDir) {
        return getInstance(context, new CacheConfig(cacheDir));
    }

    /**
     * The first call's configuration wins. Later calls return the existing instance and ignore
     * their cacheParams.
     */
    public static MemoryImageCache getInstance(Context context, CacheConfig cacheParams) {
        synchronized (MemoryImageCache.class) {
            if (instance == null) {
                instance = new MemoryImageCache(context, cacheParams);
            }
        }
        return instance;
    }

    private void init(Context context, CacheConfig cacheParams) {
        if (cacheParams.useMemoryCache) {
            // The capacity is in bytes because sizeOf below reports bytes, so memoryCacheSize must
            // be a byte count.
            memoryCache = new LruCache<String, Bitmap>(cacheParams.memoryCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return sizeOfBitmap(key, bitmap);
                }

                protected int sizeOfBitmap(String key, Bitmap bitmap) {
                    // Bytes per row times the number of rows; a 100x100 ARGB_8888 bitmap has 400
                    // bytes per row and so counts as 40000.
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            };
        }
    }

    /**
     * Expects a key that has already been converted; getBitmap does that conversion before calling
     * this method.
     */
    public Bitmap getCachedBitmap(String url) {
        if (memoryCache != null) {
            Bitmap bitmap = memoryCache.get(url);
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }

    public void clearCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    @Override
    public Bitmap getBitmap(String url) {
        final String key = CacheKeyUtils.toCacheKey(url);
        Bitmap bitmap = getCachedBitmap(key);
        return bitmap == null ? null : bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        final String key = CacheKeyUtils.toCacheKey(url);
        if (key != null && bitmap != null) {
            // An existing entry is never replaced. The first bitmap stored under a key stays until
            // it is evicted or removed.
            if (memoryCache != null && memoryCache.get(key) == null) {
                memoryCache.put(key, bitmap);
            }
        }
    }

    public void removeBitmap(String url) {
        // An empty or null URL returns before any key is computed.
        if (!TextUtils.isEmpty(url)) {
            final String key = CacheKeyUtils.toCacheKey(url);
            if (memoryCache != null) {
                memoryCache.remove(key);
            }
        }
    }

    public static class CacheConfig {

        public int memoryCacheSize = MEMORY_CACHE_SIZE;
        public int diskCacheSize = DISK_CACHE_SIZE;
        public Bitmap.CompressFormat compressFormat = COMPRESS_FORMAT;
        public int compressQuality = COMPRESS_QUALITY;
        public boolean useMemoryCache = DEFAULT_USE_MEMORY_CACHE;
        public boolean useDiskCache = DEFAULT_USE_DISK_CACHE;
        public boolean enableLog = DEFAULT_DEBUG_ENABLED;

        public String cachePath;

        public CacheConfig(String cachePath) {
            this.cachePath = cachePath;
        }
    }
}
