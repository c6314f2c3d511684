/*
 * Starts an instant chat with a chosen user. Callers set userId, message and source through the
 * setters before it runs. HxManager.chat then opens the conversation, and the listener reports a
 * missing user and ends loading.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;

/**
 * 发起聊天
 */
public class HxChatAction extends BaseAction {

    private int userId;
    private String message;
    private int source;

    public HxChatAction(String url, ActionListener callback) {
        super(url, callback);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    boolean checkAvailable(Activity activity) {
        // Runs the chat itself and returns false, so shouldHandle reports false.
        this.handle(activity);
        return false;
    }

    @Override
    public void handle(final Activity activity) {
        // A userId of -1 returns before the login check. A userId never set stays 0 and passes
        // this test.
        if (userId == -1)
            return;

        if (CommonUtils.requireLoginForResult(activity, 1)) {
            String action = null;
            // Only source 1 adds the commission chat action. Any other source, including the
            // default 0, passes null.
            if (source == 1)
                action = "com.talbenex.xianmao.CHAT_COMMISSION_ACTION";
            HxManager.getInstance().chat(activity, userId, null, message, action, new HxManager.OnChatListener() {
                @Override
                public void onPre() {
                    // no-op
                }

                @Override
                public void onPost(EmUserVo to) {
                    // A null user reports state 0 with the chat error text. Loading ends in both
                    // cases.
                    if (to == null)
                        callback.onStateChanged(0, activity.getString(R.string.chat_user_null_error));

                    callback.setLoading(false);
                }
            });
        }
    }
}
