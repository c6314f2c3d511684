package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.feeds.FeedsFollowActivity;

/**
 * 关注动态
 */
public class FeedsFollowAction extends BaseAction {

    private String feedType;

    /**
     * feedType is passed to the feed screen unchanged.
     */
    public FeedsFollowAction(String url, String feedType, ActionListener callback) {
        super(url, callback);
        this.feedType = feedType;
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        // url in param is not used here.
        FeedsFollowActivity.start(activity, feedType);
    }
}
