// Stand-in for the Umeng social SDK (not served): third-party sign-in is a service that can't be
// reached here, so every request starts and then answers cancelled; no one is ever signed in. Only
// a test's own call to answerUserForTest(uid, name) makes it answer that platform user instead.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private static volatile Map<String, String> testUser;

    /** For tests only: the next sign-ins answer this platform user id and name (null uid: cancelled). */
    public static void answerUserForTest(String uid, String name) {
        Map<String, String> user = null;
        if (uid != null) {
            user = new HashMap<>();
            user.put("uid", uid);
            user.put("openid", uid);
            user.put("unionid", uid);
            user.put("screen_name", name);
        }
        testUser = user;
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    private static void answer(SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> user = testUser;
        if (listener != null) {
            listener.onStart(platform);
            if (user == null) {
                listener.onCancel(platform, 0);
            } else {
                listener.onComplete(platform, 0, new HashMap<>(user));
            }
        }
    }
}
