/*
 * Starts a chat with the user's adviser. After the login check, it requests the adviser from the
 * adviser API. It then checks the chat login for that adviser's user id and opens ChatActivity
 * with the adviser's greetings and weixin id. callback.setLoading(false) ends loading on an API
 * error, on a null adviser and when the chat login returns.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;
import android.content.Context;

import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;

/**
 * 联系客服
 */
public class ChatAction extends BaseAction {

    public ChatAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        // Does the work here and returns false, so shouldHandle reports false for this action.
        this.handle(activity);
        return false;
    }

    @Override
    public void handle(Activity activity) {
        // When requireLoginForResult returns false, no request is made and setLoading is not
        // called.
        if (CommonUtils.requireLoginForResult(activity, 1))
            requestAdviser(activity);
    }

    private void requestAdviser(final Context context) {
        ApiManager.getInstance().getAdviserApi().getAdviser(new WeakContextCallback(context) {
            @Override
            public void onDataReceived(Object data) {
                AdviserListVo adviser = (AdviserListVo) data;
                openChat(adviser, context);
            }

            @Override
            public void onException(String excep) {
                super.onException(excep);
                callback.setLoading(false);
            }
        });
    }

    private void openChat(final AdviserListVo adviser, final Context context) {
        if (adviser == null) {
            callback.setLoading(false);
            return;
        }

        HxManager.getInstance().checkChatLogin(context, adviser.getUserId(), new HxManager.OnChatListener() {
            @Override
            public void onPre() {
                // no-op
            }

            @Override
            public void onPost(EmUserVo to) {
                // Loading ends whether or not a user comes back. A null user leaves the chat
                // screen unopened.
                callback.setLoading(false);
                if (to != null)
                    ChatActivity.start(context, to, adviser.getGreetings(), adviser.getWeixinId());
            }
        });
    }
}
