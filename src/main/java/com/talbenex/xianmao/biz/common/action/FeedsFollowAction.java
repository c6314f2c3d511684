package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.platform.DataListActivity;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;

/**
 * 关注动态
 */
public class FeedsFollowAction extends BaseAction {

    private String feedType;

    /**
     * feedType is kept; the following-feed list screen takes no type.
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
        // url in param is not used here: the list loads the following-feed url.
        DataListActivity.start(activity, ApiEndpoints.getInstance().getFollowingFeedsUrl(), null, 0);
    }
}
