/*
 * Shows one tab of the user's order list, filtered by the index the fragment was created with, and
 * runs the actions offered on each order card. Orders are fetched through NewVersionService twenty
 * at a time into the adapter. Pull-to-refresh, resume and several events refetch the first page,
 * and scrolling fetches the next page counted by pageNum. Card buttons cancel, confirm receipt,
 * remind delivery, show logistics or start payment. Payment runs loadPayWays, showPayWayDialog,
 * payByType, optionally payWithPassword, then requestPay, and these steps share selectedOrder,
 * payWay, payWays and the cached accountMoney. Several server actions end by reloading the first
 * page so the cards show the new order state.
 */
package com.talbenex.xianmao.newversion.order.orderlist;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talbenex.api.InstanceCache;
import com.talbenex.config.SdkConfig;
import com.talbenex.wallet.lib.PersonalWalletActivity;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.xianmao.framework.eventbus.OrderAdapterEvent;
import com.talbenex.xianmao.framework.eventbus.RechargeEvent;
import com.talbenex.xianmao.framework.model.AccountMoney;
import com.talbenex.xianmao.framework.model.newversion.order.NewOrderListBean;
import com.talbenex.xianmao.framework.model.newversion.order.OrderBaseBean;
import com.talbenex.xianmao.framework.model.newversion.order.OrderIdParams;
import com.talbenex.xianmao.framework.model.newversion.order.OrderListInfo;
import com.talbenex.xianmao.framework.model.newversion.order.OrderLogisticsBean;
import com.talbenex.xianmao.framework.model.newversion.pay.PayOrderInfo;
import com.talbenex.xianmao.framework.model.newversion.pay.PayOrderParams;
import com.talbenex.xianmao.framework.model.newversion.pay.PayWayBean;
import com.talbenex.xianmao.framework.model.newversion.pay.PayWayParams;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.newversion.order.PayWayAdapter;
import com.talbenex.xianmao.newversion.order.detail.OrderDetailActivity;
import com.talbenex.xianmao.newversion.order.logistics.LogisticsDetailActivity;
import com.talbenex.xianmao.newversion.order.timespay.TimesPayActivity;
import com.talbenex.xianmao.newversion.web.WebActivity;
import com.talbenex.xianmao.utils.ClickGuard;
import com.talbenex.xianmao.utils.PayUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.TaskBatch;
import com.talbenex.xianmao.widget.dialog.CommonDialog;
import com.talbenex.xianmao.widget.dialog.InputPasswordDialog;
import com.talbenex.xianmao.widget.dialog.ListDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;
import com.talbenex.xianmao.wxapi.WxPayHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnevio.freeza.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Subscriber;

/**
 * Acts as the adapter's OnOrderActionListener, and its onRefresh override serves as the
 * pull-to-refresh callback. All server calls go through addSubscription, which comes from
 * BaseFragment.
 */
public class OrderListFragment extends BaseFragment implements OrderListAdapter.OnOrderActionListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OrderListAdapter adapter;


    private View rootView;
    /**
     * Filter passed to getOrderList on every request: an empty string for index 0, otherwise the
     * index as decimal text.
     */
    private String orderType;
    private int defaultIndex;
    private StatusViewHelper<View> emptyLayout = null;
    /**
     * The same list instance is handed to the adapter in initList. Until setNewData replaces the
     * adapter's list, changes made through the adapter are also seen here.
     */
    List<OrderListInfo> orders = new ArrayList<>();
    /**
     * Next page number to request when the list scrolls to its end. loadOrders resets it to 0 and
     * each successful append increments it, so after a first load it is 1.
     */
    private int pageNum = 0;
    /**
     * Pay-way code of the entry ticked in the pay-way dialog. It is read later by payByType,
     * payWithPassword and requestPay to choose the payment route.
     */
    private int payWay;
    /**
     * Pay ways from the last getPayWay response. The dialog's adapter is bound to this list, so
     * selection flags are flipped on these objects directly.
     */
    private List<PayWayBean.PayWaysBean> payWays;

    private AlertDialog payDialog;
    private PayWayAdapter payWayAdapter;
    /**
     * Order whose pay button was tapped last. Every payment step reads its id, so it must be set
     * before loadPayWays runs.
     */
    private OrderListInfo selectedOrder;
    /**
     * Last balance delivered by refreshBalance. It stays null until the first successful response,
     * and then getRemainingPrice treats the balance as zero.
     */
    private AccountMoney accountMoney;
    /**
     * Created on first use and reused for later payments.
     */
    private InputPasswordDialog passwordDialog = null;

    /**
     * Stores the tab index in the arguments bundle so that onCreate can read it back, including
     * when the system recreates the fragment.
     */
    public static final OrderListFragment newInstance(int defaultIndex) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle data = new Bundle();
        data.putInt("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX", defaultIndex);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        defaultIndex = getArguments().getInt("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX");
        // For example, index 0 gives orderType "" and index 3 gives "3".
        if (defaultIndex == 0){
            orderType = "";
        }else {
            orderType = defaultIndex + "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initList, because initList binds the adapter to the
        // RecyclerView that initViews looks up.
        rootView = inflater.inflate(R.layout.fragment_order_list, container, false);
        initViews();
        initList();
        return rootView;
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_order_list);
        // Pull gestures land in this fragment's onRefresh override.
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view_order_list);
        // Wraps the empty-layout container so loads can switch between content, empty and fail
        // states. Its retry button reloads the first page.
        emptyLayout = new StatusViewHelper<>(getActivity(), rootView.findViewById(R.id.empty_layout_parent));
        emptyLayout.setRetryListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                reloadOrders();
            }
        });
    }

    private void initList() {
        // The adapter starts on the fragment's own orders list, which is empty at this point.
        adapter = new OrderListAdapter(orders);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the order up by position in the adapter's current data and opens its
                // detail screen by id.
                OrderDetailActivity.start(getActivity(), OrderListFragment.this.adapter.getData().get(position).getV4OrderInfo().getId());
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning true consumes the long press, so no normal item click fires after it.
                showDeleteDialog(OrderListFragment.this.adapter.getData().get(position).getV4OrderInfo().getId());
                return true;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that ClickGuard reports as a fast double click are dropped, so a quick
                // second tap cannot start the same action twice.
                if (!ClickGuard.isFastDoubleClick()) {
                    switch (view.getId()) {
                        case R.id.tv_cancel_order:
                            showCancelDialog(position);
                            break;
                        case R.id.tv_watch_logistics:
                            loadLogistics(OrderListFragment.this.adapter.getData().get(position).getV4OrderInfo().getId());
                            break;
                        case R.id.tv_now_pay:
                            // Stored before the pay-way request starts, because the response and
                            // every later payment step read selectedOrder instead of the position.
                            selectedOrder = OrderListFragment.this.adapter.getData().get(position);
                            loadPayWays();
                            break;
                        case R.id.tv_continue_pay:
                            TimesPayActivity.start(getActivity(), OrderListFragment.this.adapter.getData().get(position).getV4OrderInfo().getId(), true);
                            break;
                        case R.id.tv_remind_delivery:
                            remindDelivery(OrderListFragment.this.adapter.getData().get(position).getV4OrderInfo().getId());
                            break;
                        case R.id.tv_confirm_goods:
                            showReceiptDialog(position);
                            break;
                    }
                }
            }
        });
        // Paging continues from pageNum rather than from a position.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreOrders(pageNum);
            }
        }, recyclerView);
        // When the first page does not fill the screen, this stops the adapter from asking for
        // more on its own.
        adapter.disableLoadMoreIfNotFullPage();
        // Fetches the balance at setup, because the balance pay way compares it with the order
        // price.
        refreshBalance();
        reloadOrders();
    }

    /**
     * Reads the order id from the adapter only when the confirm button is pressed, using the
     * position captured at tap time.
     */
    private void showCancelDialog(final int position) {
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitleVisible(false).setContentText("确认取消订单?").show();
        dialog.setCanceledOnTouchOutside(false);
        // Listeners are given in button order: the first only dismisses, the second cancels the
        // order.
        dialog.setButtonClickListeners(new com.flyco.dialog.listener.OnBtnClickL[]{new com.flyco.dialog.listener.OnBtnClickL() {

            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new com.flyco.dialog.listener.OnBtnClickL() {

            @Override
            public void onBtnClick() {
                cancelOrder(adapter.getData().get(position).getV4OrderInfo().getId());
            }
        }});
    }

    private void showReceiptDialog(final int position) {
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitleVisible(false).setContentText("确认收到货物?").show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonClickListeners(new com.flyco.dialog.listener.OnBtnClickL[]{new com.flyco.dialog.listener.OnBtnClickL() {

            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new com.flyco.dialog.listener.OnBtnClickL() {

            @Override
            public void onBtnClick() {
                confirmReceipt(adapter.getData().get(position).getV4OrderInfo().getId());
            }
        }});
    }

    /**
     * Asks for the order's shipments. With none it shows a toast, with one it opens a web page,
     * and with several it opens LogisticsDetailActivity.
     */
    private void loadLogistics(final int orderId) {
        OrderIdParams params = new OrderIdParams();
        params.setId(orderId);
        addSubscription(InstanceCache.getInstance()
                .get(NewVersionService.class)
                .getOrderLogistics(params)
                .subscribe(new Subscriber<OrderLogisticsBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(getActivity(), throwable.getMessage());
                    }

                    @Override
                    public void onNext(OrderLogisticsBean bean) {
                        // A null response and an empty shipment list both give the same
                        // no-logistics toast.
                        if (bean == null || bean.getOrderExpress().size() <= 0) {
                            ToastUtils.show(getActivity(), "暂无物流信息");
                        } else {
                            if (bean.getOrderExpress().size() == 1) {
                                // Builds the tracking URL from the base stored under "EXPRESS",
                                // adding the tracking number, courier company, company name and
                                // session token as query parameters. When getOther() is null the
                                // company name is sent as an empty value.
                                WebActivity.start(getActivity(),
                                        SharedPrefs.getString("EXPRESS") + "?id=" + bean.getOrderExpress().get(0).getV4ExpressRecord().getTrackingNumber()
                                                + "&company=" + bean.getOrderExpress().get(0).getV4ExpressRecord().getCourierCompany()
                                                + "&companyName=" + (bean.getOrderExpress().get(0).getOther() == null ? "" : bean.getOrderExpress().get(0).getOther().getCompanyName())
                                                + "&token=" + SdkConfig.getInstance().getToken(),
                                        "物流信息");
                            } else {
                                // With two or more shipments only the order id is passed, and the
                                // detail screen works from that.
                                LogisticsDetailActivity.start(getActivity(), orderId);
                            }
                        }
                    }
                }));
    }

    /**
     * Once the server replies, the first page is reloaded before the toast so the card shows its
     * new state.
     */
    private void cancelOrder(int orderId) {
        OrderIdParams params = new OrderIdParams();
        params.setId(orderId);
        addSubscription(InstanceCache.getInstance()
                .get(NewVersionService.class)
                .queryOrder(params)
                .subscribe(new Subscriber<OrderBaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(getActivity(), throwable.getMessage());
                    }

                    @Override
                    public void onNext(OrderBaseBean bean) {
                        loadOrders(0);
                        ToastUtils.show(getActivity(), "取消成功");
                    }
                }));
    }

    private void loadPayWays() {
        PayWayParams params = new PayWayParams();
        // Sends "0" as the partial flag on every pay-way request from this list.
        params.setIsPartial("0");
        addSubscription(InstanceCache.getInstance()
                .get(NewVersionService.class)
                .getPayWay(params)
                .subscribe(new Subscriber<PayWayBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors show a toast and the dialog does not open.
                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(getActivity(), throwable.getMessage());
                    }

                    @Override
                    public void onNext(PayWayBean bean) {
                        // The dialog opens only for a non-null response with at least one way. The
                        // first way is preselected and its code is copied into payWay, so
                        // confirming without a tap pays with it.
                        if (bean != null && bean.getPayWays().size() > 0) {
                            payWays = bean.getPayWays();
                            payWays.get(0).setSelect(true);
                            payWay = payWays.get(0).getPay_way();
                            showPayWayDialog();
                        }
                    }
                }));
    }

    /**
     * Builds the pay-way picker around the shared payWays list. Cancel only closes it, and confirm
     * closes it and then routes the payment through payByType.
     */
    private void showPayWayDialog() {
        if (payWays != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AdmDialog);
            View layout = View.inflate(getActivity(), R.layout.dialog_select_pay_way, null);
            RecyclerView payWayList = (RecyclerView) layout.findViewById(R.id.recycle_view_pay_way);
            View cancel = layout.findViewById(R.id.tv_cancel);
            View confirm = layout.findViewById(R.id.tv_confirm);

            payWayAdapter = new PayWayAdapter(payWays);
            payWayList.setAdapter(payWayAdapter);
            payWayList.setLayoutManager(new LinearLayoutManager(getActivity()));
            payWayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clears every flag before setting the tapped one, so exactly one way stays
                    // selected and payWay follows it.
                    for(PayWayBean.PayWaysBean bean : payWays){
                        bean.setSelect(false);
                    }
                    payWays.get(position).setSelect(true);
                    payWay = payWays.get(position).getPay_way();
                    // Rebinds the same list so the adapter redraws the changed selection marks.
                    payWayAdapter.setNewData(payWays);
                    payWayAdapter.loadMoreComplete();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payDialog.dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed first, so any prompt that payByType opens appears on
                    // its own.
                    payDialog.dismiss();
                    payByType();
                }
            });
            builder.setView(layout);
            builder.setCancelable(true);
            payDialog = builder.create();
            payDialog.show();

            Display display = getActivity().getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
            WindowManager.LayoutParams p = payDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // For example, on a display 1080 pixels wide the dialog gets a width of 918 pixels.
            // This applies only after show(), because the window attributes are set on the shown
            // dialog.
            p.width = (int) (display.getWidth() * 0.85); //宽度设置为屏幕的0.85
            payDialog.getWindow().setAttributes(p);
        }
    }

    private void payByType() {
        // Way 10 goes through the balance check, way 20 opens TimesPayActivity for the order, and
        // any other code is sent straight to requestPay with an empty password.
        switch (payWay) {
            case 10:
                // A positive remainder means the balance does not cover the price. The user can go
                // to the wallet or decline, and declining reloads the list.
                if (getRemainingPrice() > 0) {
                    new android.app.AlertDialog.Builder(getActivity())
                            .setTitle(R.string.menu_alert)
                            .setMessage(R.string.goods_pay_balance_dialog_msg)
                            .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PersonalWalletActivity.start(OrderListFragment.this.getActivity());
                                }
                            })
                            .setNegativeButton(R.string.menu_delete_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loadOrders(0);
                                }
                            })
                            .show();
                } else {
                    // The balance covers the full price, so the payment password is asked for
                    // next.
                    payWithPassword();
                }
                break;
            case 20:
                if (payWays != null) {
                    TimesPayActivity.start(getActivity(), selectedOrder.getV4OrderInfo().getId(), true);
                }
                break;
            default:
                PayOrderParams params = new PayOrderParams();
                params.setOrderId(selectedOrder.getV4OrderInfo().getId());
                params.setPassword("");
                params.setPayType(payWay + "");
                pay(params);
        }
    }

    /**
     * Subtracts the smaller of the balance and the price, so the result never goes below zero. For
     * example, a price of 50.0 with 3000 cents gives 50.0 minus 30.0, which is 20.0. With 8000
     * cents the balance of 80.0 is capped at 50.0, which gives 0.
     */
    private double getRemainingPrice() {
        double remaining = getOrderPrice();
        if (accountMoney != null) {
            // Divides as a double so that cents become a fractional amount, for example 3050
            // becomes 30.5.
            double available = (double) accountMoney.getAvailable_money_cent() / 100;
            remaining -= available > remaining ? remaining : available;
        }
        return remaining;
    }

    private double getOrderPrice() {
        return calculateOrderPrice();
    }

    /**
     * Uses the selected order's original price, with negatives clamped to 0, and throws if no
     * order has been selected yet.
     */
    public double calculateOrderPrice() {
        double price = selectedOrder.getV4OrderInfo().getOriginalPrice();
        price = price < 0 ? 0 : price;
        return price;
    }

    /**
     * The swipe spinner is hidden at once, and progress is shown by the loading overlay from
     * loadOrders. Load-more stays disabled until the first page answers, so paging cannot overlap
     * the refresh.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshLayout.setRefreshing(false);
        adapter.setEnableLoadMore(false);
        loadOrders(0);
    }

    private void reloadOrders() {
        loadOrders(0);
    }

    /**
     * Always requests page 0 with a size of 20 for the current filter, and resets pageNum so the
     * next load-more continues from the beginning.
     */
    private void loadOrders(int page) {
        showDefaultLoading();
        pageNum = 0;
        addSubscription(InstanceCache.getInstance()
                .get(NewVersionService.class)
                .getOrderList(0, 20, orderType)
                .subscribe(new Subscriber<NewOrderListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissLoading();
                        // Load-more is enabled again on both failure and success, having been
                        // disabled in onRefresh.
                        adapter.setEnableLoadMore(true);
                        if (emptyLayout != null) {
                            emptyLayout.showFail();
                        }
                    }

                    @Override
                    public void onNext(NewOrderListBean bean) {
                        dismissLoading();
                        adapter.setEnableLoadMore(true);
                        // A non-empty page replaces the adapter data through appendOrders with
                        // clear set to true.
                        if (bean.getPage().getContent() != null && bean.getPage().getContent().size() > 0) {
                            emptyLayout.showContent();
                            appendOrders(true, bean.getPage().getContent());
                        } else {
                            emptyLayout.showEmpty();
                            // An empty result clears the cards that are still shown, so no old
                            // orders remain behind the empty state.
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    /**
     * Requests the page held in pageNum, which appendOrders has already moved past the last loaded
     * page.
     */
    private void loadMoreOrders(final int page) {
        addSubscription(InstanceCache.getInstance()
                .get(NewVersionService.class)
                .getOrderList(pageNum, 20, orderType)
                .subscribe(new Subscriber<NewOrderListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The footer switches to its failed state, but the full-screen failure
                        // view appears only when no cards are shown.
                        adapter.loadMoreFail();
                        if (emptyLayout != null && adapter.getData().isEmpty()) {
                            emptyLayout.showFail();
                        }
                    }

                    @Override
                    public void onNext(NewOrderListBean bean) {
                        if (bean.getPage().getContent() != null && bean.getPage().getContent().size() > 0) {
                            emptyLayout.showContent();
                            appendOrders(pageNum == 0, bean.getPage().getContent());
                        } else {
                            // An empty page is taken as the end of the list, and paging stops
                            // until the next first-page load enables it again.
                            adapter.setEnableLoadMore(false);
                        }
                    }
                }));
    }

    private void appendOrders(boolean clear, List<OrderListInfo> orders) {
        // Counts every successful page, including a replacing first page. After page 0, pageNum is
        // 1, and after two appends it is 2.
        pageNum++;
        int count = orders == null ? 0 : orders.size();
        if (clear) {
            adapter.setNewData(orders);
        } else if (count > 0) {
            // Appends to the data the adapter already holds. An empty page on the append path
            // changes nothing.
            adapter.addData((Collection) orders);
        }

        // A short page means no more pages. For example, 7 orders call loadMoreEnd; on a first
        // page, clear is true, so the footer is also hidden. A full page of 20 keeps paging open.
        if (count < 20) {
            adapter.loadMoreEnd(clear);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Requests the current user's account money and caches it in accountMoney. The returned
     * BatchTask is marked successful only for a non-null result and failed on an exception.
     */
    private TaskBatch.BatchTask refreshBalance() {
        int userId = SessionManager.getInstance().getUserInfo().getUser_id();
        final TaskBatch.BatchTask batchTask = TaskBatch.createTask();
        ApiManager.getInstance().getUserApi().getAccountMoney(userId, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object o) {
                onMoneyLoaded((AccountMoney) o);
            }

            public void onMoneyLoaded(AccountMoney accountMoney) {
                // A null result keeps the previous cached balance and leaves the task unmarked.
                if (accountMoney != null) {
                    OrderListFragment.this.accountMoney = accountMoney;
                    batchTask.markSuccess();
                }
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                batchTask.markFail();
            }
        });
        return batchTask;
    }

    private void payWithPassword() {
        // With no phone number in the session, a confirmation dialog replaces the password prompt.
        // Confirming sends the payment with an empty password, and declining reloads the list.
        if (TextUtils.isEmpty(SessionManager.getInstance().getPhone())) {
            new android.app.AlertDialog.Builder(getActivity(), R.style.BDAlertDialog)
                    .setTitle(R.string.pay_adm_alert_title)
                    .setMessage(R.string.pay_adm_alert_msg)
                    .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PayOrderParams params = new PayOrderParams();
                            params.setOrderId(selectedOrder.getV4OrderInfo().getId());
                            params.setPassword("");
                            params.setPayType(payWay + "");
                            pay(params);
                        }
                    })
                    .setNegativeButton(R.string.menu_delete_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadOrders(0);
                        }
                    })
                    .show();
        } else {
            // The callback reads selectedOrder and payWay only when a password is verified, so the
            // reused dialog always pays for the current selection.
            if (passwordDialog == null) {
                passwordDialog = new InputPasswordDialog(getActivity(), new InputPasswordDialog.PasswordCallback() {
                    @Override
                    public void onPasswordEntered(final String password) {
                        int userId = SessionManager.getInstance().getUserInfo().getUser_id();
                        showDefaultLoading();
                        // The loading overlay stays until verification answers.
                        ApiManager.getInstance().getUserApi().verifyPayPassword(userId, password, new WeakContextCallback(getActivity()) {
                            @Override
                            public void onDataReceived(Object o) {
                                onVerified((Void) o);
                            }

                            // The password dialog closes only after successful verification, and
                            // the same password then goes into the pay request.
                            public void onVerified(Void verified) {
                                dismissLoading();
                                if (passwordDialog != null) {
                                    passwordDialog.dismiss();
                                }

                                PayOrderParams params = new PayOrderParams();
                                params.setOrderId(selectedOrder.getV4OrderInfo().getId());
                                params.setPassword(password);
                                params.setPayType(payWay + "");
                                pay(params);
                            }

                            @Override
                            public void onException(String message) {
                                super.onException(message);
                                // On a failed check only the overlay is removed, and the password
                                // dialog stays open for another try.
                                dismissLoading();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling reloads the list so the card is shown again in its current
                        // state.
                        passwordDialog.dismiss();
                        loadOrders(0);
                    }
                });
            }
            passwordDialog.show();
        }
    }

    private void pay(PayOrderParams params) {
        requestPay(params);
    }

    /**
     * Asks the server for payment data for the chosen way, then hands it to the matching payment
     * client.
     */
    private void requestPay(PayOrderParams params) {
        showDefaultLoading();
        addSubscription(InstanceCache.getInstance()
                .get(NewVersionService.class)
                .getPayOrderInfo(params)
                .subscribe(new Subscriber<PayOrderInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissLoading();
                        // A failed request reloads the first page instead of showing a message.
                        loadOrders(0);
                    }

                    @Override
                    public void onNext(PayOrderInfo info) {
                        dismissLoading();
                        // Pay way 0 passes the Alipay body to PayUtils, and pay way 1 builds a
                        // WeChat request. Any other code, such as balance payment, calls
                        // PayUtils.onRechargeSuccess directly.
                        if (payWay == 0) {//支付宝支付
                            PayUtils.payWithAlipay((Context) getActivity(), info.getAlipay().getBody());
                        } else if (payWay == 1) {
                            // Every PayReq field is copied from the server's wechat block, so
                            // nothing is signed on the device.
                            PayReq request = new PayReq();
                            request.sign = info.getWechat().getSign();
                            request.prepayId = info.getWechat().getPrepayId();
                            request.partnerId = info.getWechat().getPartnerId();
                            request.appId = info.getWechat().getAppId();
                            request.packageValue = info.getWechat().getPackageValue();
                            request.timeStamp = info.getWechat().getTimeStamp();
                            request.nonceStr = info.getWechat().getNonceStr();
                            WxPayHelper.pay(getActivity(), request);
                        } else {
                            PayUtils.onRechargeSuccess();
                        }
                    }
                }));
    }

    /**
     * Sends a delivery reminder and shows a toast. The list is not reloaded, because the order
     * itself does not change here.
     */
    private void remindDelivery(final int orderId) {
        OrderIdParams params = new OrderIdParams();
        params.setId(orderId);
        addSubscription(InstanceCache.getInstance()
                .get(NewVersionService.class)
                .remindShipment(params)
                .subscribe(new Subscriber<OrderBaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(getActivity(), throwable.getMessage());
                    }

                    @Override
                    public void onNext(OrderBaseBean bean) {
                        ToastUtils.show(getActivity(), "已接收到您的申请，请耐心等待哦~");
                    }
                }));
    }

    /**
     * The first page is reloaded after both success and failure, so the card never stays in a
     * guessed state.
     */
    private void confirmReceipt(final int orderId) {
        OrderIdParams params = new OrderIdParams();
        params.setId(orderId);
        addSubscription(InstanceCache.getInstance()
                .get(NewVersionService.class)
                .confirmOrder(params)
                .subscribe(new Subscriber<OrderBaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(getActivity(), throwable.getMessage());
                        loadOrders(0);
                    }

                    @Override
                    public void onNext(OrderBaseBean bean) {
                        loadOrders(0);
                    }
                }));
    }

    /**
     * Shows a menu from order_delete_menu, and only its first entry does anything. That entry
     * closes the order through closeOrder and reloads the list on success or failure.
     */
    private void showDeleteDialog(final int orderId) {
        final OrderIdParams params = new OrderIdParams();
        params.setId(orderId);
        ListDialogFragment.createBuilder(getActivity(), getChildFragmentManager())
                .setItemsRes(R.array.order_delete_menu)
                .show()
                .setItemListener(new DialogItemListener() {
                    @Override
                    public void onListItemSelected(CharSequence text, int position, int extra) {
                        switch (position) {
                            case 0:
                                // The overlay covers the request and is removed before either
                                // reload starts.
                                showDefaultLoading();
                                addSubscription(InstanceCache.getInstance()
                                        .get(NewVersionService.class)
                                        .closeOrder(params)
                                        .subscribe(new Subscriber<OrderBaseBean>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                ToastUtils.show(getActivity(), throwable.getMessage());
                                                dismissLoading();
                                                loadOrders(0);
                                            }

                                            @Override
                                            public void onNext(OrderBaseBean bean) {
                                                dismissLoading();
                                                loadOrders(0);
                                                ToastUtils.show(getActivity(), "删除成功");
                                            }
                                        }));
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Refreshes the cached balance after a recharge event, so a later balance payment compares
     * against the new amount.
     */
    public void onEvent(RechargeEvent event) {
        refreshBalance();
    }

    /**
     * Lets an adapter event open the same delete menu as a long press.
     */
    public void onEvent(OrderAdapterEvent event) {
        showDeleteDialog(event.getOrderId());
    }

    /**
     * Reloads the first page when a payment finishes, so the paid order moves to its new state.
     */
    public void onEvent(EventPayFinish event) {
        loadOrders(0);
    }

    /**
     * Refetches the list each time the fragment resumes, in addition to the load started during
     * view creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadOrders(0);
    }

    /**
     * Adapter callback that opens the delete menu for the given order id.
     */
    @Override
    public void onOrderAction(int orderId) {
        showDeleteDialog(orderId);
    }
}
