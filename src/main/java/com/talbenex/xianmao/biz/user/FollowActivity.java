/*
 * Shows a paged list of users tied to a target user, either the ones they follow or their fans,
 * chosen by the launching intent's action. onCreate reads the target id from the intent and the
 * current user from the session, resolves the list type, then wires the list, adapter, status view
 * and PageLoadHelper together before starting the first load. First-page and load-more responses
 * both go to pager.applyResult, which updates the bound adapter, list and status view.
 * lastCreateTime holds the create time of the last item received and is sent as a cursor with each
 * load-more. A view code is reported to analytics only on a fresh creation.
 */
package com.talbenex.xianmao.biz.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.FollowAdapter;
import com.talbenex.xianmao.biz.common.PageLoadHelper;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.FollowVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 关注列表页面
 */
public class FollowActivity extends AdBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView listView = null;
    private BaseListAdapter<FollowVo> adapter = null;
    /**
     * Load-more cursor. It is reset to 0 on pull-down and replaced by updateLastCreateTime
     * whenever a response has at least one item.
     */
    private long lastCreateTime = 0;
    /**
     * Stays 0 when the session has no user.
     */
    private int currentUserId;
    private int targetUserId;
    /**
     * Remains null if the intent action matches neither known string. Every later check compares
     * against TYPE_FOLLOWING, so null takes the fans path.
     */
    private FollowType followType;
    private StatusViewHelper<PullToRefreshListView> refreshHelper = null;
    /**
     * Shared by both load paths. It keeps the page number and is bound to the status view, adapter
     * and list in initList.
     */
    private PageLoadHelper<PullToRefreshListView> pager = new PageLoadHelper<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_layout);
        readArguments();
        // Must run before initList, because initTitleBar picks the title from followType.
        resolveFollowType();
        initList();

        // With no network, no request starts here. The retry listener set up in initList shows
        // loading and calls onPullDownToRefresh() again.
        if (CommonUtils.isNetworkConnected(this)) {
            onPullDownToRefresh();
        } else {
            refreshHelper.showNetError();
        }
        if (savedInstanceState == null) {
            // 第一次创建才需要上报
            /* put view code */
            if (followType == FollowType.TYPE_FOLLOWING) {
              // 关注列表
                AnalyticsManager2.getInstance().putViewCode(getClass(),this.getResources().getInteger(R.integer.analytics_follow));
            } else {
                // Reached for TYPE_FANS and also when followType is null.
                AnalyticsManager2.getInstance().putViewCode(getClass(),this.getResources().getInteger(R.integer.analytics_follower));
            }
            AnalyticsManager2.getInstance().onEvent(this);
        }
    }

    private void readArguments() {
        // Defaults to 0 when the launching intent has no user id extra.
        targetUserId = getIntent().getIntExtra(AppConstants.ANALYTICS_USER_ID_KEY, 0);
        UserInfoVo user = SessionManager.getInstance().getUserInfo();
        if (user != null) currentUserId = user.getUser_id();
    }


    /**
     * 判断跳转进来的类型
     */
    private void resolveFollowType() {
        // Only the two exact action strings are recognised. A missing action or any other string
        // leaves followType unset.
        if (getIntent().getAction() != null) {
            if (getIntent().getAction().equals("com.talbenex.xianmao.INTENT_FOLLOWING")) {
                followType = FollowType.TYPE_FOLLOWING;
            } else if (getIntent().getAction().equals("com.talbenex.xianmao.INTENT_FANS")) {
                followType = FollowType.TYPE_FANS;
            }
        }
    }


    private void initList() {
        initTitleBar();

        listView = (PullToRefreshListView) findViewById(android.R.id.list);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new FollowAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks on positions where the adapter returns no item.
                if(null != adapter && null != adapter.getItemAt(position)){
                    UserDetailActivity.start(FollowActivity.this,adapter.getItemAt(position).getUser_id());
                }
            }
        });
        refreshHelper = new StatusViewHelper<>(this, listView);
        // Loading is shown before any request starts. The retry listener shows loading again and
        // restarts from page one through onPullDownToRefresh.
        refreshHelper.showLoading();
        refreshHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshHelper.showLoading();
                onPullDownToRefresh();
            }
        });

        // Binding must finish before the first onPullDownToRefresh, since applyResult works
        // through the bound adapter, list and status view.
        pager.bindListener(refreshHelper).bindAdapter(adapter).bindView(listView);
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.ab_title);
        if (followType == FollowType.TYPE_FOLLOWING) {
            title.setText(getString(R.string.follow_title));
        } else {
            title.setText(getString(R.string.follow_fans_title));
        }
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        ImageButton searchBtn = (ImageButton) findViewById(R.id.ab_button);
        searchBtn.setVisibility(View.VISIBLE);
        searchBtn.setImageResource(R.drawable.search_bar_icon_black);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The conditional turns a null followType into TYPE_FANS, so the search screen
                // gets code 0 for following and 1 otherwise.
                SearchFollowActivity.start(FollowActivity.this, (followType == FollowType.TYPE_FOLLOWING ? FollowType.TYPE_FOLLOWING : FollowType.TYPE_FANS).code);
            }
        });
    }


    /**
     * The page number comes from the pager. onPullUpToRefresh() advances it before calling this method.
     */
    private void loadMore() {
        // Sends the pager's current page together with lastCreateTime. Only the following branch
        // also copies the last item's create time into the pager timestamp.
        if (followType == FollowType.TYPE_FOLLOWING) {
            // 关注列表
            ApiManager.getInstance().getOrderApi().loadMoreFollowing(
                    currentUserId, targetUserId, pager.getPage(), lastCreateTime,
                    new WeakContextCallback<AdObject<FollowVo>>(this) {
                        @Override
                        public void onDataReceived(AdObject<FollowVo> data) {
                            onSuccess(data);
                        }

                        public void onSuccess(AdObject<FollowVo> followVoAdObject) {
                            // false marks the result as a follow-on page rather than a first page.
                            pager.applyResult(false, followVoAdObject);
                            updateLastCreateTime(followVoAdObject);
                            if(null != followVoAdObject.getList() && followVoAdObject.getList().size() > 0){
                                pager.setTimestamp(followVoAdObject.getList().get(followVoAdObject.getList().size() - 1).getCreate_time());
                            }
                        }

                        @Override
                        public void onException(String exMsg) {
                            super.onException(exMsg);
                            // On failure the load-more footer is closed, and the list and cursor
                            // keep their previous state.
                            listView.onLoadMoreComplete();
                        }
                    });
        } else {
            // Fans列表
            ApiManager.getInstance().getOrderApi().loadMoreFans(
                    currentUserId,targetUserId, pager.getPage(), lastCreateTime,
                    new WeakContextCallback<AdObject<FollowVo>>(this) {
                        @Override
                        public void onDataReceived(AdObject<FollowVo> data) {
                            onSuccess(data);
                        }

                        public void onSuccess(AdObject<FollowVo> followVoAdObject) {
                            pager.applyResult(false,followVoAdObject);
                            updateLastCreateTime(followVoAdObject);
                        }

                        @Override
                        public void onException(String exMsg) {
                            super.onException(exMsg);
                            listView.onLoadMoreComplete();
                        }
                    });
        }
    }

    private void reloadFirstPage() {
        if (followType == FollowType.TYPE_FOLLOWING) {
            // 关注列表
            ApiManager.getInstance().getOrderApi().loadFollowing(
                    currentUserId,targetUserId, 0L,
                    new WeakContextCallback<AdObject<FollowVo>>(this) {
                        @Override
                        public void onDataReceived(AdObject<FollowVo> data) {
                            onSuccess(data);
                        }

                        public void onSuccess(AdObject<FollowVo> followVoAdObject) {
                            // true marks the response as a fresh first page for the pager.
                            pager.applyResult(true,followVoAdObject);
                            updateLastCreateTime(followVoAdObject);
                        }

                        @Override
                        public void onException(String exMsg) {
                            super.onException(exMsg);
                            // First-page failures go to pager.retryLoad instead of closing the
                            // load-more footer.
                            pager.retryLoad();
                        }
                    });
        } else {
            // Fans列表
            ApiManager.getInstance().getOrderApi().loadFans(
                    currentUserId,targetUserId, 0L,
                    new WeakContextCallback<AdObject<FollowVo>>(this) {
                        @Override
                        public void onDataReceived(AdObject<FollowVo> data) {
                            onSuccess(data);
                        }

                        public void onSuccess(AdObject<FollowVo> followVoAdObject) {
                            pager.applyResult(true,followVoAdObject);
                            updateLastCreateTime(followVoAdObject);
                        }

                        @Override
                        public void onException(String exMsg) {
                            super.onException(exMsg);
                            pager.retryLoad();
                        }
                    });
        }
    }


    @Override
    public void onPullDownToRefresh() {
        // The pager reset and the cursor clear must come before the request, so the response is
        // applied as page one and the next load-more continues from it.
        pager.refresh();
        lastCreateTime = 0;
        reloadFirstPage();
    }

    private void updateLastCreateTime(AdObject<FollowVo> data) {
        // A null or empty list leaves the cursor unchanged. For example, a page whose last item
        // has create_time 300 sets the cursor to 300, and a following empty page keeps 300.
        if (null != data && null != data.getList() && data.getList().size() > 0) {
            lastCreateTime = data.getList().get(data.getList().size() - 1).getCreate_time();
        }
    }

    @Override
    public void onPullUpToRefresh() {
        // Advancing first means loadMore reads the next page number from pager.getPage().
        pager.advanceRequest();
        loadMore();
    }

    /**
     * code is the integer passed to SearchFollowActivity: 0 for following, 1 for fans.
     */
    private enum FollowType {
        TYPE_FOLLOWING(0),
        TYPE_FANS(1);


        int code;

        FollowType(int code) {
            this.code = code;
        }
    }
}
