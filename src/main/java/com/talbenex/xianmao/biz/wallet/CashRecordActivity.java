/*
 * Shows the signed-in user's withdrawal records, one page at a time, in a pull-to-refresh list.
 * onCreate reads the user id from the session and builds the list, adapter and status view. It
 * then asks for the first page, or shows the network-error state when offline. Pulling down runs
 * loadRecords, which always restarts from cursor 0; loading more runs loadMoreRecords, which sends
 * lastCreateTime as the cursor. Both callbacks feed showRecords. It fills the adapter, moves the
 * cursor forward and turns load-more on or off from the response's hasNextPage flag.
 */
package com.talbenex.xianmao.biz.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.adapter.CashRecordAdapter;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.framework.model.WithDrawalsVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@Deprecated
public class CashRecordActivity extends AdBaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView listView = null;
    private CashRecordAdapter adapter = null;
    /**
     * Stays 0 when the session has no user info, and requests are still sent with 0.
     */
    private int userId = 0;
    /**
     * Paging cursor, set to the create time of the last row in the latest non-empty response. For
     * example, if the last row's create_time is 300, the next loadMoreRecords sends 300. It starts
     * at 0, and loadRecords never reads it.
     */
    private long lastCreateTime = 0L;
    private StatusViewHelper<PullToRefreshListView> emptyLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_recoder_layout);
        initUserId();
        initViews();

        if (CommonUtils.isNetworkConnected(this)) {
            loadRecords();
        } else {
            // No request is made offline; the retry listener set in initViews lets the user run
            // loadRecords later.
            emptyLayout.showNetError();
        }
    }

    /**
     * Read once, during onCreate, so a later login on this screen does not change the id used for
     * requests.
     */
    private void initUserId() {
        UserInfoVo userInfo = SessionManager.getInstance().getUserInfo();
        if (userInfo != null)
            userId = userInfo.getUser_id();
    }

    private void initViews() {
        this.initTitleBar();
        listView = (PullToRefreshListView) findViewById(android.R.id.list);
        listView.setOnRefreshListener(this);
        // Only the pull-down gesture is enabled; paging is switched separately through
        // enableLoadMore and disableLoadMore in showRecords.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter is assigned inline here; showRecords and both failure handlers null-check it
        // all the same.
        listView.setAdapter(adapter = new CashRecordAdapter(this));

        emptyLayout = new StatusViewHelper<>(this, listView);
        // The loading state stays until a response calls showContent or showEmpty, or a failure
        // calls showFail.
        emptyLayout.showLoading();
        emptyLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecords();
            }
        });
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.ab_title))
                .setText(getString(R.string.cash_record_title));
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
    }

    /**
     * Requests the page after lastCreateTime and appends it. It passes 1 where loadRecords passes
     * 0. On failure the status view switches to its fail state only while no rows are shown.
     */
    private void loadMoreRecords() {
        ApiManager.getInstance().getOrderApi()
                .getWithdrawRecords(
                        1,
                        this.userId,
                        this.lastCreateTime,
                        new WeakContextCallback(this) {

                            @Override
                            public void onDataReceived(Object data) {
                                onRecordsReceived((AdObject<WithDrawalsVo>) data);
                            }

                            public void onRecordsReceived(
                                    AdObject<WithDrawalsVo> list) {
                                showRecords(false, list);
                                // Ends the load-more indicator only after the new rows are in the
                                // adapter.
                                listView.onLoadMoreComplete();
                            }

                            @Override
                            public void onException(String exception) {
                                super.onException(exception);
                                listView.onLoadMoreComplete();
                                // The fail state replaces the list only when it holds no rows;
                                // rows already shown stay visible after a failed next page.
                                if (emptyLayout != null && adapter != null && adapter.getCount() == 0)
                                    emptyLayout.showFail();
                            }

                        });
    }

    /**
     * Fetches the first page with type 0 and a zero cursor, whatever lastCreateTime currently
     * holds.
     */
    private void loadRecords() {
        ApiManager.getInstance().getOrderApi()
                .getWithdrawRecords(
                        0,
                        this.userId,
                        0L,
                        new WeakContextCallback(CashRecordActivity.this) {

                            @Override
                            public void onDataReceived(Object data) {
                                onRecordsReceived((AdObject<WithDrawalsVo>) data);
                            }

                            public void onRecordsReceived(
                                    AdObject<WithDrawalsVo> list) {
                                // Stops the pull-down indicator before rendering, so it also ends
                                // when showRecords falls through to the empty state.
                                if (listView != null)
                                    listView.onRefreshComplete();
                                showRecords(true, list);
                            }

                            @Override
                            public void onException(String exception) {
                                super.onException(exception);
                                if (listView != null)
                                    listView.onRefreshComplete();
                                if (emptyLayout != null && adapter != null && adapter.getCount() == 0)
                                    emptyLayout.showFail();
                            }

                        });
    }

    /**
     * needClear is true only for first-page results. A first page with reload 0 is merged into the
     * current rows through the adapter; any other reload value clears and refills. Next pages are
     * appended. A null first-page response clears the list, while a null next page changes
     * nothing. The empty state is checked last on every path, so an empty first page ends in the
     * empty state even after showContent.
     */
    private void showRecords(boolean needClear, AdObject<WithDrawalsVo> list) {
        if (adapter != null && emptyLayout != null) {

            if (list != null) {
                if (needClear) {
                    if (list.getReload() == 0) {
                        adapter.mergeItems(list.getList());
                    } else {
                        adapter.clear();
                        adapter.appendItems(list.getList());
                    }

                    if (emptyLayout != null)
                        emptyLayout.showContent();
                } else {
                    adapter.appendItems(list.getList());
                }

                adapter.notifyDataSetChanged();

                if (list.getList() != null && list.getList().size() > 0) {
                    // Only a non-empty page moves the cursor, so an empty page leaves the next
                    // request on the same cursor.
                    lastCreateTime = list.getList()
                            .get(list.getList().size() - 1).getCreate_time();
                }

                if (listView != null) {
                    // Any value other than 1 turns load-more off; 0, 2 or a missing flag all count
                    // as no next page.
                    if (list.getHasNextPage() != 1) {
                        listView.disableLoadMore();
                    } else {
                        listView.enableLoadMore();
                    }
                }
            } else if (needClear) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }

            if (adapter.getCount() == 0)
                emptyLayout.showEmpty();
        }
    }

    // pull down: reload from the first page
    @Override
    public void onPullDownToRefresh() {
        loadRecords();
    }

    // pull up: load the next page
    @Override
    public void onPullUpToRefresh() {
        loadMoreRecords();
    }

}
