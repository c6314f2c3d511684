/*
 * Shows the user's reward records in a pull-to-refresh list, under a header with a total amount
 * passed in through start. onCreate builds the views, reads the user id when logged in, then loads
 * the first page or shows a network error. Pulling down calls loadFirstPage and load-more calls
 * loadMoreRecords. Both feed showRecords, which owns the paging state in pageIndex and
 * lastCreateTime and switches the StatusViewHelper between loading, content, empty and fail.
 */
package com.talbenex.xianmao.biz.invitation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.RewardRecord;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.RiseNumberTextView;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.math.BigDecimal;

/**
 * 红包记录列表
 */
@Deprecated
public class AwardHistoryActivity extends AdBaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView listView = null;
    private AwardHistoryAdapter adapter = null;
    /**
     * Wraps listView to swap it with loading, empty, failure and network-error views.
     */
    private StatusViewHelper<PullToRefreshListView> loadingHelper = null;
    /**
     * Stays 0 when requireLogin returns false; both load methods still send it.
     */
    private int userId;
    private View headerView = null; //总金额 的头view

    /**
     * Reset to 0 by each first page and then incremented, so it is 1 after the first page and 3
     * after two more pages. Each load-more request sends it.
     */
    private int pageIndex; //分页号
    /**
     * Cursor sent by load-more requests; the first-page request always sends 0 instead.
     */
    private long lastCreateTime = 0; //分页id

    /**
     * 启动
     *
     * @param context
     */
    public static void start(Context context, float totalAmount) {

        Intent intent = new Intent(context, AwardHistoryActivity.class);
        // Read back as a float by showTotalMoney, with 0 as the default.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", totalAmount);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_award_history_layout);

        //创建帮助体
        initViews();

        //获取user id
        if (CommonUtils.requireLogin(this)) {
            userId = SessionManager.getInstance().getUserInfo().getUser_id();
        }
        if (CommonUtils.isNetworkConnected(this)) {
            loadFirstPage();
        } else {
            loadingHelper.showNetError();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {

        TextView textView = (TextView) findViewById(R.id.ab_title);
        textView.setText(R.string.invitation_code_history);
        //加载返回布局背景按钮
        initBackButton();

    }

    /**
     * 创建帮助布局的模块
     */
    private void initViews() {

        initTitleBar();

        listView = (PullToRefreshListView) findViewById(android.R.id.list);
        // Only pull-down refresh is a gesture; load-more is switched on and off by showRecords
        // from the server's hasNextPage flag.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The header stays hidden until the first page arrives. It is added as a non-selectable
        // list header.
        headerView = LayoutInflater.from(this).inflate(R.layout.invitation_history_header_layout, null);
        headerView.setVisibility(View.GONE);

        listView.getRefreshableView().addHeaderView(headerView, null, false);
        listView.setAdapter(adapter = new AwardHistoryAdapter(this));
        listView.setOnRefreshListener(this);

        // Loading shows at once. Retry shows loading again and restarts from the first page, not
        // from the page that failed.
        loadingHelper = new StatusViewHelper<PullToRefreshListView>(this, listView);
        loadingHelper.showLoading();
        loadingHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingHelper.showLoading();
                loadFirstPage();
            }
        });
    }

    /**
     * 显示总数
     */
    private void showTotalMoney() {
        // The visibility check makes the count animation run only on the first successful
        // first-page load; later refreshes leave the header untouched.
        if (headerView.getVisibility() != View.VISIBLE) {
            headerView.setVisibility(View.VISIBLE);
            float showReward = getIntent().getFloatExtra("com.talbenex.xianmao.BUNDLE_DATA", 0.0f);
            RiseNumberTextView riseNumberTextView = (RiseNumberTextView) headerView.findViewById(R.id.total_money);
            riseNumberTextView.animateTo(new BigDecimal(showReward).doubleValue());
        }
    }

    /**
     * 加载更多数据
     */
    private void loadMoreRecords() {

        //请求接口
        ApiManager.getInstance().getCartApi().getRewardRecords(userId, lastCreateTime, pageIndex, 1, new WeakContextCallback(this) {

            @Override
            public void onDataReceived(Object data) {
                appendRecords((AdObject<RewardRecord>) data);
            }

            /**
             * 添加记录
             *
             * @param rewardRecordAdObject
             */
            public void appendRecords(AdObject<RewardRecord> rewardRecordAdObject) {
                showRecords(false, rewardRecordAdObject);
                // The load-more footer is reset after the records are shown, even when the page
                // was null or empty.
                listView.onLoadMoreComplete();
            }

            @Override
            public void onException(String errorMsg) {
                super.onException(errorMsg);
                // On failure only the footer is reset; the list, pageIndex and lastCreateTime keep
                // their values, so the next pull-up repeats the same request.
                listView.onLoadMoreComplete();
            }
        });

    }

    /**
     * 加载第一页数据
     */
    private void loadFirstPage() {
        // Sends 0 for the cursor, the page and the last argument, where loadMoreRecords sends
        // lastCreateTime, pageIndex and 1.
        ApiManager.getInstance().getCartApi().getRewardRecords(userId, 0, 0, 0, new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                refreshRecords((AdObject<RewardRecord>) data);
            }

            /**
             * 刷新记录
             */
            public void refreshRecords(AdObject<RewardRecord> objectAdObject) {
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                showRecords(true, objectAdObject);
            }

            @Override
            public void onException(String errorMsg) {
                super.onException(errorMsg);

                if (listView != null) {
                    listView.onRefreshComplete();
                }
                if (loadingHelper != null) {
                    // The fail view replaces the list even if rows from an earlier load are
                    // already shown.
                    loadingHelper.showFail();
                }
            }
        });

    }

    /**
     * 显示数据
     *
     * @param isFirstPage
     * @param rewardRecordAdObject
     */
    private void showRecords(boolean isFirstPage, AdObject<RewardRecord> rewardRecordAdObject) {

        if (adapter != null && loadingHelper != null) {
            if (rewardRecordAdObject != null) {
                if (isFirstPage) {

                    showTotalMoney();

                    pageIndex = 0;
                    // A reload value of 0 puts the new rows above the existing ones; any other
                    // value clears the list and replaces it.
                    if (rewardRecordAdObject.getReload() == 0) {
                        adapter.prependItems(rewardRecordAdObject.getList());

                    } else {

                        //清空
                        adapter.clear();
                        adapter.appendItems(rewardRecordAdObject.getList());

                    }
                    if (loadingHelper != null) {
                        loadingHelper.showContent();
                    }

                } else {

                    adapter.appendItems(rewardRecordAdObject.getList());

                }

                ++pageIndex;


                // Reached for both first pages and later pages, after the items change and before
                // the cursor is read from the adapter.
                adapter.notifyDataSetChanged();

                // The cursor is the create_time of the list's last row. A null or empty page
                // keeps the previous cursor.
                if (rewardRecordAdObject.getList() != null && rewardRecordAdObject.getList().size() > 0) {
                    // After a prepend with reload 0, the last row is still the old last row, so
                    // the cursor stays where earlier pages left it.
                    lastCreateTime = adapter.getItemAt(adapter.getCount() - 1).getCreate_time();
                }

                //是否有下一页
                if (listView != null) {
                    // Any value other than 1 turns load-more off.
                    if (rewardRecordAdObject.getHasNextPage() != 1) {
                        listView.disableLoadMore();
                    } else {
                        listView.enableLoadMore();
                    }
                }

            } else {

                // A null response clears the list only for a first page; a null load-more page
                // changes nothing.
                if (isFirstPage) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }

            }

            // Runs for every outcome, so an empty page, a null first page or a prepend onto
            // nothing all end in the empty view.
            if (adapter.getCount() == 0) {
                loadingHelper.showEmpty();
            }

        }
    }

    @Override
    public void onPullDownToRefresh() {
        // Pull-down always reloads from the first page, and showRecords resets pageIndex.
        loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh() {
        loadMoreRecords();
    }

}
