/*
 * Shows the seller's sold orders for one order stage in a pull-to-refresh list and carries out the
 * seller's actions on single orders. onCreateView reads the stage and user, builds the list, then
 * loads the first page. Pull-down restarts from page one; pull-up asks for the next page, using
 * the create time of the last loaded order as a cursor, while PageLoadHelper keeps the page number
 * and status view. Row actions arrive through OrderAdapter.OrderListener. Each one shows loading,
 * calls a trade, product, address or message API, and on success patches the affected row instead
 * of reloading, with every API callback checking CommonUtils.isFragmentUnavailable before touching
 * the UI.
 */
package com.talbenex.xianmao.biz.goods.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.common.PageLoadHelper;
import com.talbenex.xianmao.biz.goods.adapter.OrderAdapter;
import com.talbenex.xianmao.biz.mine.AddressAddActivity;
import com.talbenex.xianmao.biz.trade.OrderDetailNewActivity;
import com.talbenex.xianmao.biz.user.goods.common.GoodsOrderStage;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.AddressVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.MailInfoVo;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.dialog.InputPasswordDialog;
import com.talbenex.xianmao.widget.dialog.ListDialogFragment;
import com.talbenex.xianmao.widget.dialog.ModifyPriceDialog;
import com.talbenex.xianmao.widget.dialog.SendGoodsDialog;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;
import com.talbenex.xianmao.widget.qrcode.QRCodeScanActivity;
import com.belnevio.freeza.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 卖出订单列表Fragment
 */
public class GoodsSoldFragment extends AdBaseFragment implements OrderAdapter.OrderListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Request code for the QR scan started from the send-goods dialog; onActivityResult matches it
     * to hand the scanned text back to that dialog.
     */
    private static final int REQUEST_SCAN = 10;

    private PullToRefreshListView listView = null;
    private OrderAdapter adapter = null;
    /**
     * Holds the GoodsOrderStage value read in initData. It is sent with every order list request
     * and picks the analytics id in setUserVisibleHint.
     */
    private int status;// 销售状态
    /**
     * Logged-in user's id, read once in initData and sent with the order list and delete requests.
     */
    private int userId;
    /**
     * Paging cursor holding the create time of the last loaded order. It stays 0 until a load
     * succeeds; loadFirstPage copies it from the helper, and loadNextPage moves it to the last
     * item of each non-empty page.
     */
    private long lastTime = 0;
    /**
     * Keeps the page number and timestamp for the list, and reports load results to the status
     * views once initListView binds it.
     */
    private PageLoadHelper<PullToRefreshListView> pagingHelper = new PageLoadHelper<>();

    /**
     * 载入状态显示组件
     */
    private StatusViewHelper<PullToRefreshListView> loadingHelper = null;

    /**
     * 修改价格对话框
     */
    ModifyPriceDialog modifyPriceDialog;
    /**
     * 输入密码对话框
     */
    InputPasswordDialog passwordDialog;
    /**
     * 发货对话框
     */
    SendGoodsDialog sendGoodsDialog;

    public static GoodsSoldFragment newInstance() {
        return new GoodsSoldFragment();
    }

    /**
     * Stores the stage value under the status key. initData falls back to GoodsOrderStage.ALL when
     * the arguments or the key are missing, which is also what newInstance() gets.
     */
    public static GoodsSoldFragment newInstance(GoodsOrderStage stage) {
        GoodsSoldFragment fragment = new GoodsSoldFragment();
        Bundle args = new Bundle();
        args.putInt("com.talbenex.xianmao.BUNDLE_STATUS", stage.getValue());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_goods_sold_layout, container, false);
        // initData must run before the first load, because that request sends status and userId.
        initData();

        // Creates loadingHelper, which the offline branch below needs.
        initListView(view);

        if (CommonUtils.isNetworkConnected(getActivity())) {
            // Called directly rather than through a gesture, so the first page loads through the
            // same refresh path as pull-down.
            onPullDownToRefresh();
        } else {
            // Without a connection no request is sent; the retry listener set in initListView
            // starts the load later.
            loadingHelper.showNetError();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only stages 0, 1, 4 and 5 have an analytics id. Any other status leaves tm at 0, and
        // nothing is tracked.
        if (getUserVisibleHint()) {
            int tm = 0;
            switch (status) {
                case 0:
                    tm = R.integer.analytics_sold_all;
                    break;
                case 1:
                    tm = R.integer.analytics_sold_wait_send;
                    break;
                case 4:
                    tm = R.integer.analytics_sold_success;
                    break;
                case 5:
                    tm = R.integer.analytics_sold_closed;
                    break;
            }
            if (tm != 0)
                AnalyticsManager2.getInstance().trackFragmentView(this, tm);
        }
    }

    private void initData() {
        // Reads the user from SessionManager, so the session must already hold a user when the
        // view is created.
        userId = SessionManager.getInstance().getUserInfo().getUser_id();
        Bundle bundle = getArguments();
        status = bundle != null ? bundle.getInt("com.talbenex.xianmao.BUNDLE_STATUS", GoodsOrderStage.ALL.getValue()) : GoodsOrderStage.ALL.getValue();
    }

    private void initListView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.list_sold);
        // Only the pull-down gesture is enabled on the list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new OrderAdapter(getActivity());
        listView.setAdapter(adapter);
        // Row buttons call back into this fragment's OrderListener methods.
        adapter.setListener(GoodsSoldFragment.this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAt can return null for a position; the click is then ignored.
                if (adapter == null || adapter.getItemAt(position) == null) {
                    return;
                }
                AnalyticsManager2.getInstance().enterFragment(GoodsSoldFragment.this);
                OrderDetailNewActivity.startWithParam(getActivity(), adapter.getItemAt(position).getOrderId(), true);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteMenu(position);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }

            private void showDeleteMenu(int position) {
                if (adapter == null || adapter.getItemAt(position) == null) {
                    return;
                }
                // The order id and position are captured here. The delete request and the row
                // removal both use these values when the callback runs.
                String orderId = adapter.getItemAt(position).getOrderId();
                ListDialogFragment.createBuilder(getActivity(), getChildFragmentManager())
                        .setItemsRes(R.array.order_delete_menu)
                        .build()
                        .show(new DialogItemListener() {
                            @Override
                            public void onListItemSelected(CharSequence text, int which, int id) {
                                // Only the first menu entry deletes; any other choice makes no
                                // request.
                                switch (which) {
                                    case 0:
                                        showLoadingDefault();
                                        // The delete request sends the order id together with the
                                        // seller's user id.
                                        ApiManager.getInstance().getTradeApi().deleteOrder(orderId, userId, new WeakContextCallback<Void>(getActivity()) {
                                            @Override
                                            public void onDataReceived(Void data) {
                                                if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                                                    dismissLoading();
                                                    if (adapter != null) {
                                                        // The row is dropped locally once the server
                                                        // confirms, without reloading the page.
                                                        adapter.removeItemAt(position);
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onException(String msg) {
                                                super.onException(msg);
                                                if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                                                    dismissLoading();
                                                }
                                            }
                                        });
                                        break;
                                }
                            }
                        });
            }
        });

        // The status views are tied to the list, and loading is shown before any request is sent.
        loadingHelper = new StatusViewHelper<>(getActivity(), listView);
        loadingHelper.showLoading();

        loadingHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows loading again and repeats a full first-page refresh.
                loadingHelper.showLoading();
                onPullDownToRefresh();
            }
        });
        // Bound last, once the list, adapter and loadingHelper all exist.
        pagingHelper.bindView(listView).bindAdapter(adapter).bindListener(loadingHelper);
    }

    private void loadNextPage() {
        // Flag 1, together with the lastTime cursor and the helper's page, asks for a following
        // page. onPullUpToRefresh advanced the helper before this call.
        ApiManager.getInstance().getProductApi().getSoldOrders(status, 1, userId, lastTime, pagingHelper.getPage(),
                new WeakContextCallback<AdObject<TradeOrderInfo>>(getActivity()) {
                    @Override
                    public void onDataReceived(AdObject<TradeOrderInfo> data) {
                        if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                            // The first argument is false here and true in loadFirstPage. It tells
                            // the helper whether this result is the first page.
                            pagingHelper.applyResult(false, data);
                            // An empty page leaves the cursor unchanged. If the page's last order
                            // has create time 1500, the helper timestamp and lastTime both become
                            // 1500, and the next pull-up sends 1500.
                            if (data.getList() != null && data.getList().size() > 0) {
                                pagingHelper.setTimestamp(data.getList().get(data.getList().size() - 1).getCreate_time());
                                lastTime = data.getList().get(data.getList().size() - 1).getCreate_time();
                            }
                        }
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                            // On failure the helper is told to retry, and the cursor is left as it
                            // was.
                            pagingHelper.retryLoad();
                        }
                    }
                });

    }

    private void loadFirstPage() {
        // Flag 0, with a zero cursor and page 0, asks for the list from the start.
        ApiManager.getInstance().getProductApi().getSoldOrders(status, 0, userId, 0, 0,
                new WeakContextCallback<AdObject<TradeOrderInfo>>(getActivity()) {
                    @Override
                    public void onDataReceived(AdObject<TradeOrderInfo> data) {
                        if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                            pagingHelper.applyResult(true, data);
                            // lastTime is copied from the helper after applyResult, so the
                            // next-page cursor follows the timestamp the helper keeps for the
                            // first page.
                            lastTime = pagingHelper.getTimestamp();
                        }
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                            pagingHelper.retryLoad();
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh() {
        // The helper is reset before the request, so the result counts as page one.
        pagingHelper.refresh();
        loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh() {
        // The helper is advanced first, so loadNextPage reads the new page number.
        pagingHelper.advanceRequest();
        loadNextPage();
    }

    /**
     * Delivery needs at least one address. The address list is fetched first, and the send dialog
     * opens only when that list is non-empty.
     */
    private void checkAddressAndSend(final String orderNo, final int position) {
        showLoadingDefault();
        ApiManager.getInstance().getAddressApi().listAddressesByUser(1, new WeakContextCallback<List<AddressVo>>(getActivity()) {
            @Override
            public void onDataReceived(List<AddressVo> set) {
                if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                    dismissLoading();
                    // A null or empty list asks the seller to add an address, and confirming opens
                    // the add page. Nothing here resumes the delivery afterwards, so the deliver
                    // action has to be started again.
                    if (set == null || set.size() <= 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.goods_sold_deliver_add_title).setMessage(
                                R.string.goods_sold_deliver_add_msg).setPositiveButton(R.string.menu_sure,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        AddressAddActivity.start(getActivity(), 1, 1, 0);
                                    }
                                }).setNegativeButton(R.string.menu_delete_cancel, null)
                                .show();
                    } else {
                        showSendGoodsDialog(orderNo, position);
                    }
                }
            }

            @Override
            public void onException(String msg) {
                super.onException(msg);
                if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                    dismissLoading();
                }
            }
        });
    }

    @Override
    public void onContactBuyer(String orderNo, int userId, int status, int userType) {
        // userType 2 goes to an online service contact fetched from the message API; every other
        // type chats through HxManager.
        if (userType == 2) {
            try {
                showLoadingDefault();
                ApiManager.getInstance().getMessageApi().getOnlineService(new WeakContextCallback<EmUserVo>(getActivity()) {
                    @Override
                    public void onDataReceived(EmUserVo data) {
                        if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                            dismissLoading();
                            // A null contact only ends the loading, and no chat opens.
                            if (data != null) {
                                ChatActivity.start(getActivity(), data, null, null);
                            }
                        }
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                            dismissLoading();
                        }
                    }
                });
            } catch (Exception e) {
            }
        } else {
            // userId here is the method parameter, which hides the field of the same name, so the
            // chat uses the id passed in rather than the logged-in user's id.
            HxManager.getInstance().chat(context, userId, new HxManager.OnChatListener() {
                @Override
                public void onPre() {
                    // HxManager's onPre and onPost show and hide loading around the chat setup.
                    showLoadingDefault();
                }

                @Override
                public void onPost(EmUserVo vo) {
                    dismissLoading();
                }
            });
        }
    }

    @Override
    public void onPriceModify(final double currentPrice, final String orderNo, String goodsId, final int position,
                              final int goodsIndex) {

        // The dialog is kept in a field so the success callback can close it; onException does not
        // close it.
        modifyPriceDialog = new ModifyPriceDialog(context, new ModifyPriceDialog.PriceCallback() {

            @Override
            public void onPriceEntered(double price) {
                showLoadingDefault();
                ApiManager.getInstance().getTradeApi().modifyPrice(orderNo, goodsId, price, new WeakContextCallback<Void>(context) {
                    @Override
                    public void onDataReceived(Void data) {
                        if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                            dismissLoading();
                            if (modifyPriceDialog != null && modifyPriceDialog.isShowing())
                                modifyPriceDialog.dismiss();
                            modifyPriceDialog = null;
                            // Only the price of goods goodsIndex in row position changes, and the
                            // list is not reloaded.
                            if (adapter != null)
                                adapter.updateDealPrice(price, position, goodsIndex);
                        }
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                            dismissLoading();
                        }
                    }
                });
            }
        });
        // The dialog is prefilled with the current price before it shows.
        modifyPriceDialog.setPrice(currentPrice);
        modifyPriceDialog.show();
    }

    @Override
    public void onDeliver(final String orderNo, final int position) {
        // Delivery always goes through the address check first.
        checkAddressAndSend(orderNo, position);
    }

    private void showSendGoodsDialog(final String orderNo, final int position) {
        // The dialog gets the row's order object at position. It is kept in a field so
        // onActivityResult can set a scanned tracking number and the send callback can close it.
        sendGoodsDialog = new SendGoodsDialog(adapter.getItemAt(position), context, new SendGoodsDialog.SendGoodsListener() {
            @Override
            public void onSend(MailInfoVo data) {
                showLoadingDefault();
                ApiManager.getInstance().getTradeApi().sendGoods(orderNo, data, new WeakContextCallback<Void>(context) {
                    @Override
                    public void onDataReceived(Void result) {
                        if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                            dismissLoading();
                            if (sendGoodsDialog != null && sendGoodsDialog.isShowing())
                                sendGoodsDialog.dismiss();

                            sendGoodsDialog = null;
                            // On success this row is marked locally, with the sent waybill, instead of reloading the list.
                            adapter.getItemAt(position).setMail_info(data);
                            adapter.markSecured(position);
                        }
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                            dismissLoading();
                        }
                    }
                });
            }

            @Override
            public void onScanClick() {
                // The scan is started from this fragment, so its result comes back to
                // onActivityResult under REQUEST_SCAN.
                QRCodeScanActivity.startForResult(GoodsSoldFragment.this, true, REQUEST_SCAN);
            }
        }, false);

        sendGoodsDialog.show();
    }

    @Override
    public void onOfflinePaid(final String orderNo, final int position) {

        // Offline payment is confirmed with the password entered here, sent together with the
        // order number.
        passwordDialog = new InputPasswordDialog(context, new InputPasswordDialog.PasswordCallback() {

            @Override
            public void onPasswordEntered(String password) {
                showLoadingDefault();
                ApiManager.getInstance().getTradeApi().confirmOfflinePaid(orderNo, password, new WeakContextCallback<Void>(getActivity()) {
                    @Override
                    public void onDataReceived(Void data) {
                        if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                            dismissLoading();
                            if (passwordDialog != null && passwordDialog.isShowing())
                                passwordDialog.dismiss();
                            passwordDialog = null;
                            // Success marks the row paid locally. A failed request leaves the
                            // dialog open, since onException does not close it.
                            if (adapter != null)
                                adapter.markPaid(position);
                        }
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                            dismissLoading();
                        }
                    }
                });

            }

            @Override
            public void onCancel() {
                // Cancel only closes the dialog, and no request is made.
                passwordDialog.dismiss();
            }
        });

        passwordDialog.show();
    }

    @Override
    public void onOfflineDeliver(String orderNo, final int position) {
        showLoadingDefault();
        // Offline delivery needs no address check or dialog. Success marks the row the same way as
        // a normal send.
        ApiManager.getInstance().getTradeApi().offlineDeliver(orderNo, new WeakContextCallback<Void>(getActivity()) {
            @Override
            public void onDataReceived(Void data) {
                if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                    dismissLoading();
                    if (adapter != null)
                        adapter.markSecured(position);
                }
            }

            @Override
            public void onException(String msg) {
                super.onException(msg);
                if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                    dismissLoading();
                }
            }
        });
    }

    @Override
    public void onSaleGoods(String goodsId, final int status) {
        // Nothing happens unless requireLogin returns true.
        if (CommonUtils.requireLogin(getActivity())) {
            showLoadingDefault();
            // The user id is read from the session again here, not from the userId field.
            final int uid = SessionManager.getInstance().getUserInfo().getUser_id();
            ApiManager.getInstance().getProductApi().saleAgain(goodsId, uid, new WeakContextCallback<Void>(getActivity()) {
                @Override
                public void onDataReceived(Void data) {
                    if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                        dismissLoading();
                        // The list is left unchanged; only a toast reports that saleAgain
                        // succeeded.
                        ToastUtils.show(getActivity(), R.string.goods_sold_sale_success);
                    }
                }

                @Override
                public void onException(String msg) {
                    super.onException(msg);
                    if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                        dismissLoading();
                    }
                }
            });
        }
    }

    @Override
    public void onRefundConfirm(final int position) {
        // 二次确认
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.goods_sold_refund_ok);
        builder.setMessage(R.string.goods_sold_refund_ok_msg);
        builder.setPositiveButton(getActivity().getString(R.string.menu_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        showLoadingDefault();
                        // The order id is read from the row when the seller confirms, not when the
                        // dialog opens.
                        ApiManager.getInstance().getTradeApi()
                                .confirmRefund(adapter.getItemAt(position).getOrderId(),
                                        new WeakContextCallback<TradeOrderInfo>(getActivity()) {
                                            @Override
                                            public void onDataReceived(TradeOrderInfo data) {
                                                if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                                                    dismissLoading();
                                                    // The server returns the updated order, which
                                                    // replaces the row. A null result leaves the row
                                                    // unchanged.
                                                    if (data != null) {
                                                        adapter.setItemAt(position, data);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onException(String msg) {
                                                super.onException(msg);
                                                if (!CommonUtils.isFragmentUnavailable(GoodsSoldFragment.this)) {
                                                    dismissLoading();
                                                }
                                            }
                                        });
                    }
                });
        // Cancel does nothing beyond the dialog closing itself.
        builder.setNegativeButton(getActivity().getString(R.string.menu_delete_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result is handled, and only for the scan request.
        if (getActivity().RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_SCAN:// 扫码
                    // The scanned text is dropped if the send dialog was never created or no data
                    // came back.
                    if (null != sendGoodsDialog && null != data) {
                        String result = data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA");
                        sendGoodsDialog.setExpressNumber(result);
                    }
                    break;
            }
        }
    }
}
