/*
 * Opens a forum screen by id and name. checkAvailable always returns true.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.forum.ForumActivity;

/**
 * 论坛页面
 */
public class ForumAction extends BaseAction {

    private int forumId;
    private String forumName;

    public ForumAction(String param, int forumId, ActionListener callback) {
        // The inherited param is set to null. The constructor's first argument is kept as
        // forumName instead, and both forumId and forumName go to ForumActivity.start.
        super(null, callback);
        this.forumId = forumId;
        this.forumName = param;
    }


    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        ForumActivity.start(activity, forumId, forumName);
    }
}
