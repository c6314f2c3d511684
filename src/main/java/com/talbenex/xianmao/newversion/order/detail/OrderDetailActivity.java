/*
 * Shows one order's details for the id passed in the launching intent and offers the actions that
 * the order's status allows. Each resume, pull-to-refresh, countdown expiry, payment-finished
 * event and several action results call loadOrderDetail. It resets every status-dependent view,
 * then bindOrderDetail shows the rows and buttons for the current status code, fetching parcel
 * tracking only for codes "40" and "50". Button taps go through onClick to confirmation dialogs
 * and single service calls that then reload the order or close the screen. Paying runs
 * requestPayWays, the pay-way dialog and payBySelectedWay, then goes to the wallet, the password
 * check, the split-payment screen or requestPay, which passes the server's answer to Alipay or
 * WeChat Pay. The fields orderDetail, logistics, payWays, payWay and accountMoney hold the latest
 * server answers and the chosen pay way, and click handlers and payment steps read them later.
 */
package com.talbenex.xianmao.newversion.order.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.config.SdkConfig;
import com.talbenex.api.InstanceCache;
import com.talbenex.wallet.lib.PersonalWalletActivity;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.xianmao.framework.eventbus.RechargeEvent;
import com.talbenex.xianmao.framework.model.AccountMoney;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.newversion.order.OrderBaseBean;
import com.talbenex.xianmao.framework.model.newversion.order.OrderDetailBean;
import com.talbenex.xianmao.framework.model.newversion.order.OrderIdParams;
import com.talbenex.xianmao.framework.model.newversion.order.OrderLogisticsBean;
import com.talbenex.xianmao.framework.model.newversion.pay.PayOrderInfo;
import com.talbenex.xianmao.framework.model.newversion.pay.PayOrderParams;
import com.talbenex.xianmao.framework.model.newversion.pay.PayWayBean;
import com.talbenex.xianmao.framework.model.newversion.pay.PayWayParams;
import com.talbenex.xianmao.framework.model.newversion.returngoods.ApplyReturnParams;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.newversion.order.PayWayAdapter;
import com.talbenex.xianmao.newversion.order.logistics.LogisticsDetailActivity;
import com.talbenex.xianmao.newversion.order.returngoods.ApplyReturnGoodsActivity;
import com.talbenex.xianmao.newversion.order.returngoods.ReturnGoodsDetailActivity;
import com.talbenex.xianmao.newversion.order.timespay.TimesPayActivity;
import com.talbenex.xianmao.newversion.web.WebActivity;
import com.talbenex.xianmao.utils.ClickGuard;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.PayUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.utils.StringUtils;
import com.talbenex.xianmao.widget.OrderTimeTextView;
import com.talbenex.xianmao.widget.ShopTimeTextView;
import com.talbenex.xianmao.widget.TaskBatch;
import com.talbenex.xianmao.widget.dialog.CommonDialog;
import com.talbenex.xianmao.widget.dialog.InputPasswordDialog;
import com.talbenex.xianmao.wxapi.WxPayHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnevio.freeza.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {
    //标题
    private RelativeLayout layoutActionBar;
    private ImageView ivBack;
    private TextView tvTitle;
    /**
     * The action bar's edit slot serves as the contact button; initData points its click at
     * contactAdviser.
     */
    private TextView tvContact;
    private ImageButton ibAction;
    //刷新组件
    private SwipeRefreshLayout swipeRefreshLayout;
    //订单状态以及订单信息
    private TextView tvOrderTitle;
    private TextView tvOrderInfo;
    //支付时间限制
    private LinearLayout llTime;
    /**
     * Counts down to the payment deadline in statuses "10" and "20"; its onFinish hides the
     * countdown row and reloads the order.
     */
    private OrderTimeTextView timeLimitView;
    //物流信息
    private LinearLayout llLogisticsInfo;
    private TextView tvLogisticsInfo;
    private TextView tvLogisticsTime;
    /**
     * Divider shown together with the logistics row, and only for statuses "40" and "50".
     */
    private View viewLogisticsLine;
    //收货地址
    private LinearLayout llPayAddress;
    private TextView tvAddressUserName;
    private TextView tvAddressPhone;
    private TextView tvUserAddress;
    //订单中的商品
    private RecyclerView rvOrderGoods;
    //优惠券
    private TextView tvCoupons;
    //文字价格显示
    private LinearLayout llShifu;
    /**
     * The actual-paid row is visible by default after each reset; only status "20" swaps it for
     * the paid row below.
     */
    private TextView tvShifuPrice;
    //尾款相关
    private LinearLayout llYifu;
    /**
     * Paid-so-far row, shown only for status "20" together with the amount still due.
     */
    private TextView tvYifuPrice;
    //需付款
    private TextView tvNeedPayPrice;
    //支付方式
    private LinearLayout llPayWay;
    private TextView tvPayWay;
    //订单号等信息
    private TextView tvOrderId;
    private TextView tvCreateTime;
    private TextView tvPayTime;
    private TextView tvFinishTime;
    private TextView tvCopy;
    //操作按钮
    private TextView tvCancelOrder;
    private TextView tvDeleteOrder;
    private TextView tvWatchLogistics;
    private TextView tvNowPay;
    /**
     * Shown only in status "20"; it opens the split-payment screen directly, without the pay-way
     * dialog.
     */
    private TextView tvContinuePay;
    private TextView tvRemindDelivery;
    private TextView tvConfirmGoods;
    private LinearLayout llOrderOperation;
    //订单ID
    private int orderId;
    //订单商品列表适配器和列表数据
    private OrderDetailGoodsAdapter goodsAdapter;
    /**
     * Empty list given to the adapter at construction; bindOrderDetail later replaces the
     * adapter's data through setNewData with the server's list.
     */
    private List<OrderDetailBean.DetailBean.OrderGoodsVoListBean> goodsList = new ArrayList<>();
    //支付方式列表和当前支付方式
    private List<PayWayBean.PayWaysBean> payWays;
    /**
     * pay_way code of the selected row: set to the first row when ways load and updated on each
     * tap in the dialog. payBySelectedWay and requestPay read it, with 0 for Alipay, 1 for WeChat,
     * 10 for balance and 20 for split payment per their branches.
     */
    private int payWay;
    //支付方式选择适配器和dialog
    private PayWayAdapter payWayAdapter;
    /**
     * Rebuilt every time showPayWayDialog runs; its cancel and confirm buttons dismiss it.
     */
    private AlertDialog payWayDialog;
    //用户账户余额
    private AccountMoney accountMoney;
    //当前订单详情
    private OrderDetailBean orderDetail;
    //物流信息
    private OrderLogisticsBean logistics;

    /**
     * Created on the first balance payment with a known phone and reused afterwards; its callback
     * reads orderId and payWay when it runs, so reuse sees current values.
     */
    private InputPasswordDialog passwordDialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Registration lets the two onEvent handlers near the end receive recharge and
        // payment-finished events.
        registerEventBus();
        findViews();
        // The order itself is not fetched here: onResume always follows onCreate and calls
        // loadOrderDetail, so the first load happens there.
        initData();
    }

    /**
     * 获取页面控件
     */
    private void findViews() {
        //获取列表跳转时携带的参数
        orderId = getIntent().getIntExtra("com.talbenex.xianmao.SALE_ID", 0);
        //头部标题
        layoutActionBar = (RelativeLayout) findViewById(R.id.ab_bar);
        ivBack = (ImageView) findViewById(R.id.back);
        tvTitle = (TextView) findViewById(R.id.ab_title);
        //客服
        tvContact = (TextView) findViewById(R.id.ab_edit);
        ibAction = (ImageButton) findViewById(R.id.ab_button);
        //刷新
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_order_detail);
        //订单状态和订单具体信息
        tvOrderTitle = (TextView) findViewById(R.id.tv_order_title);
        tvOrderInfo = (TextView) findViewById(R.id.tv_order_info);
        //支付限制时间
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        timeLimitView = (OrderTimeTextView) findViewById(R.id.time_limit);
        //物流信息
        llLogisticsInfo = (LinearLayout) findViewById(R.id.ll_logistics_info);
        tvLogisticsInfo = (TextView) findViewById(R.id.tv_logistics_info);
        tvLogisticsTime = (TextView) findViewById(R.id.tv_logistics_time);
        viewLogisticsLine = findViewById(R.id.view_logistics_line);
        //收货地址
        llPayAddress = (LinearLayout) findViewById(R.id.ll_pay_address);
        tvAddressUserName = (TextView) findViewById(R.id.tv_address_user_name);
        tvAddressPhone = (TextView) findViewById(R.id.tv_address_phone);
        tvUserAddress = (TextView) findViewById(R.id.tv_user_address);
        //订单商品
        rvOrderGoods = (RecyclerView) findViewById(R.id.recycle_view_order_goods);
        //优惠券优惠
        tvCoupons = (TextView) findViewById(R.id.tv_coupons);
        //订单支付相关信息
        llShifu = (LinearLayout) findViewById(R.id.ll_shifu);
        tvShifuPrice = (TextView) findViewById(R.id.tv_shifu_price);
        llYifu = (LinearLayout) findViewById(R.id.ll_yifu);
        tvYifuPrice = (TextView) findViewById(R.id.tv_yifu_price);
        tvNeedPayPrice = (TextView) findViewById(R.id.tv_need_pay_price);
        //支付方式
        llPayWay = (LinearLayout) findViewById(R.id.ll_pay_way);
        tvPayWay = (TextView) findViewById(R.id.tv_pay_way);
        //订单基础信息
        tvOrderId = (TextView) findViewById(R.id.tv_order_id);
        tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        tvPayTime = (TextView) findViewById(R.id.tv_pay_time);
        tvFinishTime = (TextView) findViewById(R.id.tv_finish_time);
        tvCopy = (TextView) findViewById(R.id.tv_copy);
        //底部操作按钮
        tvCancelOrder = (TextView) findViewById(R.id.tv_cancel_order);
        tvDeleteOrder = (TextView) findViewById(R.id.tv_delete_order);
        tvWatchLogistics = (TextView) findViewById(R.id.tv_watch_logistics);
        tvNowPay = (TextView) findViewById(R.id.tv_now_pay);
        tvContinuePay = (TextView) findViewById(R.id.tv_continue_pay);
        tvRemindDelivery = (TextView) findViewById(R.id.tv_remind_delivery);
        tvConfirmGoods = (TextView) findViewById(R.id.tv_confirm_goods);
        llOrderOperation = (LinearLayout) findViewById(R.id.ll_order_operation);
        //设置监听
        ivBack.setOnClickListener(this);
        // Refresh gestures arrive at onRefresh, which this class overrides from the base activity.
        swipeRefreshLayout.setOnRefreshListener(this);
        llLogisticsInfo.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvCancelOrder.setOnClickListener(this);
        tvDeleteOrder.setOnClickListener(this);
        tvWatchLogistics.setOnClickListener(this);
        tvNowPay.setOnClickListener(this);
        tvContinuePay.setOnClickListener(this);
        tvRemindDelivery.setOnClickListener(this);
        tvConfirmGoods.setOnClickListener(this);
        //支付超时
        timeLimitView.setOnTimingListener(new OrderTimeTextView.OnTimingListener() {
            @Override
            public void onTick(OrderTimeTextView textView, long times) {

            }

            @Override
            public void onFinish(OrderTimeTextView textView, long howLong) {
                // Once the deadline passes the countdown row is hidden and the order reloaded, so
                // the buttons then match whatever status the server now reports.
                llTime.setVisibility(View.GONE);
                loadOrderDetail();
            }
        });
    }

    /**
     * 页面初始化
     */
    private void initData() {
        tvTitle.setText("订单详情");
        tvTitle.setVisibility(View.VISIBLE);
        // Tapping the contact slot starts the adviser lookup and opens a chat with the adviser if
        // one comes back.
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactAdviser();
            }
        });
        //初始化列表
        goodsAdapter = new OrderDetailGoodsAdapter(goodsList);
        // The adapter starts with the empty goodsList; bindOrderDetail fills it on every load.
        rvOrderGoods.setAdapter(goodsAdapter);
        rvOrderGoods.setLayoutManager(new LinearLayoutManager(this));
        //列表监听
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // A row tap opens the goods page by the goods serial of the row, read from the
            // adapter's current data so it matches what is displayed.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转商品详情页
                GoodsDetailActivity.openDetail(OrderDetailActivity.this, goodsAdapter.getData().get(position).getGoods().getGoodsSn());
            }
        });
        //列表内部按钮监听
        goodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_return_goods:
                        OrderDetailBean.DetailBean.OrderGoodsVoListBean bean = goodsAdapter.getData().get(position);
                        // A return status of "0" means no return exists for the item, so the apply
                        // form is filled from the row. Any other value opens the existing return's
                        // detail, keyed by the order-goods record id and the return type.
                        if ("0".equals(goodsAdapter.getData().get(position).getReturnStatus())) {
                            //没有退换货信息
                            ApplyReturnParams params = new ApplyReturnParams();
                            // The form gets the cover picture, brand and goods names, grade label,
                            // shop and actual prices and the return type; setId takes the
                            // order-goods record id, not the goods id.
                            params.setGoodsPic(bean.getGoodsCoverPics().getPic());
                            params.setBrandEnName(bean.getBrandEnName());
                            params.setGoodsName(bean.getGoods().getGoodsName());
                            params.setGradeTag(bean.getGradeLabel());
                            params.setShopPrice(bean.getGoods().getShopPrice());
                            params.setId(bean.getV4OrderGoods().getId());
                            params.setActualPrice(bean.getV4OrderGoods().getActualPrice());
                            params.setType(goodsAdapter.getData().get(position).getReturnType());
                            ApplyReturnGoodsActivity.start(OrderDetailActivity.this, params);
                        } else {
                            //有退换货信息
                            ReturnGoodsDetailActivity.start(OrderDetailActivity.this, 0,
                                    goodsAdapter.getData().get(position).getV4OrderGoods().getId(),
                                    goodsAdapter.getData().get(position).getReturnType());
                        }
                        break;
                }
            }
        });
        //加载账户余额
        loadAccountMoney();

    }

    /**
     * 联系客服
     */
    private void contactAdviser() {
        // The loading indicator stays up until the adviser answer or an error, and both
        // handleAdviser and onException dismiss it; a null adviser leaves the screen as it was.
        showLoadingDefault();
        ApiManager.getInstance().getAdviserApi().getAdviserList(new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                handleAdviser((AdviserListVo) data);
            }

            public void handleAdviser(AdviserListVo adviser) {
                dismissLoadingDialog();
                // 打开环信会话页面
                if (adviser != null) {
                    openAdviserChat(adviser);
                }
            }

            @Override
            public void onException(String errorMsg) {
                super.onException(errorMsg);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 打开专属会话窗口
     */
    private void openAdviserChat(final AdviserListVo adviser) {
        // HxManager gets the adviser's user id and answers through onPost with a chat user or
        // null; null opens nothing.
        HxManager.getInstance().checkChatLogin(this, adviser.getUserId(), new HxManager.OnChatListener() {
            @Override
            public void onPre() {
            }

            @Override
            public void onPost(EmUserVo emUser) {
                dismissLoadingDialog();
                if (emUser != null) {
                    // The adviser's greeting and WeChat id travel to the chat screen as its
                    // opening data.
                    ChatActivity.startAdviserChat(OrderDetailActivity.this, emUser, adviser.getGreetings(), adviser.getWeixinId());
                }
            }
        });
    }

    /**
     * 联系在线客服
     */
    private void contactOnlineService() {
        // Follows the same loading pattern as contactAdviser, but the chat user comes straight
        // from the message API and the greeting is the online-service string resource.
        showLoadingDefault();
        ApiManager.getInstance().getMessageApi().getOnlineService(new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                handleService((EmUserVo) data);
            }

            public void handleService(EmUserVo emUser) {
                dismissLoadingDialog();
                // 打开环信会话页面
                if (emUser != null) {
                    ChatActivity.startAdviserChat(OrderDetailActivity.this, emUser, getString(R.string.mine_online_service), null);
                }
            }

            @Override
            public void onException(String errorMsg) {
                super.onException(errorMsg);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail() {
        OrderIdParams params = new OrderIdParams();
        params.setId(orderId);
        // The request carries only the order id. On error only a toast with the throwable's
        // message appears; the views and orderDetail keep their previous values.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getOrderDetail(params)
                .subscribe(new Subscriber<OrderDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(OrderDetailActivity.this, throwable.getMessage());
                    }

                    @Override
                    public void onNext(OrderDetailBean orderDetailBean) {
                        // Stored before binding because the copy button and the balance-payment
                        // price helpers read it later.
                        orderDetail = orderDetailBean;
                        // Every view that depends on the order status is reset first. Without
                        // this, a reload after a status change would leave the previous status's
                        // timer, logistics row or buttons on screen.
                        tvOrderInfo.setVisibility(View.GONE);
                        llTime.setVisibility(View.GONE);
                        llLogisticsInfo.setVisibility(View.GONE);
                        viewLogisticsLine.setVisibility(View.GONE);
                        llYifu.setVisibility(View.GONE);
                        // The actual-paid row is the only one reset to visible, since every listed
                        // status except "20" shows it.
                        llShifu.setVisibility(View.VISIBLE);
                        tvCancelOrder.setVisibility(View.GONE);
                        tvDeleteOrder.setVisibility(View.GONE);
                        tvWatchLogistics.setVisibility(View.GONE);
                        tvNowPay.setVisibility(View.GONE);
                        tvContinuePay.setVisibility(View.GONE);
                        tvRemindDelivery.setVisibility(View.GONE);
                        tvConfirmGoods.setVisibility(View.GONE);
                        //展示订单信息
                        bindOrderDetail(orderDetailBean);
                    }
                }));
    }

    /**
     * 展示订单详情
     */
    private void bindOrderDetail(OrderDetailBean orderDetailBean) {
        //订单支付方式,订单基础信息,订单状态
        if (StringUtils.isEmpty(orderDetailBean.getDetail().getV4OrderInfo().getPayType())) {
            //支付方式
            llPayWay.setVisibility(View.GONE);
        } else {
            //支付方式
            llPayWay.setVisibility(View.VISIBLE);
            // Pay type codes map to labels: "0" Alipay, "1" WeChat, "10" balance and "20" split
            // payment; an empty code or any other value hides the pay-way row.
            if ("0".equals(orderDetailBean.getDetail().getV4OrderInfo().getPayType())) {
                //支付宝
                tvPayWay.setText("支付宝支付");
            } else if ("1".equals(orderDetailBean.getDetail().getV4OrderInfo().getPayType())) {
                //微信
                tvPayWay.setText("微信支付");
            } else if ("10".equals(orderDetailBean.getDetail().getV4OrderInfo().getPayType())) {
                //爱丁猫余额
                tvPayWay.setText("爱丁猫余额支付");
            } else if ("20".equals(orderDetailBean.getDetail().getV4OrderInfo().getPayType())) {
                //分次支付
                tvPayWay.setText("分次支付");
            } else {
                llPayWay.setVisibility(View.GONE);
            }
        }
        // The headline is the server's ready-made status label, not text derived here from the
        // status code.
        tvOrderTitle.setText(orderDetailBean.getDetail().getDetailStatusLabel());
        //显示订单收货信息
        tvAddressUserName.setText(orderDetailBean.getDetail().getV4OrderInfo().getReceiver());
        // Receiver name, phone and address are shown as the server sends them, without formatting.
        tvAddressPhone.setText(orderDetailBean.getDetail().getV4OrderInfo().getReceiverPhone());
        tvUserAddress.setText(orderDetailBean.getDetail().getV4OrderInfo().getShippingAddress());
        //显示订单基础信息
        tvOrderId.setText(orderDetailBean.getDetail().getV4OrderInfo().getOrderSn());
        tvCreateTime.setText(orderDetailBean.getDetail().getV4OrderInfo().getCreatetime());
        // A missing pay or completion time shows "暂无" instead of an empty field.
        tvPayTime.setText(StringUtils.isEmpty(orderDetailBean.getDetail().getV4OrderInfo().getPayTime()) ? "暂无" : orderDetailBean.getDetail().getV4OrderInfo().getPayTime());
        tvFinishTime.setText(StringUtils.isEmpty(orderDetailBean.getDetail().getV4OrderInfo().getTransactionTime()) ? "暂无" : orderDetailBean.getDetail().getV4OrderInfo().getTransactionTime());
        //显示订单中的商品
        goodsAdapter.setNewData(orderDetailBean.getDetail().getOrderGoodsVoList());
        //判断当前状态隐藏相关操作按钮
        String status = orderDetailBean.getDetail().getV4OrderInfo().getStatus();
        // "#0.00" always prints two decimals and at least one integer digit: 0.5 becomes "0.50"
        // and 1234.5 becomes "1234.50", with no grouping separators.
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        //当前状态为未支付
        if ("10".equals(status)) {
            // Status "10" (unpaid) shows the original price, runs the countdown to the unpaid
            // timeout and adds the cancel and pay-now buttons. The status checks are separate ifs,
            // but each compares one string to a different code, so at most one matches; a code not
            // listed keeps only the reset state, with no timer, logistics or buttons.
            tvShifuPrice.setText("¥" + decimalFormat.format(orderDetailBean.getDetail().getV4OrderInfo().getOriginalPrice()));
            llTime.setVisibility(View.VISIBLE);
            timeLimitView.setShowType(ShopTimeTextView.ShowType.SHOW_INTACT);
            // The server's seconds-from-now become an absolute epoch time in milliseconds: 900
            // seconds gives now + 900000 ms. The 1000L literal makes the multiplication long.
            timeLimitView.setEndTime(orderDetailBean.getDetail().getOther().getNotPayTimeoutSeconds() * 1000L + System.currentTimeMillis());
            timeLimitView.hideTitle();
            timeLimitView.start();
            tvCancelOrder.setVisibility(View.VISIBLE);
            tvNowPay.setVisibility(View.VISIBLE);
        }
        //当前状态是尾款待支付
        if ("20".equals(orderDetailBean.getDetail().getV4OrderInfo().getStatus())) {
            // Status "20" (balance due after a partial payment) puts the paid row in place of the
            // actual-paid row and computes the amount due. The countdown uses the paying timeout,
            // and the continue-pay button appears.
            llShifu.setVisibility(View.GONE);
            llYifu.setVisibility(View.VISIBLE);
            tvYifuPrice.setText("¥" + decimalFormat.format(orderDetailBean.getDetail().getV4OrderInfo().getPaidPrice()));
            // The amount still due is original price minus paid price, so 100 − 30 shows "¥70.00".
            tvNeedPayPrice.setText("¥" + decimalFormat.format(orderDetailBean.getDetail().getV4OrderInfo().getOriginalPrice() - orderDetailBean.getDetail().getV4OrderInfo().getPaidPrice()));

            llTime.setVisibility(View.VISIBLE);
            timeLimitView.setShowType(ShopTimeTextView.ShowType.SHOW_INTACT);
            // The same seconds-to-epoch conversion as above, but from the paying timeout.
            timeLimitView.setEndTime(orderDetailBean.getDetail().getOther().getPayingTimeoutSeconds() * 1000L + System.currentTimeMillis());
            timeLimitView.hideTitle();
            timeLimitView.start();
            tvContinuePay.setVisibility(View.VISIBLE);
        }
        //当前状态是已支付
        if ("30".equals(orderDetailBean.getDetail().getV4OrderInfo().getStatus())) {
            // Status "30" adds only the remind-delivery button next to the price.
            tvShifuPrice.setText("¥" + decimalFormat.format(orderDetailBean.getDetail().getV4OrderInfo().getOriginalPrice()));
            tvRemindDelivery.setVisibility(View.VISIBLE);
        }
        //当前状态待收货
        if ("40".equals(orderDetailBean.getDetail().getV4OrderInfo().getStatus())) {
            tvShifuPrice.setText("¥" + decimalFormat.format(orderDetailBean.getDetail().getV4OrderInfo().getOriginalPrice()));
            // Status "40" shows the logistics row, view-logistics and confirm-receipt buttons,
            // then fetches tracking. Until the fetch returns, the row keeps its previous text and
            // logistics its previous value.
            llLogisticsInfo.setVisibility(View.VISIBLE);
            viewLogisticsLine.setVisibility(View.VISIBLE);
            tvWatchLogistics.setVisibility(View.VISIBLE);
            tvConfirmGoods.setVisibility(View.VISIBLE);
            loadLogistics(orderId);
        }
        //当前状态已收货
        if ("50".equals(orderDetailBean.getDetail().getV4OrderInfo().getStatus())) {
            // Status "50" is like "40", with delete in place of confirm-receipt; tracking is
            // fetched again on every load.
            tvShifuPrice.setText("¥" + decimalFormat.format(orderDetailBean.getDetail().getV4OrderInfo().getOriginalPrice()));
            llLogisticsInfo.setVisibility(View.VISIBLE);
            viewLogisticsLine.setVisibility(View.VISIBLE);
            llOrderOperation.setVisibility(View.VISIBLE);
            tvDeleteOrder.setVisibility(View.VISIBLE);
            tvWatchLogistics.setVisibility(View.VISIBLE);
            loadLogistics(orderId);
        }
        //当前状态已取消
        if ("60".equals(orderDetailBean.getDetail().getV4OrderInfo().getStatus())) {
            // Status "60" offers delete only.
            tvShifuPrice.setText("¥" + decimalFormat.format(orderDetailBean.getDetail().getV4OrderInfo().getOriginalPrice()));
            llOrderOperation.setVisibility(View.VISIBLE);
            tvDeleteOrder.setVisibility(View.VISIBLE);
        }
        //当前状态是已退款
        if ("70".equals(orderDetailBean.getDetail().getV4OrderInfo().getStatus())) {
            // Status "70" offers delete only and keeps the logistics row hidden.
            tvShifuPrice.setText("¥" + decimalFormat.format(orderDetailBean.getDetail().getV4OrderInfo().getOriginalPrice()));
            llLogisticsInfo.setVisibility(View.GONE);
            llOrderOperation.setVisibility(View.VISIBLE);
            tvDeleteOrder.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        loadOrderDetail();
        // The spinner is cleared right away while loadOrderDetail is still running asynchronously,
        // so it does not track the request's completion.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // Every tap passes through ClickGuard.isFastClick() first; when it returns true the tap
        // does nothing.
        if (!ClickGuard.isFastClick()) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                // The logistics row and the view-logistics button share one handler.
                case R.id.ll_logistics_info:
                case R.id.tv_watch_logistics:
                    //跳转物流信息
                    openLogistics();
                    break;
                case R.id.tv_copy:
                    //复制订单号
                    if (orderDetail != null) {
                        CommonUtils.copyTextToClipboard(this, orderDetail.getDetail().getV4OrderInfo().getOrderSn());
                    }
                    break;
                case R.id.tv_cancel_order:
                    //取消订单
                    showCancelOrderDialog();
                    break;
                case R.id.tv_delete_order:
                    //删除订单
                    showDeleteOrderDialog();
                    break;
                case R.id.tv_now_pay:
                    //立即支付
                    requestPayWays();
                    break;
                case R.id.tv_continue_pay:
                    //继续支付
                    TimesPayActivity.start(this, orderId, true);
                    break;
                case R.id.tv_remind_delivery:
                    //提醒发货
                    remindDelivery(orderId);
                    break;
                case R.id.tv_confirm_goods:
                    //确认收货
                    showConfirmGoodsDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 确认删除订单
     */
    private void showDeleteOrderDialog() {
        // The dialog is shown before its listeners are attached; the first button only dismisses
        // and the second sends the delete request.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleVisible(false)
                .setContentText("确认删除订单?")
                .show();
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonClickListeners(
                new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        deleteOrder(orderId);
                    }
                });
    }

    /**
     * 确认收货弹窗
     */
    private void showConfirmGoodsDialog() {
        // Same two-button pattern as the delete dialog; the second button sends the receipt
        // confirmation.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleVisible(false)
                .setContentText("确认收到货物?")
                .show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonClickListeners(
                new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        confirmReceipt(orderId);
                    }
                });
    }

    /**
     * 打开物流
     */
    private void openLogistics() {
        // logistics is fetched only for statuses "40" and "50", so in any other status, or before
        // the tracking answer, this ends in the no-info toast.
        if (logistics != null && logistics.getOrderExpress().size() > 0) {
            // With one parcel the tracking page opens in the in-app web view. The base address
            // stored under "EXPRESS" gets the tracking number, courier company, company name
            // (empty when the record has no other block) and the session token as query
            // parameters.
            if (logistics.getOrderExpress().size() == 1) {
                //如果只有一条物流信息跳转详情
                WebActivity.start(
                        this,
                        SharedPrefs.getString("EXPRESS") + "?id="
                                + logistics.getOrderExpress().get(0).getV4ExpressRecord().getTrackingNumber()
                                + "&company=" + logistics.getOrderExpress().get(0).getV4ExpressRecord().getCourierCompany()
                                + "&companyName=" + (logistics.getOrderExpress().get(0).getOther() == null ? ""
                                    : logistics.getOrderExpress().get(0).getOther().getCompanyName())
                                + "&token=" + SdkConfig.getInstance().getToken(), "物流信息");
            } else {
                // Two or more parcels open the list screen, which loads them by order id.
                LogisticsDetailActivity.start(this, orderId);
            }
        } else {
            ToastUtils.show(this, "暂无物流信息");
        }
    }

    /**
     * 删除订单
     */
    private void deleteOrder(int id) {
        OrderIdParams params = new OrderIdParams();
        params.setId(id);
        // Deletion goes through the closeOrder endpoint of NewVersionService with only the order
        // id.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).closeOrder(params)
                .subscribe(new Subscriber<OrderBaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(OrderDetailActivity.this, throwable.getMessage());
                    }

                    @Override
                    public void onNext(OrderBaseBean bean) {
                        //关闭页面
                        finish();
                        // On success the screen closes and no reload follows.
                        ToastUtils.show(OrderDetailActivity.this, "删除成功");
                    }
                }));
    }

    /**
     * 显示取消订单弹窗
     */
    private void showCancelOrderDialog() {
        // Same two-button pattern; the second button runs cancelOrder.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleVisible(false)
                .setContentText("确认取消订单?")
                .show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonClickListeners(
                new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        //执行取消操作
                        cancelOrder(orderId);
                    }
                });
    }

    /**
     * 显示申请退款弹窗
     */
    private void showRefundDialog() {
        // Same two-button pattern; the second button runs applyRefund.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleVisible(false)
                .setContentText("确认退款吗?")
                .show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonClickListeners(
                new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        //申请退款
                        applyRefund(orderId);
                    }
                });
    }

    /**
     * 申请退款
     */
    private void applyRefund(final int id) {
        OrderIdParams params = new OrderIdParams();
        params.setId(id);
        // The refund goes through the getOrderState endpoint; on success the order reloads and a
        // toast says the money went back to the in-app account.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getOrderState(params)
                .subscribe(new Subscriber<OrderBaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(OrderDetailActivity.this, throwable.getMessage());
                    }

                    @Override
                    public void onNext(OrderBaseBean orderBaseBean) {
                        //刷新页面
                        loadOrderDetail();
                        ToastUtils.show(OrderDetailActivity.this, "申请成功,钱已退回爱丁猫账户");
                    }
                }));
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final int id) {
        OrderIdParams params = new OrderIdParams();
        params.setId(id);
        // Cancellation goes through the queryOrder endpoint; success reloads the order so the
        // status and buttons update.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).queryOrder(params)
                .subscribe(new Subscriber<OrderBaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(OrderDetailActivity.this, throwable.getMessage());
                    }

                    @Override
                    public void onNext(OrderBaseBean orderBaseBean) {
                        //刷新页面
                        loadOrderDetail();
                        ToastUtils.show(OrderDetailActivity.this, "取消成功");
                    }
                }));
    }

    /**
     * 提醒发货
     */
    private void remindDelivery(final int id) {
        OrderIdParams params = new OrderIdParams();
        params.setId(id);
        // Since reminding changes nothing shown on screen, success produces only a toast.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).remindShipment(params)
                .subscribe(new Subscriber<OrderBaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(OrderDetailActivity.this, throwable.getMessage());
                    }

                    @Override
                    public void onNext(OrderBaseBean orderBaseBean) {
                        ToastUtils.show(OrderDetailActivity.this, "已接收到您的申请，请耐心等待哦~");
                    }
                }));
    }

    /**
     * 确认收货
     */
    private void confirmReceipt(final int id) {
        OrderIdParams params = new OrderIdParams();
        params.setId(id);
        // Receipt confirmation goes through the confirmOrder endpoint.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).confirmOrder(params)
                .subscribe(new Subscriber<OrderBaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(OrderDetailActivity.this, throwable.getMessage());
                        // The order reloads after a failure too, so the screen reflects whatever
                        // state the server holds after the attempt.
                        loadOrderDetail();
                    }

                    @Override
                    public void onNext(OrderBaseBean orderBaseBean) {
                        loadOrderDetail();
                    }
                }));
    }

    /**
     * 加载物流信息
     */
    private void loadLogistics(final int id) {
        OrderIdParams params = new OrderIdParams();
        params.setId(id);
        // Only bindOrderDetail calls this, for statuses "40" and "50"; the answer is also kept for
        // openLogistics.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getOrderLogistics(params)
                .subscribe(new Subscriber<OrderLogisticsBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(OrderDetailActivity.this, throwable.getMessage());

                    }

                    @Override
                    public void onNext(OrderLogisticsBean bean) {
                        // logistics is set before the checks, so an empty answer still replaces an
                        // older one and openLogistics then shows its no-info toast.
                        logistics = bean;
                        if (bean == null || bean.getOrderExpress().size() <= 0) {
                            tvLogisticsInfo.setText("暂无更新，请耐心等待");
                            tvLogisticsTime.setText("暂无更新，请耐心等待");
                            return;
                        }
                        // Two or more records produce a summary with the parcel count, e.g. three
                        // records give "该订单已拆成3个包裹发出，点击查看物流可查看详情", timed by the first record's
                        // creation time.
                        if (bean.getOrderExpress().size() >= 2) {
                            tvLogisticsInfo.setText("该订单已拆成" + bean.getOrderExpress().size() + "个包裹发出，点击查看物流可查看详情");
                            tvLogisticsTime.setText(bean.getOrderExpress().get(0).getV4ExpressRecord().getCreatetime());
                        }
                        // Exactly one record shows that record's newest tracking line and time,
                        // taken from its other block.
                        if (bean.getOrderExpress().size() == 1) {
                            tvLogisticsInfo.setText(bean.getOrderExpress().get(0).getOther().getNewestInfo());
                            tvLogisticsTime.setText(bean.getOrderExpress().get(0).getOther().getNewestTime());
                        }
                    }
                }));
    }

    /**
     * 获取支付方式
     */
    private void requestPayWays() {
        PayWayParams params = new PayWayParams();
        params.setIsPartial("0");
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getPayWay(params)
                .subscribe(new Subscriber<PayWayBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(OrderDetailActivity.this, throwable.getMessage());
                    }

                    @Override
                    public void onNext(PayWayBean payWayBean) {
                        // A null answer or an empty list shows nothing. Otherwise the first way is
                        // preselected in the list and in payWay before the dialog opens, so
                        // confirming without a tap pays with the first way.
                        if (payWayBean != null && payWayBean.getPayWays().size() > 0) {
                            payWays = payWayBean.getPayWays();
                            payWays.get(0).setSelect(true);
                            payWay = payWays.get(0).getPay_way();
                            showPayWayDialog();
                        }
                    }
                }));
    }

    /**
     * 显示支付方式选择弹窗
     */
    private void showPayWayDialog() {
        // Does nothing until requestPayWays has filled payWays; each call builds a new dialog and
        // adapter over the same list, keeping earlier selection flags.
        if (payWays != null) {
            //获取实例
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AdmDialog);
            //获取布局
            View view = View.inflate(this, R.layout.dialog_select_pay_way, null);
            //绑定控件
            RecyclerView mRv = (RecyclerView) view.findViewById(R.id.recycle_view_pay_way);
            View cancel = view.findViewById(R.id.tv_cancel);
            View confirm = view.findViewById(R.id.tv_confirm);
            //设置适配器
            payWayAdapter = new PayWayAdapter(payWays);
            mRv.setAdapter(payWayAdapter);
            mRv.setLayoutManager(new LinearLayoutManager(this));
            //适配器监听
            payWayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //更新选择中状态
                    for (PayWayBean.PayWaysBean bean : payWays) {
                        // Selection is exclusive: every flag is cleared before the tapped row is
                        // set and payWay updated, and setNewData then redraws the rows from the
                        // changed list.
                        bean.setSelect(false);
                    }
                    payWays.get(position).setSelect(true);
                    payWay = payWays.get(position).getPay_way();
                    //刷新
                    payWayAdapter.setNewData(payWays);
                    payWayAdapter.loadMoreComplete();
                }
            });
            //取消按钮
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog; payWay keeps the last selection.
                    payWayDialog.dismiss();
                }
            });
            //确定
            confirm.setOnClickListener(new View.OnClickListener() {
                // Confirm dismisses the dialog and then pays with whatever payWay holds at that
                // moment.
                @Override
                public void onClick(View v) {
                    //关闭弹窗
                    payWayDialog.dismiss();
                    //进行支付
                    payBySelectedWay();
                }
            });
            builder.setView(view);
            //设置dialog可消失
            builder.setCancelable(true);
            //从builder中获取dialog
            payWayDialog = builder.create();
            // The width is set after show() to 85% of the display width: a 1080-pixel-wide display
            // gives a 918-pixel dialog.
            payWayDialog.show();
            //设置dialog宽度//获取屏幕宽对象
            Display d = this.getWindowManager().getDefaultDisplay();
            //获取对话框当前的参值
            WindowManager.LayoutParams p = payWayDialog.getWindow().getAttributes();
            //宽度为屏幕宽度*0.85
            p.width = (int) (d.getWidth() * 0.85);
            //设置生效
            payWayDialog.getWindow().setAttributes(p);
        }
    }

    /**
     * 支付
     */
    private void payBySelectedWay() {
        // Branches on payWay: 10 pays from balance, 20 opens split payment, and every other code
        // goes to requestPay with an empty password.
        switch (payWay) {
            // 余额支付
            case 10: {
                // A remaining amount above zero means the balance cannot cover the order: price
                // 100 and balance 30 leave 70. The user can open the wallet, where a recharge
                // posts a RechargeEvent that reloads the balance, or cancel, which reloads the
                // order.
                if (getAmountToPay() > 0) {
                    new android.app.AlertDialog.Builder(this)
                            .setTitle(R.string.menu_alert)
                            .setMessage(R.string.goods_pay_balance_dialog_msg)
                            .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PersonalWalletActivity.start(OrderDetailActivity.this);
                                }
                            })
                            .setNegativeButton(R.string.menu_delete_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loadOrderDetail();
                                }
                            })
                            .show();
                } else {
                    // 余额足够, 输入密码支付
                    confirmPayWithPassword();
                }
                break;
            }
            // Split payment leaves this screen for the same target as the continue-pay button.
            case 20:
                //去分次支付
                if (payWays != null) {
                    TimesPayActivity.start(this, orderId, true);
                }
                break;
            default: {
                // Third-party ways send an empty password; requestPay later reads payWay to choose
                // Alipay or WeChat handling.
                PayOrderParams params = new PayOrderParams();
                params.setOrderId(orderId);
                params.setPassword("");
                params.setPayType("" + payWay);
                pay(params);
                break;
            }
        }
    }

    /**
     * 密码支付
     */

    private void confirmPayWithPassword() {
        // Without a phone number in the session the password step is skipped. After the user
        // confirms an alert, payment is requested with an empty password; cancelling reloads the
        // order.
        if (TextUtils.isEmpty(SessionManager.getInstance().getPhone())) {
            new android.app.AlertDialog.Builder(this, R.style.BDAlertDialog)
                    .setTitle(R.string.pay_adm_alert_title)
                    .setMessage(R.string.pay_adm_alert_msg)
                    .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PayOrderParams params = new PayOrderParams();
                            params.setOrderId(orderId);
                            params.setPassword("");
                            params.setPayType("" + payWay);
                            pay(params);
                        }
                    }).setNegativeButton(R.string.menu_delete_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loadOrderDetail();
                }
            }).show();
        } else {
            // The dialog is created once and reused by later attempts.
            if (passwordDialog == null) {
                passwordDialog = new InputPasswordDialog(OrderDetailActivity.this, new InputPasswordDialog.PasswordCallback() {
                    @Override
                    public void onPasswordEntered(final String password) {
                        // The entered password is first checked through the user API. Only a
                        // successful check leads to the payment request, which then carries the
                        // same password.
                        final int user_id = SessionManager.getInstance().getUserInfo().getUser_id();
                        showLoadingDefault();
                        ApiManager.getInstance().getUserApi().verifyPayPassword(user_id, password, new WeakContextCallback(OrderDetailActivity.this) {
                            @Override
                            public void onDataReceived(Object data) {
                                // The payload is cast to Void and not used; reaching here means
                                // the check succeeded.
                                handleVerified((Void) data);
                            }

                            public void handleVerified(Void v) {
                                dismissLoadingDialog();
                                if (passwordDialog != null) {
                                    passwordDialog.dismiss();
                                }
                                // 请求支付
                                PayOrderParams params = new PayOrderParams();
                                params.setOrderId(orderId);
                                params.setPassword(password);
                                params.setPayType("" + payWay);
                                pay(params);
                            }

                            @Override
                            public void onException(String errorMsg) {
                                // A failed check only removes the loading indicator; this path
                                // does not dismiss the password dialog.
                                super.onException(errorMsg);
                                dismissLoadingDialog();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the password closes the dialog and reloads the order.
                        passwordDialog.dismiss();
                        loadOrderDetail();
                    }
                });
            }
            passwordDialog.show();
        }
    }

    /**
     * 支付
     */
    private void pay(final PayOrderParams params) {
        // Passes the parameters to requestPay unchanged.
        requestPay(params);
    }

    /**
     * 请求支付信息并执行支付
     */
    private void requestPay(PayOrderParams params) {
        // Loading stays up until the pay-info answer; on error the order reloads with no toast.
        showLoadingDefault();
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getPayOrderInfo(params)
                .subscribe(new Subscriber<PayOrderInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissLoadingDialog();
                        //刷新内容
                        loadOrderDetail();
                    }

                    @Override
                    public void onNext(PayOrderInfo payOrderInfo) {
                        dismissLoadingDialog();
                        // The branch reads the field payWay, not params, so payWay must still hold
                        // the way used to build params. 0 hands the Alipay body to PayUtils, 1
                        // copies the seven WeChat fields into a PayReq, and any other value,
                        // including balance, calls PayUtils.onRechargeSuccess().
                        if (payWay == 0) {
                            PayUtils.payWithAlipay((Context) OrderDetailActivity.this, payOrderInfo.getAlipay().getBody());
                        } else if (payWay == 1) {
                            PayReq req = new PayReq();
                            req.sign = payOrderInfo.getWechat().getSign();
                            req.prepayId = payOrderInfo.getWechat().getPrepayId();
                            req.partnerId = payOrderInfo.getWechat().getPartnerId();
                            req.appId = payOrderInfo.getWechat().getAppId();
                            req.packageValue = payOrderInfo.getWechat().getPackageValue();
                            req.timeStamp = payOrderInfo.getWechat().getTimeStamp();
                            req.nonceStr = payOrderInfo.getWechat().getNonceStr();
                            // Nothing here waits for the payment result; onEvent(EventPayFinish)
                            // reloads the order when that event is posted.
                            WxPayHelper.pay(OrderDetailActivity.this, req);
                        } else {
                            //余额付款
                            PayUtils.onRechargeSuccess();
                        }
                    }
                }));
    }

    /*余额支付相关*/

    /**
     * 获取需要支付的金额
     */
    private double getAmountToPay() {
        double shouldPay = getTotalPrice();
        if (accountMoney != null) {
            // The balance arrives in cents: 3000 becomes 30.0.
            double balance = accountMoney.getAvailable_money_cent() / 100.0;
            // 应该支付金额减去可用余额
            shouldPay -= balance <= shouldPay ? balance : shouldPay;
        }
        // The balance is subtracted but never by more than the price, so the result is not below
        // zero: price 100 with balance 30 returns 70, and with balance 150 returns 0. If the
        // balance has not loaded, the full price is returned.
        return shouldPay;
    }

    /**
     * 获取商品总价
     */
    private double getTotalPrice() {
        // The total used for balance payment is the order's original price.
        return getOriginalPrice();
    }

    /**
     * 获取原价
     */
    public double getOriginalPrice() {
        // orderDetail must already be loaded; the pay button that leads here is shown only by
        // bindOrderDetail. A negative price is clamped to 0.
        double originalPrice = orderDetail.getDetail().getV4OrderInfo().getOriginalPrice();
        if (originalPrice < 0) originalPrice = 0;
        return originalPrice;
    }

    /**
     * 加载用户账户余额
     */
    private TaskBatch.BatchTask loadAccountMoney() {
        // The user id comes from the current session. The returned task is marked success only
        // when a non-null balance arrives and fail on an error; a null balance marks neither.
        int user_id = SessionManager.getInstance().getUserInfo().getUser_id();
        final TaskBatch.BatchTask batchTask = TaskBatch.createTask();
        ApiManager.getInstance().getUserApi().getAccountMoney(user_id, new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                handleAccountMoney((AccountMoney) data);
            }

            public void handleAccountMoney(AccountMoney money) {
                if (money != null) {
                    // accountMoney keeps its old value when the answer is null.
                    accountMoney = money;
                    batchTask.markSuccess();
                }
            }

            @Override
            public void onException(String errorMsg) {
                super.onException(errorMsg);
                batchTask.markFail();
            }
        });
        return batchTask;
    }

    /**
     * A recharge reloads the balance so the next balance payment uses the new amount.
     */
    public void onEvent(RechargeEvent event) {
        loadAccountMoney();
    }

    /**
     * A finished payment reloads the order to show its paid state.
     */
    public void onEvent(EventPayFinish event) {
        //加载订单付款后界面
        loadOrderDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first after onCreate and returns from the wallet,
        // chat, return, logistics or split-payment screens, so the status shown follows changes
        // made elsewhere.
        loadOrderDetail();
    }

    /**
     * 打开订单详情
     */
    public static final void start(Context context, int id) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // The extra key must match the one findViews reads; without the extra, orderId falls back
        // to 0.
        intent.putExtra("com.talbenex.xianmao.SALE_ID", id);
        context.startActivity(intent);
    }
}
