// Stand-in for the Hyphenate IM SDK 3.x (not served): where chat files are kept, under the app's own files directory (set by EMClient.init).
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    private File imagePath;
    private File voicePath;

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        File base = new File(context.getFilesDir(), "chat");
        imagePath = new File(base, "image");
        voicePath = new File(base, "voice");
        imagePath.mkdirs();
        voicePath.mkdirs();
    }

    public File getImagePath() {
        return imagePath;
    }

    public File getVoicePath() {
        return voicePath;
    }
}
