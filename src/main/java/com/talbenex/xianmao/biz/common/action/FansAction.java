/*
 * Opens the signed-in user's fans list. FollowActivity starts with the fans intent action and the
 * current user's id as an int extra under the analytics user id key.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.user.FollowActivity;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;

/**
 * 我的粉丝
 */
public class FansAction extends BaseAction {

    public FansAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        // checkAvailable always passes, so the login check happens here instead. When requireLogin
        // returns false, nothing opens.
        if (!CommonUtils.requireLogin(activity)) {
            return;
        }

        // Runs only after requireLogin succeeds. The id comes from the session manager's current
        // user info.
        int userId = SessionManager.getInstance().getUserInfo().getUser_id();
        ActivityNavigator.startActivityWithIntExtra(activity, "com.talbenex.xianmao.INTENT_FANS",
                AppConstants.ANALYTICS_USER_ID_KEY, userId, FollowActivity.class);
    }
}
