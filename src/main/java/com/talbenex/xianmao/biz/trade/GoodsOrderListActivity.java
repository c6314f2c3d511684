/*
 * Shows the orders sold for one goods id in a pull-to-refresh list and lets the seller act on each
 * order. onCreate reads the id, builds the list and its status helper, then fetches the first page
 * through loadOrders. Pull-down reruns loadOrders and pull-up runs loadMoreOrders, and both feed
 * handleOrderResult, which merges rows into the OrderAdapter and keeps the lastCreateTime and
 * pageIndex cursor for the next page. Row buttons arrive through the OrderAdapter.OrderListener
 * callbacks, which open dialogs or call the trade and product APIs and then patch single adapter
 * rows by position.
 */
package com.talbenex.xianmao.biz.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.goods.adapter.OrderAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.MailInfoVo;
import com.talbenex.xianmao.framework.model.TradeOrderDetailVo;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.dialog.InputPasswordDialog;
import com.talbenex.xianmao.widget.dialog.ModifyPriceDialog;
import com.talbenex.xianmao.widget.dialog.SendGoodsDialog;
import com.talbenex.xianmao.widget.qrcode.QRCodeScanActivity;
import com.belnevio.freeza.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售订单列表
 */
public class GoodsOrderListActivity extends AdBaseActivity implements OrderAdapter.OrderListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final int PAGE_SIZE = 10;
    /**
     * Read once from the launching intent and sent with every getSoldOrders request.
     */
    private String goodsId;
    private PullToRefreshListView listView = null;
    private OrderAdapter adapter = null;
    /**
     * Create time of the adapter's last row after the latest result whose last entry had an order;
     * loadMoreOrders sends it as the paging cursor.
     */
    private long lastCreateTime = 0;
    /**
     * Reset to 0 by every applied refresh and raised by one for each non-empty result, so after a
     * refresh with rows it is 1 and the next load-more asks for page 1, then 2.
     */
    private int pageIndex;
    /**
     * Switches the list area between the loading, content, fail, empty and network-error views.
     */
    private StatusViewHelper<PullToRefreshListView> loadingHelper = null;
    /**
     * The three dialogs live in fields so the success callbacks created inside them can dismiss
     * them and drop the reference.
     */
    InputPasswordDialog passwordDialog;
    SendGoodsDialog sendGoodsDialog;
    ModifyPriceDialog modifyPriceDialog;

    /**
     * The id is stored under the same key that readGoodsId reads, so both sides must keep using
     * that key.
     */
    public static void start(Context context, String goodsId) {
        Intent starter = new Intent(context, GoodsOrderListActivity.class);
        starter.putExtra(AppConstants.ANALYTICS_GOODS_ID_KEY, goodsId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_order_list_activity);

        // readGoodsId must come before loadOrders because the request uses goodsId, and initViews
        // must come before the network check because loadingHelper is created there.
        readGoodsId();
        initViews();

        // Without a connection no request is sent; the network-error view shows and its retry
        // listener later calls loadOrders.
        if (CommonUtils.isNetworkConnected(this)) {
            loadOrders();
        } else {
            loadingHelper.showNetError();
        }
    }

    private void readGoodsId() {
        this.goodsId = getIntent().getStringExtra(AppConstants.ANALYTICS_GOODS_ID_KEY);
    }

    private void initViews() {

        initTitleBar();
        listView = (PullToRefreshListView) findViewById(android.R.id.list);
        // Only pull-down is enabled here; load-more at the bottom is switched on and off
        // separately by handleOrderResult from the server's hasNextPage flag.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setAdapter(adapter = new OrderAdapter(this));
        adapter.setListener(this);

        listView.setOnRefreshListener(GoodsOrderListActivity.this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a non-null row opens OrderDetailActivity, with that row's order id.
                if (null != adapter && adapter.getItemAt(position) != null) {
                    OrderDetailActivity.start(GoodsOrderListActivity.this, adapter.getItemAt(position).getOrderId());
                }
            }
        });

        // 设置内容界面
        loadingHelper = new StatusViewHelper<PullToRefreshListView>(this, listView);
        // The loading view covers the list until the first result; the retry listener shows it
        // again and repeats the first-page request after a fail or network-error view.
        loadingHelper.showLoading();
        loadingHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingHelper.showLoading();
                loadOrders();
            }
        });
    }

    /**
     * 配置标题栏
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.ab_title)).setText(getString(R.string.goods_order_list_title));
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
    }

    /**
     * 加载更多订单
     */
    private void loadMoreOrders() {

        // Sends the saved cursor (lastCreateTime, pageIndex) with 1 in the fourth argument, where
        // loadOrders sends 0, and hands the result to handleOrderResult as a non-refresh so rows
        // are appended.
        ApiManager.getInstance().getTradeApi()
                .getSoldOrders(goodsId, lastCreateTime, pageIndex, 1, new WeakContextCallback(this) {

                    @Override
                    public void onDataReceived(Object result) {
                        handleResult((AdObject<TradeOrderDetailVo>) result);
                    }

                    public void handleResult(AdObject<TradeOrderDetailVo> result) {
                        handleOrderResult(false, result);
                        // Ends the footer's loading state after the rows are merged; on failure it
                        // is also ended, but the list and status view stay unchanged.
                        listView.onLoadMoreComplete();
                    }

                    @Override
                    public void onException(String message) {
                        super.onException(message);
                        listView.onLoadMoreComplete();
                    }
                });
    }

    private void loadOrders() {

        // Sends zeros for every cursor argument, so a pull-down always asks for the first page
        // however many pages are loaded.
        ApiManager.getInstance().getTradeApi()
                .getSoldOrders(goodsId, 0, 0, 0, new WeakContextCallback(this) {

                    @Override
                    public void onDataReceived(Object result) {
                        handleResult((AdObject<TradeOrderDetailVo>) result);
                    }

                    public void handleResult(AdObject<TradeOrderDetailVo> result) {
                        if (listView != null) {
                            // onRefreshComplete() runs before the result is applied, whether the result is null or
                            // not.
                            listView.onRefreshComplete();
                        }
                        handleOrderResult(true, result);
                    }

                    @Override
                    public void onException(String message) {
                        // On failure the pull-down is ended and the fail view with its retry
                        // button replaces whatever the list showed.
                        super.onException(message);
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                        if (loadingHelper != null) {
                            loadingHelper.showFail();
                        }
                    }
                });
    }

    /**
     * Merges a page into the adapter, advances the paging cursor, sets load-more from hasNextPage
     * and picks the status view; isRefresh is true for loadOrders and false for loadMoreOrders.
     */
    private void handleOrderResult(boolean isRefresh, AdObject<TradeOrderDetailVo> result) {

        // Does nothing if the views are not built yet.
        if (null == adapter || null == loadingHelper) {
            return;
        }

        if (result != null) {
            if (isRefresh) {
                // Reload 0 keeps the current rows and puts the new ones in front; any other value
                // replaces them. Example: with rows A, B and a result holding C, reload 0 gives C,
                // A, B and reload 1 gives C.
                if (result.getReload() == 0) {
                    if (result.getList() != null && result.getList().size() > 0) {
                        List<TradeOrderInfo> orders = new ArrayList<>(result.getList().size());
                        for (TradeOrderDetailVo item : result.getList()) {
                            // Each TradeOrderDetailVo is unwrapped to its order info, which is
                            // what the adapter holds; a null order info is added as it is.
                            orders.add(item.getOrder_info());
                        }
                        adapter.prependItems(orders);
                    }
                } else {
                    adapter.clear();
                    if (result.getList() != null && result.getList().size() > 0) {
                        List<TradeOrderInfo> orders = new ArrayList<>(result.getList().size());
                        for (TradeOrderDetailVo item : result.getList()) {
                            orders.add(item.getOrder_info());
                        }
                        adapter.appendItems(orders);
                    }
                }

                if (loadingHelper != null) {
                    loadingHelper.showContent();
                }
                // Reset before the cursor step below, which raises it to 1 when the refresh
                // brought rows.
                pageIndex = 0;
            } else {
                // A load-more with an empty or missing list leaves the rows untouched.
                if (result.getList() != null && result.getList().size() > 0) {
                    List<TradeOrderInfo> orders = new ArrayList<>(result.getList().size());
                    for (TradeOrderDetailVo item : result.getList()) {
                        orders.add(item.getOrder_info());
                    }
                    adapter.appendItems(orders);
                }
            }

            adapter.notifyDataSetChanged();

            // The cursor moves only when the result's last entry has an order, and its time comes
            // from the adapter's last row, not from the result. Example: rows A, B plus a reload-0
            // result C give C, A, B, so lastCreateTime becomes B's create time and pageIndex goes
            // from 0 to 1.
            if (result.getList() != null && result.getList().size() > 0 &&
                    result.getList().get(result.getList().size() - 1).getOrder_info() != null) {

                lastCreateTime = adapter.getItemAt(adapter.getCount() - 1).getCreate_time();
                pageIndex++;
            }

            if (listView != null) {

                // Only a hasNextPage of exactly 1 takes the enableLoadMore() branch. 0, or any other value,
                // takes disableLoadMore().
                if (result.getHasNextPage() != 1) {
                    listView.disableLoadMore();
                } else {
                    listView.enableLoadMore();
                }
            }
        } else {
            // A null result clears the list only on refresh; a failed load-more keeps the rows
            // already shown.
            if (isRefresh) {
                // 数据清空
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        }

        // Checked after every branch, so an empty list shows the empty view even right after
        // showContent in the refresh branch.
        if (adapter.getCount() == 0) {
            // 无数据
            loadingHelper.showEmpty();
        }
    }

    @Override
    public void onPullDownToRefresh() {

        // Pull-down replays the first-page request.
        loadOrders();
    }

    @Override
    public void onPullUpToRefresh() {

        // Pull-up requests the next page with the saved cursor.
        loadMoreOrders();
    }

    @Override
    public void onContactBuyer(String orderId, int buyUserId, int sellUserId, final int orderStatus) {

        // Status 2 dials a fixed number, ignoring any dialing failure; every other status opens a
        // chat with the buyer, with the loading view shown from onPre until onPost.
        if (orderStatus == 2) {

            try {
                CommonUtils.dialPhone(GoodsOrderListActivity.this, "4000000000");
            } catch (Exception e) {
                // dialing is optional, failures are ignored
            }
        } else {

            HxManager.getInstance().chat(GoodsOrderListActivity.this, buyUserId, new HxManager.OnChatListener() {
                @Override
                public void onPre() {
                    showLoadingDefault();
                }

                @Override
                public void onPost(EmUserVo userVo) {
                    dismissLoading();
                }
            });
        }
    }

    @Override
    public void onPriceModify(final double originDealPrice, final String orderId, final String goodsId,
                              final int position, final int goodsIndex) {

        // Once a price is entered the modifyPrice request is sent; only on success is the dialog
        // closed and the row's deal price updated at position and goodsIndex, so after a failure
        // the dialog stays open for another try.
        modifyPriceDialog = new ModifyPriceDialog(this, new ModifyPriceDialog.PriceCallback() {
            @Override
            public void onPriceEntered(final double price) {

                showLoadingDefault();

                // Here goodsId is the method parameter from the tapped row, which hides the field
                // of the same name.
                ApiManager.getInstance().getTradeApi().modifyPrice(orderId, goodsId, price,
                        new WeakContextCallback(GoodsOrderListActivity.this) {

                            @Override
                            public void onDataReceived(Object result) {
                                handleResult((Void)result);
                            }

                            public void handleResult(Void result) {

                                dismissLoading();

                                if (null != modifyPriceDialog && modifyPriceDialog.isShowing()) {
                                    modifyPriceDialog.dismiss();
                                }
                                modifyPriceDialog = null;

                                if (null != adapter) {
                                    adapter.updateDealPrice(price, position, goodsIndex);
                                }
                            }

                            @Override
                            public void onException(String message) {

                                super.onException(message);
                                dismissLoading();
                            }
                        });
            }
        });

        // The dialog opens prefilled with the current deal price.
        modifyPriceDialog.setPrice(originDealPrice);
        modifyPriceDialog.show();
    }

    @Override
    public void onDeliver(final String orderId, final int position) {


        // Shipping details from the dialog go to sendGoods, and on success the row at position is
        // marked secured; the scan button starts the scanner with request code 10, which
        // onActivityResult matches.
        sendGoodsDialog = new SendGoodsDialog(this, new SendGoodsDialog.SendGoodsListener() {
            @Override
            public void onSend(final MailInfoVo info) {

                showLoadingDefault();

                ApiManager.getInstance().getTradeApi().sendGoods(orderId, info, new WeakContextCallback(GoodsOrderListActivity.this) {

                    @Override
                    public void onDataReceived(Object result) {
                        handleResult((Void)result);
                    }

                    public void handleResult(Void result) {

                        dismissLoading();

                        if (null != sendGoodsDialog && sendGoodsDialog.isShowing()) {
                            sendGoodsDialog.dismiss();
                        }
                        sendGoodsDialog = null;

                        adapter.markSecured(position);
                    }

                    @Override
                    public void onException(String message) {

                        super.onException(message);
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onScanClick() {

                QRCodeScanActivity.startForResult(GoodsOrderListActivity.this, true, 10);
            }
        });
        sendGoodsDialog.show();
    }

    @Override
    public void onOfflinePaid(final String orderId, final int position) {

        // The password entered goes to confirmOfflinePaid, and only on success is the dialog
        // closed and the row at position marked paid.
        passwordDialog = new InputPasswordDialog(this, new InputPasswordDialog.PasswordCallback() {

            @Override
            public void onPasswordEntered(String password) {

                showLoadingDefault();

                ApiManager.getInstance().getTradeApi().confirmOfflinePaid(orderId, password, new WeakContextCallback(GoodsOrderListActivity.this) {

                    @Override
                    public void onDataReceived(Object result) {
                        handleResult((Void)result);
                    }

                    public void handleResult(Void result) {

                        dismissLoading();

                        if (null != passwordDialog && passwordDialog.isShowing()) {
                            passwordDialog.dismiss();
                        }
                        passwordDialog = null;

                        if (adapter != null) {
                            adapter.markPaid(position);
                        }
                    }

                    @Override
                    public void onException(String message) {

                        super.onException(message);
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onCancel() {
                // Cancel only closes the dialog; the field keeps it until the next onOfflinePaid
                // replaces it.
                passwordDialog.dismiss();
            }
        });
        passwordDialog.show();
    }

    @Override
    public void onOfflineDeliver(String orderId, final int position) {

        // Sent straight away with no dialog; success marks the row secured, the same change
        // onDeliver makes.
        showLoadingDefault();

        ApiManager.getInstance().getTradeApi().offlineDeliver(orderId, new WeakContextCallback(this) {

            @Override
            public void onDataReceived(Object result) {
                handleResult((Void)result);
            }

            public void handleResult(Void result) {

                dismissLoading();

                if (adapter != null) {
                    adapter.markSecured(position);
                }
            }

            @Override
            public void onException(String message) {

                super.onException(message);
                dismissLoading();
            }
        });
    }

    @Override
    public void onSaleGoods(String productId, int position) {

        // requireLogin returning false ends the call before the session's user id is read.
        if (!CommonUtils.requireLogin(this))
            return;

        showLoadingDefault();

        int userId = SessionManager.getInstance().getUserInfo().getUser_id();
        ApiManager.getInstance().getProductApi().saleAgain(productId, userId, new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object result) {
                handleResult((Void)result);
            }

            public void handleResult(Void result) {

                dismissLoading();
                ToastUtils.show(GoodsOrderListActivity.this, R.string.goods_sold_sale_success);
            }

            @Override
            public void onException(String message) {

                super.onException(message);
                dismissLoading();
            }
        });
    }

    @Override
    public void onRefundConfirm(final int position) {

        // The server call runs only after the user confirms, and the order id is read from the
        // adapter row at position at that moment.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.goods_sold_refund_ok);
        builder.setMessage(R.string.goods_sold_refund_ok_msg);
        builder.setPositiveButton(getString(R.string.menu_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                showLoadingDefault();

                ApiManager.getInstance().getTradeApi().confirmRefund(
                        adapter.getItemAt(position).getOrderId(),
                        new WeakContextCallback(GoodsOrderListActivity.this) {
                            @Override
                            public void onDataReceived(Object result) {
                                handleResult((TradeOrderInfo)result);
                            }

                            public void handleResult(TradeOrderInfo result) {
                                dismissLoading();
                                // A non-null order from the server replaces the row at position; a
                                // null one leaves the row as it was.
                                if (result != null) {
                                    adapter.setItemAt(position, result);
                                }
                            }

                            @Override
                            public void onException(String message) {
                                super.onException(message);
                                dismissLoading();
                            }
        });
            }
        });
        builder.setNegativeButton(getString(R.string.menu_delete_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result, such as a cancelled scan, is ignored.
        switch (resultCode) {

            case Activity.RESULT_OK:

                switch (requestCode) {
                    // result of the QR code scan started from the send goods dialog
                    case 10:

                        // The scanned text is written as the express number only while the send
                        // goods dialog still exists and data came back.
                        if (null != sendGoodsDialog && data != null) {
                            sendGoodsDialog.setExpressNumber(data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA"));
                        }
                        break;
                }
                break;
        }
    }
}
