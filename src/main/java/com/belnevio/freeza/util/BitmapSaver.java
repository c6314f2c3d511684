/*
 * Writes a Bitmap to disk as a JPEG file, creating the target folder if needed, and reports
 * success as a boolean.
 */
package com.belnevio.freeza.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把 Bitmap 按 JPEG 写入文件
 */
public class BitmapSaver {

    private BitmapSaver() {
    }

    /**
     * 以 quality(0-100)压缩写入 dir/name,目录不存在时创建;成功返回 true
     */
    public static boolean save(String dir, String name, Bitmap bitmap, int quality) {
        File folder = new File(dir);
        // Fails early only when the folder is missing and cannot be created; a path that exists as
        // a plain file passes here and fails when the file is opened.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            // The result is compress's own success flag; a file with the same name is overwritten.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
