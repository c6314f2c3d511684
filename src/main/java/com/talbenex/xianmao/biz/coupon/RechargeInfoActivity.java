/*
 * Shows a paged list of account log records, filtered by an account type taken from the intent.
 * loadMoreController supplies the page to request, the loading, empty and content states, and the
 * end of refresh and load-more. onRefresh and onLoadMore both call loadRecords, which requests the
 * controller's current page and merges the rows into AccountLogAdapter. A page is advanced only
 * after a response that reports a next page.
 */
package com.talbenex.xianmao.biz.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.coupon.recharge.AccountLogAdapter;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AccountLogVo;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

public class RechargeInfoActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private EasyRecyclerView recyclerView = null;
    private AccountLogAdapter adapter = null;

    /**
     * No type is written here, so loadRecords sends -1 as the account type.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, RechargeInfoActivity.class);
        context.startActivity(intent);
    }

    public static void launchWithType(Context context, int accountType) {
        Intent intent = new Intent(context, RechargeInfoActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", accountType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_info_activity);
        // The title bar is set up first; initViews then builds the list and requests
        // page one.
        initTitleBar();
        initViews();
    }

    private void initViews() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.easy_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AccountLogAdapter(this);
        recyclerView.setAdapter(adapter);
        setupLoadMore(recyclerView);
        // The loading state shows until the first response. The empty icon and text set here are
        // used whenever showEmpty runs.
        loadMoreController.getListener().showLoading();
        loadMoreController.getListener().setEmptyIcon(R.drawable.rehcarge_info_null);
        loadMoreController.getListener().setEmptyText(R.string.recharge_info_null);
        //加载第一页
        onRefresh();
    }

    private void initTitleBar() {
        TextView mineRechargeInfo = (TextView) findViewById(R.id.ab_title);
        mineRechargeInfo.setText(R.string.recharge_info_title);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadRecords(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadRecords(false);
    }

    private void loadRecords(final boolean isRefresh) {
        // The request uses the page currently held by the controller, and the type is read from
        // the intent again on every call.
        ApiManager.getInstance().getOrderApi().getAccountLogsPage(loadMoreController.getPageVo(), getIntent()
                .getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", -1), new WeakContextCallback(RechargeInfoActivity.this) {
            @Override
            public void onDataReceived(Object data) {
                AdObject<AccountLogVo> pages = (AdObject<AccountLogVo>) data;
                handleRecords(pages);
            }

            public void handleRecords(AdObject<AccountLogVo> pages) {
                // The content state is shown first, and only an empty refresh replaces it with the
                // empty state.
                loadMoreController.getListener().showContent();
                // An empty page shows the empty view only on refresh. A refresh clears old rows
                // only when new rows arrive, so a refresh that returns nothing keeps the previous
                // rows behind the empty view. A non-null page must carry a non-null list.
                if (pages != null && pages.getList().size() > 0) {
                    if (isRefresh) {
                        adapter.clear();
                    }
                    List<AccountLogVo> data = pages.getList();
                    adapter.addAll(data);
                    adapter.notifyDataSetChanged();
                } else if (isRefresh) {
                    loadMoreController.getListener().showEmpty();
                }
                // Both finish calls run whichever action started the request, ending both
                // indicators. A page with a next one moves the page on and brings the load-more
                // row back.
                loadMoreController.stopRefreshing();
                loadMoreController.finishLoadMore();
                if (pages != null && pages.getHasNextPage() == 1) {
                    loadMoreController.nextPage();
                    adapter.resumeMore();
                }
            }

            @Override
            public void onException(String e) {
                super.onException(e);
                // On failure the rows stay as they were and the controller is told to offer a
                // retry.
                loadMoreController.retryLoad();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled here. Taps on any other view do nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
