/*
 * Stores Serializable objects on disk under string keys in a DiskCache folder of the app cache
 * dir, each with an optional expiry. put writes a deadline and then the object, and getAsObject
 * reads them back in that order, dropping files whose deadline has passed. The reading and writing
 * methods all lock the instance, so one instance never reads a file it is still writing.
 */
package com.talbenex.widget;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 磁盘对象缓存:每个 key 一个文件,存放过期时间和序列化后的对象
 */
public class DiskCache {

    /**
     * Keyed by the folder's absolute path, so every call with the same cache dir returns the same
     * instance and shares its lock.
     */
    private static final Map<String, DiskCache> instances = new HashMap<>();

    private final File dir;

    private DiskCache(File dir) {
        this.dir = dir;
    }

    public static synchronized DiskCache get(Context context) {
        File dir = new File(context.getCacheDir(), "DiskCache");
        DiskCache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new DiskCache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /** 永久保存 */
    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /**
     * 保存 value,saveTimeSec 秒后过期;saveTimeSec 不大于 0 时不过期
     */
    public synchronized void put(String key, Serializable value, int saveTimeSec) {
        // A deadline of 0 means no expiry; e.g. 60 seconds gives now plus 60000 ms, and the long
        // multiply keeps large values from overflowing int.
        long deadline = saveTimeSec > 0 ? System.currentTimeMillis() + saveTimeSec * 1000L : 0;
        // When the folder can't be created the value is silently not stored.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = fileOf(key);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeLong(deadline);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write deletes the file so a partial entry is not read back.
            file.delete();
        } finally {
            close(out);
        }
    }

    /**
     * 读取缓存的对象;没有、已过期或读不出时返回 null(过期的文件被删除)
     */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        boolean expired = false;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            long deadline = in.readLong();
            if (deadline > 0 && System.currentTimeMillis() > deadline) {
                expired = true;
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
            // Deletion waits until the stream is closed just above.
            if (expired) {
                file.delete();
            }
        }
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }

    private File fileOf(String key) {
        // The file name is the key's hashCode in decimal.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
