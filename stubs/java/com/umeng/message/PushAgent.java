// Stand-in for the Umeng push SDK (not served): there is no push service here, so registration
// reports failure (no device token) and nothing else is sent or received.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "no push service: no device token");
        }
    }

    public void setPushCheck(boolean check) {
    }

    public void onAppStart() {
    }
}
