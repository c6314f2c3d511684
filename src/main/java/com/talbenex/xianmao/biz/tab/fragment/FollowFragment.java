/*
 * Empty follow tab that reuses the HomeBaseFragment feed setup. It registers with the default
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.talbenex.xianmao.biz.tab.fragment;

import android.os.Bundle;
import android.view.View;

import de.greenrobot.event.EventBus;

/**
 * 关注页
 */
public class FollowFragment extends HomeBaseFragment {
    private View contentView;


    public static FollowFragment newInstance() {
        return new FollowFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void loadFeeds(int refreshMode, int userId, long time, int pageIndex) {

    }

    @Override
    protected int getTabType() {
        // Tab type 1 is passed to the RecommendAdapter that setupRecycler builds; HighFragment
        // passes 0.
        return 1;
    }
}
