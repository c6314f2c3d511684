// Stand-in for the Bugly SDK (not served): starts nothing, records nothing and reaches no one.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {

    public static void init(Context context, String appId, boolean debug, CrashReport.UserStrategy strategy) {
    }
}
