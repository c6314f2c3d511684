// Stand-in for the APK channel reader (not served): the APK built here carries no channel, so
// there is none (null).
package com.channel.reader.helper;

import android.content.Context;

public class ChannelReader {

    public static String getChannel(Context context) {
        return null;
    }
}
