/*
 * Lists the orders sold by the user whose id comes in the intent, with pull-down reload and
 * load-more, and opens order detail on tap. Unlike the pager-based screens, bindData manages list
 * state itself. A reload either prepends the items or replaces the list, depending on the
 * response's reload flag, while load-more appends. The create time of the last received item
 * becomes the next cursor, and hasNextPage turns load-more on or off.
 */
package com.talbenex.xianmao.biz.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.goods.adapter.OrderAdapter;
import com.talbenex.xianmao.biz.trade.OrderDetailActivity;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 已售出商品列表
 */
public class GoodsSoldActivity extends AdBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView listView = null;
    private OrderAdapter adapter = null;
    /**
     * Cursor for load-more, taken from the last item of each non-empty response.
     */
    private long lastCreateTime = 0;
    /**
     * Defaults to 0 when the extra is absent.
     */
    private int userId;
    private StatusViewHelper<PullToRefreshListView> refreshHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_goods_sold_layout);
        readIntent();
        initList();
        if (CommonUtils.isNetworkConnected(this)) {
            reloadSold();
        } else {
            // No request starts offline. The retry listener calls reloadSold when tapped.
            refreshHelper.showNetError();
        }
    }

    private void readIntent() {
        userId = getIntent().getIntExtra(AppConstants.ANALYTICS_USER_ID_KEY, 0);
    }

    private void initList() {
        listView = (PullToRefreshListView) findViewById(android.R.id.list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new OrderAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(null != adapter && null != adapter.getItemAt(position)){
                    OrderDetailActivity.start(GoodsSoldActivity.this, adapter.getItemAt(position).getOrderId());
                }
            }
        });

        refreshHelper = new StatusViewHelper<>(this, listView);
        refreshHelper.showLoading();
        refreshHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadSold();
            }
        });
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.ab_title);
        title.setText(getString(R.string.goods_sold_title));
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
    }


    private void loadMoreSold() {
        // Load-more passes 1 with the stored cursor, where reloadSold passes 0 with 0L.
        ApiManager.getInstance().getProductApi().getSoldOrders(1,userId,lastCreateTime,new WeakContextCallback<AdObject<TradeOrderInfo>>(this) {
            @Override
            public void onDataReceived(AdObject<TradeOrderInfo> data) {
                onSuccess(data);
            }

            public void onSuccess(AdObject<TradeOrderInfo> adObject) {
                bindData(false, adObject);
                // The load-more footer is closed after both success and failure.
                listView.onLoadMoreComplete();
            }


            @Override
            public void onException(String exMsg) {
                super.onException(exMsg);
                listView.onLoadMoreComplete();
            }
        });
    }


    private void reloadSold() {
        ApiManager.getInstance().getProductApi().getSoldOrders(0,userId,0L,new WeakContextCallback<AdObject<TradeOrderInfo>>(this) {
            @Override
            public void onDataReceived(AdObject<TradeOrderInfo> data) {
                onSuccess(data);
            }

            public void onSuccess(AdObject<TradeOrderInfo> adObject) {
                if (listView != null) {
                    // The pull-down spinner is stopped before binding, and again on failure below.
                    listView.onRefreshComplete();
                }
                bindData(true, adObject);
            }


            @Override
            public void onException(String exMsg) {
                super.onException(exMsg);
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                if (refreshHelper != null) {
                    // Only a first-page failure switches the status view to its fail state.
                    // Load-more failures leave the list shown.
                    refreshHelper.showFail();
                }
            }
        });

    }


    private void bindData(boolean reload, AdObject<TradeOrderInfo> adObject) {
        // Returns before any change if the views have not been created yet.
        if (adapter == null || refreshHelper == null) return;

        if (adObject != null) {
            if (reload) {

                // A reload flag of 0 prepends without clearing, and any other value replaces the
                // list. For example, with A, B shown, a response [C] gives C, A, B under flag 0
                // and just C otherwise.
                if (adObject.getReload() == 0) {
                    adapter.prependItems(adObject.getList());
                } else {
                    adapter.clear();
                    adapter.appendItems(adObject.getList());
                }

                if (refreshHelper != null) {
                    // Only reloads switch the status view to content. Load-more leaves it as it
                    // was.
                    refreshHelper.showContent();
                }

            } else {
                adapter.appendItems(adObject.getList());
            }
            adapter.notifyDataSetChanged();

            if(null != adObject.getList() && adObject.getList().size() > 0){
                // The cursor is the last item of this response, not of the whole list. After
                // prepending C to A, B it becomes C's create time.
                lastCreateTime = adObject.getList().get(adObject.getList().size()-1).getCreate_time();
            }

            if (listView != null){
                // Any value other than 1, including 0, disables load-more.
                if(adObject.getHasNextPage() != 1){
                    listView.disableLoadMore();
                } else{
                    listView.enableLoadMore();
                }
            }
        } else if (reload) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        // Checked after every branch, so a reload with no items or a null response ends in the
        // empty view.
        if (adapter.getCount() == 0 ) {
            refreshHelper.showEmpty();
        }
    }


    @Override
    public void onPullDownToRefresh() {
        reloadSold();
    }

    @Override
    public void onPullUpToRefresh() {
        loadMoreSold();
    }
}
