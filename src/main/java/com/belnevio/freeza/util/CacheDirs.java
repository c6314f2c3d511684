/*
 * Chooses the app's cache directory, preferring external storage while it is mounted, and provides
 * helpers under it. The helpers are an images folder for temporary JPEG files, recursive clearing
 * of a directory, and an objects folder where values are kept by Java serialization under a name
 * the caller picks. writeObject, readObject and remove all resolve names in the objects folder of
 * the internal cache. A name written by one is therefore found by the others whatever the external
 * storage state.
 */
package com.belnevio.freeza.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 应用缓存目录,以及按名字存放在其中的序列化对象
 */
public class CacheDirs {

    private static final String IMAGE_DIR = "images";
    private static final String OBJECT_DIR = "objects";

    private CacheDirs() {
    }

    /**
     * 外部存储可用时用外部缓存目录,否则用内部缓存目录
     */
    public static String getCacheDir(Context context) {
        File dir = null;
        // The external cache can be null even while mounted, so the internal cache is the fallback
        // in both cases.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /** 图片缓存目录,不存在时创建 */
    public static String getImageCacheDir(Context context) {
        File dir = new File(getCacheDir(context), IMAGE_DIR);
        if (!dir.exists()) {
            // The mkdirs result is ignored; if it fails, callers only hit an error later when they
            // create files here.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** 在图片缓存目录里新建一个空的 jpg 文件,失败时返回 null */
    public static File createImageCacheFile(Context context) {
        // The name comes from the current millisecond, so two calls in the same millisecond get
        // the same path.
        File file = new File(getImageCacheDir(context), System.currentTimeMillis() + ".jpg");
        try {
            // createNewFile returns false when the file already exists; the exists() check then
            // still counts that case as success instead of returning null.
            return file.createNewFile() || file.exists() ? file : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 删除目录里的全部内容(目录本身保留) */
    public static void deleteDirectory(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete only removes empty
                // directories.
                deleteDirectory(file.getAbsolutePath());
            }
            // Delete failures are ignored, so any entry that cannot be removed stays without
            // notice.
            file.delete();
        }
    }

    /** 把对象序列化保存在名为 name 的缓存文件里 */
    public static void writeObject(Context context, Object object, String name) {
        // Always the internal cache, unlike getCacheDir(Context), so stored objects stay in one
        // place when external storage comes and goes.
        File dir = new File(context.getCacheDir(), OBJECT_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)));
            // A non-serializable object throws here; the exception is only printed, so the caller
            // gets no failure signal.
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /** 读取 writeObject 保存的对象,没有或读不出时返回 null */
    public static Object readObject(Context context, String name) {
        File file = new File(new File(context.getCacheDir(), OBJECT_DIR), name);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The caller must cast the result; a class that no longer matches the stored form
            // throws, and the caller gets null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static void remove(Context context, String name) {
        new File(new File(context.getCacheDir(), OBJECT_DIR), name).delete();
    }

    /** 读出整个文件,失败时返回 null */
    public static byte[] readBytes(String path) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1, so the whole file ends up in memory.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
