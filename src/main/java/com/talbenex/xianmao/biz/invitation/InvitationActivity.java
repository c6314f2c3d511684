/*
 * Invite-friends screen that requires a login and otherwise finishes at once. The list has a
 * header holder. loadInvitationInfo fetches the summary, fills the header and requests the first
 * page of records through loadRecords(true). The inherited loadMoreController supplies the page to
 * request, applies results and switches the status views. Failures call retryLoad. Refresh reloads
 * the summary, which reloads the records, while load-more requests only further records.
 */
package com.talbenex.xianmao.biz.invitation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.invitation.InvitationInfo;
import com.talbenex.xianmao.framework.model.invitation.InvitationItem;
import com.talbenex.xianmao.biz.invitation.adapter.InvitationAdapter;
import com.talbenex.xianmao.biz.invitation.adapter.holder.InvitationHeaderHolder;
import com.talbenex.xianmao.utils.CommonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * 邀请好友
 */
public class InvitationActivity extends BaseAppCompatActivity {

    private InvitationAdapter adapter;

    public static void start(Context context) {
        Intent it = new Intent(context, InvitationActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_activity);

        // finish() followed by return means no views, listeners or requests are set up for a
        // logged-out user.
        if (!CommonUtils.requireLogin(this)) {
            // 没有登录，马上返回
            finish();
            return;
        }

        initToolbar();

        // 初始化列表
        initRecordList();
        loadInvitationInfo();
    }

    /**
     * 初始化列表
     */
    private void initRecordList() {
        // 列表设置
        EasyRecyclerView easyRecyclerView = (EasyRecyclerView) findViewById(R.id.easy_recycler_view);
        // A vertical linear layout, not a grid.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        easyRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new InvitationAdapter(this);
        InvitationHeaderHolder headerHolder = new InvitationHeaderHolder(this);
        // When the header reports activation, the summary and the first page of records are
        // fetched again.
        headerHolder.setListener(new InvitationHeaderHolder.ActivateListener() {
            @Override
            public void onActivated() {
                loadInvitationInfo();
            }
        });
        // The header is added before the adapter is attached, making it header 0, which
        // onInfoReceived casts back to InvitationHeaderHolder.
        adapter.addHeader(headerHolder);
        easyRecyclerView.setAdapter(adapter);
        setupLoadMore(easyRecyclerView);

        loadMoreController.getListener().showLoading();
        // Retry shows loading and restarts from the summary request, not from the records request.
        loadMoreController.getListener().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMoreController.getListener().showLoading();
                loadInvitationInfo();
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar() {
        setupToolbar();

        View toolbarView = findViewById(R.id.toolbar);
        if (toolbarView != null) {
            // The toolbar is transparent with a white back icon, so the content behind it shows
            // through.
            toolbarView.setBackgroundColor(Color.TRANSPARENT);
            ((Toolbar)toolbarView).setNavigationIcon(R.drawable.white_back_icon);

            // 为状态栏留出顶部间距
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolbarView.getLayoutParams();
                layoutParams.topMargin = CommonUtils.getStatusBarHeight(this);
                toolbarView.setLayoutParams(layoutParams);
            }
        }
        findViewById(R.id.divider).setVisibility(View.GONE);
    }

    /**
     * 加载邀请码信息
     */
    private void loadInvitationInfo() {
        ApiManager.getInstance().getInvitationApi().getInvitationInfo(new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                onInfoReceived((InvitationInfo) data);
            }

            /**
             * 邀请码信息接收回来
             * @param info
             */
            public void onInfoReceived(InvitationInfo info) {
                // A null summary is handled like a failed request.
                if (info == null) {
                    loadMoreController.retryLoad();
                } else {
                    loadMoreController.getListener().showContent();
                    // The records request is sent before the header is updated; its result arrives
                    // later through onRecordsReceived.
                    loadRecords(true);
                    ((InvitationHeaderHolder)adapter.getHeader(0)).setInfo(info);
                    ((InvitationHeaderHolder)adapter.getHeader(0)).onRecycle();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(String errorMsg) {
                super.onException(errorMsg);
                loadMoreController.retryLoad();
            }
        });
    }

    /**
     * 加载邀请记录
     */
    private void loadRecords(final boolean refresh) {
        // The page to fetch comes from loadMoreController.getPageVo(), so it reflects whatever
        // paging state the controller holds when the request is sent.
        ApiManager.getInstance().getInvitationApi().getInvitationList(loadMoreController.getPageVo(), new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                onRecordsReceived((AdObject<InvitationItem>) data);
            }

            /**
             * 邀请记录返回
             *
             * @param couponListAdObject 邀请记录列表
             */
            public void onRecordsReceived(AdObject<InvitationItem> couponListAdObject) {
                // refresh is captured from the loadRecords call, so the controller can tell
                // whether this result answers a refresh or a load-more.
                loadMoreController.applyResult(refresh, couponListAdObject);
                loadMoreController.getListener().showContent();
            }

            @Override
            public void onException(String errorMsg) {
                super.onException(errorMsg);
                // A failed records request goes through the same retry path as a failed summary
                // request.
                loadMoreController.retryLoad();
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Refreshing starts from the summary; the records are reloaded only if the summary request
        // succeeds.
        loadInvitationInfo();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Loading more requests only the records, without refresh, at the page just advanced to.
        loadRecords(false);
    }
}
