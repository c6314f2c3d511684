/*
 * Reads a local image's pixel width and height without decoding its pixels.
 */
package com.talbenex.widget.units;

import android.graphics.BitmapFactory;

public class ImageSizeUtils {

    /**
     * 只解析边界，返回本地图片的宽和高
     */
    public static final int[] getImageSize(String framePath) {
        int[] result = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // On a missing or undecodable file BitmapFactory sets outWidth and outHeight to -1, so the
        // method returns {-1, -1}.
        BitmapFactory.decodeFile(framePath, options);
        result[0] = options.outWidth;
        result[1] = options.outHeight;
        return result;
    }

}
