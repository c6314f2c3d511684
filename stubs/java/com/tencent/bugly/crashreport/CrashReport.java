// Stand-in for the Bugly crash report SDK (not served): records nothing and reaches no one.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static class UserStrategy {

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
        }

        public void setAppChannel(String channel) {
        }

        public void setAppVersion(String version) {
        }

        public void setAppPackageName(String packageName) {
        }
    }
}
