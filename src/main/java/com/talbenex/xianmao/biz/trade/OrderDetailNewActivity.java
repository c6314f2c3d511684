/*
 * Shows the detail of one trade order. It reads an order id from the launching Intent, fetches the
 * detail from the trade API, and fills the status, amounts, times, address, goods row and pay-way
 * list from the returned order. resolveStatus turns the order's status fields into a TradeStatus,
 * and updateButtonVisibility turns that into the action buttons that are shown. Clicks arrive in
 * onClick; each action calls a trade API through a WeakContextCallback, changes button visibility
 * on success and sends a refresh broadcast so an order list can reload. orderInfo and storeOrder
 * are set only once a detail with goods has been shown, so the handlers that read them depend on a
 * finished load. Pay-flow and QR-scan results come back through onActivityResult.
 */
package com.talbenex.xianmao.biz.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbenex.config.SdkConfig;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.adapter.goods.GoodsItemHolder;
import com.talbenex.xianmao.biz.buyback.DeclaractionActivity;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.goods.widget.RecommendGoodsGridLayout;
import com.talbenex.xianmao.biz.pay.AlonePayActivity;
import com.talbenex.xianmao.biz.step.ReturnStepListActivity;
import com.talbenex.xianmao.biz.trade.payway.PayWayAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.eventbus.FinishEvent;
import com.talbenex.xianmao.framework.eventbus.PaySuccessEvent;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import com.talbenex.xianmao.framework.model.MailInfoVo;
import com.talbenex.xianmao.framework.model.OrderDelayInfo;
import com.talbenex.xianmao.framework.model.PayOrderWayVo;
import com.talbenex.xianmao.framework.model.RemindDeliverVo;
import com.talbenex.xianmao.framework.model.TradeOrderDetailVo;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.framework.model.TradeOrderStatusVo;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.newversion.web.WebActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.widget.NoScrollListView;
import com.talbenex.xianmao.widget.RemainTimeTextView;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.bottomSheet.BottomSheet;
import com.talbenex.xianmao.widget.bottomSheet.BottomSheetListener;
import com.talbenex.xianmao.widget.dialog.InputPasswordDialog;
import com.talbenex.xianmao.widget.dialog.PayTipDialog;
import com.talbenex.xianmao.widget.dialog.SendGoodsDialog;
import com.talbenex.xianmao.widget.qrcode.QRCodeScanActivity;
import com.belnevio.freeza.image.MagicImageView;
import com.belnevio.freeza.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailNewActivity extends AdBaseActivity implements RemainTimeTextView.OnTimingListener{

    /**
     * Used when launching the QR scanner from the send-goods dialog and again when matching its
     * result in onActivityResult, so it must stay different from the codes 1 and 2 handled there.
     */
    private static final int REQUEST_CODE_SCAN = 10;

    /**
     * Passes only the order id. requestPosition then stays -1 and refresh broadcasts get the
     * suffix 0.
     */
    public static void start(Context context, String orderId) {
        ActivityNavigator.startActivityWithStringExtra(context, "com.talbenex.xianmao.BUNDLE_ORDER_ID", orderId, OrderDetailNewActivity.class);
    }

    /**
     * isSimple is stored as the BUNDLE_PARAM extra and becomes simpleMode. In that mode the
     * state-changing buttons are hidden and the goods row is bound together with the buyer.
     */
    public static void startWithParam(Context context, String orderId, boolean isSimple) {
        Intent intent = new Intent(context, OrderDetailNewActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID", orderId);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_PARAM", isSimple);
        context.startActivity(intent);
    }

    /**
     * position is read back into requestPosition; the caller gets its result under RequestCode.
     */
    public static void startForResult(Activity context, String orderId, int position,int RequestCode) {
        Intent intent = new Intent(context, OrderDetailNewActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID", orderId);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_POS",position);
        context.startActivityForResult(intent,RequestCode);
    }

    /**
     * select becomes the BUNDLE_TYPE extra that sendRefreshBroadcast appends to its action. The
     * result goes to the fragment, not to the activity. The serialized order rides along in the
     * Intent, but this screen fills its views from the API fetch keyed by orderId.
     */
    public static void startFromFragment(Fragment fragment, Activity context, String orderId, int position, int RequestCode, int select, TradeOrderInfo order) {
        Intent intent = new Intent(context, OrderDetailNewActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID", orderId);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_POS",position);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", select);
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.talbenex.xianmao.BUNDLE_ORDER", order);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent,RequestCode);
    }

    /**
     * Goods id of the first goods item of the loaded order, set in showDetail.
     */
    private String goodsId;
    /**
     * Read from the Intent on every load and passed to each trade API call made from this screen.
     */
    private String orderId;

    private PayWayAdapter payWayAdapter;

    private NoScrollListView payWayList;
    private ScrollView scrollView;

    private RecommendGoodsGridLayout recommendGrid;
    private GoodsItemHolder goodsItemHolder;
    private LinearLayout goodsContainer;
    private TextView nameText;
    private TextView cityText;
    private TextView msgText;
    private TextView phoneText;
    private TextView paidText;
    private TextView numberText;
    private TextView createText;
    private TextView payText;
    private TextView successText;
    private TextView copyText;
    private TextView orderStateText;
    private RemainTimeTextView remainTimeView;
    private View postageView;
    private View payLine;
    private View addressView;
    /**
     * Order from the last loaded detail that had goods; it stays null before that. It is read by
     * the pay, pay-tip and logistics click handlers.
     */
    private TradeOrderInfo orderInfo;

    private MagicImageView orderStateImage;

    private Button cancelButton; //取消订单

    private Button boughtPayButton; //立即支付
    private Button noticeDeliverButton;
    private Button deleteOrderButton; //删除订单
    private Button lookEmsButton; //物流详情
    private Button confirmReceivedButton; //确认收货
    private Button linkSellerButton; //联系卖家
    private Button linkAdviserButton;
    private Button payTipButton; //支付提示
    private Button delayButton; //订单延期

    /**
     * order_status of the loaded order, passed on to ReturnStepListActivity.
     */
    private int orderStatus;
    /**
     * Switches the page between loading, failure (with retry) and content.
     */
    private StatusViewHelper<ViewGroup> emptyHelper;
    /**
     * -1 when the launching Intent has no position extra.
     */
    private int requestPosition = -1;
    /**
     * When true, hideActionButtons runs after the buttons are set up, and the goods row shows the
     * buyer.
     */
    private boolean simpleMode = false;

    /**
     * Only one password dialog is kept. confirmReceived dismisses and drops the old one before it
     * makes a new one.
     */
    private InputPasswordDialog passwordDialog;
    /**
     * Created on the first pay click for a non-store order and reused after that. It receives
     * every activity result and is released in onDestroy.
     */
    private PayFlow payFlow = null;
    /**
     * The open send-goods dialog, kept so that a scan result can fill its express number. It is
     * cleared once the goods are sent.
     */
    private SendGoodsDialog dialog;
    /**
     * True when trade_type is 9. This hides the address, postage and logistics views and sends
     * payment to AlonePayActivity instead of PayFlow.
     */
    private boolean storeOrder = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_new_layout);
        // Views and emptyHelper must exist before the fetch starts, because its callback writes to
        // them.
        initViews();
        loadOrderDetail();
        // Registering lets onEvent(FinishEvent) close this screen; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payFlow != null) {
            // Lets the pay flow free what it holds before the activity goes away.
            payFlow.release();
        }
        // Unregisters so the bus no longer delivers events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds the views, sends their clicks to onClick, reads the position and simple-mode extras,
     * and leaves the page in its loading state until the fetch answers.
     */
    private void initViews() {
        setupTitleBar();
        recommendGrid = findViewById(R.id.recommend_grid_layout);
        payWayList = findViewById(R.id.pay_way_list);
        goodsContainer = findViewById(R.id.goods_view);
        nameText = findViewById(R.id.order_name_text);
        cityText = findViewById(R.id.order_city_text);
        msgText = findViewById(R.id.order_msg_info_text);
        phoneText = findViewById(R.id.order_phone_text);
        paidText = findViewById(R.id.paid_text);
        numberText = findViewById(R.id.number_text);
        createText = findViewById(R.id.create_text);
        payText = findViewById(R.id.pay_text);
        successText = findViewById(R.id.success_text);
        copyText = findViewById(R.id.copy_text);
        copyText = (TextView) findViewById(R.id.copy_text);
        orderStateText = (TextView) findViewById(R.id.order_state_text);
        scrollView = findViewById(R.id.root_view);
        remainTimeView = findViewById(R.id.voluntary_time);
        payLine = findViewById(R.id.pay_line);
        orderStateImage = findViewById(R.id.order_state_img);
        noticeDeliverButton = findViewById(R.id.btn_notice_deliver);
        deleteOrderButton = findViewById(R.id.btn_delete_order);
        lookEmsButton = findViewById(R.id.btn_look_ems);
        confirmReceivedButton = findViewById(R.id.btn_confirm_received);
        linkAdviserButton = findViewById(R.id.link_adviser);
        linkSellerButton = findViewById(R.id.link_seller);
        cancelButton = findViewById(R.id.order_cancel);
        boughtPayButton = findViewById(R.id.btn_bought_pay);
        delayButton = findViewById(R.id.btn_order_delay);
        payTipButton = findViewById(R.id.pay_tip_icon);
        addressView = findViewById(R.id.address_view);
        postageView = findViewById(R.id.postage_view);

        // All these buttons share onClick below, which dispatches by view id.
        delayButton.setOnClickListener(this);
        boughtPayButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        linkSellerButton.setOnClickListener(this);
        linkAdviserButton.setOnClickListener(this);
        confirmReceivedButton.setOnClickListener(this);
        lookEmsButton.setOnClickListener(this);
        deleteOrderButton.setOnClickListener(this);
        noticeDeliverButton.setOnClickListener(this);
        copyText.setOnClickListener(this);
        requestPosition = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_POS", -1);
        simpleMode = getIntent().getBooleanExtra("com.talbenex.xianmao.BUNDLE_PARAM", false);

        // Retry shows loading again and re-runs the fetch with the same order id from the Intent.
        emptyHelper = new StatusViewHelper<>(this, (ViewGroup) findViewById(R.id.empty_layout_parent));
        emptyHelper.showLoading();
        emptyHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyHelper.showLoading();
                loadOrderDetail();
            }
        });
    }

    /**
     * An empty or missing order id closes the screen without any request.
     */
    private void loadOrderDetail() {
        orderId = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID");
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }
        ApiManager.getInstance().getTradeApi().getOrderDetail(orderId, new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                handleDetail((TradeOrderDetailVo) data);
            }

            private void handleDetail(TradeOrderDetailVo detailVo) {
                if (detailVo != null && detailVo.getOrder_info() != null) {
                    // refund_remaining arrives as seconds left and is rewritten in place as an
                    // absolute end time in milliseconds. For example, 3600 received at time T
                    // becomes T + 3,600,000. Each fetch gets fresh data, so the conversion never
                    // runs twice on one value.
                    detailVo.getOrder_info().setRefund_remaining(System.currentTimeMillis() + detailVo.getOrder_info().getRefund_remaining() * 1000L);
                }
                showDetail(detailVo);
            }
        });
    }

    /**
     * A null detail, for example after a failed parse, shows the failure view with retry; anything
     * else shows the content.
     */
    private void showDetail(TradeOrderDetailVo detailVo) {
        if (detailVo == null) {
            emptyHelper.showFail();
            return;
        }
        emptyHelper.showContent();
        // Status, amounts, times and orderInfo are filled only when the order has at least one
        // goods item. Otherwise only the number field changes, to the unknown text.
        if (detailVo.getOrder_info() != null && detailVo.getOrder_info().getGoods_list() != null && detailVo.getOrder_info().getGoods_list().size() > 0) {

            storeOrder = detailVo.getOrder_info().getTrade_type() == 9;
            orderStatus = detailVo.getOrder_info().getOrder_status();
            orderStateImage.loadImage(detailVo.getOrder_info().getStatusDescIcon());
            // Only the first goods item is used, both here and for the goods row below.
            goodsId = detailVo.getOrder_info().getGoods_list().get(0).getGoods_id();
            orderStateText.setText(detailVo.getOrder_info().getStatus_desc());
            View view = findViewById(R.id.paid_view);
            // An actual_pay of zero hides the paid row, its divider and the pay-way list together.
            if (detailVo.getOrder_info().getActual_pay() != 0) {
                paidText.setText(getString(R.string.goods_price, String.valueOf(detailVo.getOrder_info().getActual_pay())));
            } else {
                view.setVisibility(View.GONE);
                payLine.setVisibility(View.GONE);
                payWayList.setVisibility(View.GONE);
            }

            numberText.setText(detailVo.getOrder_info().getOrderId());
            // A time of zero means unset and leaves the text as the layout has it; non-zero values
            // are passed straight to formatDate.
            if (detailVo.getOrder_info().getCreate_time() != 0) {
                createText.setText(CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss",
                        detailVo.getOrder_info().getCreate_time()));
            }
            if (detailVo.getOrder_info().getPay_time() != 0) {
                payText.setText(CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss",
                        detailVo.getOrder_info().getPay_time()));
            }
            if (detailVo.getOrder_info().getFinish_time() != 0) {
                successText.setText(CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss",
                        detailVo.getOrder_info().getFinish_time()));
            }
            orderInfo = detailVo.getOrder_info();
            // The tip button only becomes visible and clickable when a tip exists, so its click
            // handler always finds orderInfo already set.
            if (detailVo.getOrder_info().getPayTipVo() != null) {
                payTipButton.setVisibility(View.VISIBLE);
                payTipButton.setOnClickListener(this);
            }
            startReceiveTimer(detailVo.getOrder_info());
        } else {
            numberText.setText(R.string.order_detail_unknow);
        }

        // storeOrder is only assigned in the goods branch above, so without goods it keeps its
        // last value, which is false on a first load.
        if (!storeOrder) {
            if (detailVo.getAddress_info() != null) {
                nameText.setText(detailVo.getAddress_info().getReceiver());
                // Area detail and street address are joined with no separator.
                cityText.setText(detailVo.getAddress_info().getArea_detail() + detailVo.getAddress_info().getAddress());
                phoneText.setText(detailVo.getAddress_info().getPhone());
            } else {
                nameText.setText(R.string.order_detail_unknow);
                cityText.setText(R.string.order_detail_unknow);
                phoneText.setText(R.string.order_detail_unknow);
            }
            if (detailVo.getOrder_info() != null && !TextUtils.isEmpty(detailVo.getOrder_info().getMessage())) {
                msgText.setText(detailVo.getOrder_info().getMessage());
            } else {
                // With no buyer message, a literal placeholder is shown instead of an empty field.
                msgText.setText("无");
            }
        } else {
            addressView.setVisibility(View.GONE);
        }
        // The remaining-price row appears only for a non-zero remain_price with pay_status 1 and
        // order_status 0.
        if (detailVo.getOrder_info() != null && detailVo.getOrder_info().getRemain_price() != 0 && detailVo.getOrder_info().getPay_status() == 1 && detailVo.getOrder_info().getOrder_status() == 0) {
            findViewById(R.id.paid_remain_view).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.paid_remain_text)).setText(getString(R.string.goods_price, String.valueOf(detailVo.getOrder_info().getRemain_price())));
        }

        goodsItemHolder = new GoodsItemHolder(this);
        // Inserting at index 0 puts the goods row above whatever the container already holds.
        goodsContainer.addView(goodsItemHolder.createCommonItemView(), 0);
        // Buttons and pay ways depend on goods data, so an order without goods stops here with the
        // goods row left unbound.
        if (detailVo.getOrder_info() == null || detailVo.getOrder_info().getGoods_list() == null || detailVo.getOrder_info().getGoods_list().isEmpty()) {
            return;
        }

        //更新按钮
        updateButtons(detailVo.getOrder_info());
        setupPayWays(detailVo.getOrder_info().getPayOrderWayList());

        if (simpleMode) {
            // Buttons are hidden after updateButtons has run, so simple mode overrides whatever
            // that call turned on.
            hideActionButtons();
            goodsItemHolder.bindWithUser(detailVo.getOrder_info().getGoods_list().get(0), formatBuyBackTime(detailVo.getOrder_info().getFinish_time()), detailVo.getOrder_info().getLogic_type(), detailVo.getOrder_info().getBuyerVo(), detailVo.getOrder_info().getTrade_type());
        } else {
            goodsItemHolder.bindOrderInfo(detailVo.getOrder_info().getGoods_list().get(0), formatBuyBackTime(detailVo.getOrder_info().getFinish_time()), detailVo.getOrder_info().getLogic_type(), detailVo.getOrder_info().getTrade_type());
        }

        if (storeOrder) {
            postageView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every button that changes the order, but keeps the contact and logistics buttons. A
     * visible seller button is relabelled; its click still runs linkContact.
     */
    private void hideActionButtons() {
        noticeDeliverButton.setVisibility(View.GONE);
        deleteOrderButton.setVisibility(View.GONE);
        confirmReceivedButton.setVisibility(View.GONE);
        delayButton.setVisibility(View.GONE);
        boughtPayButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        if (linkSellerButton.getVisibility() == View.VISIBLE) {
            linkSellerButton.setText("联系顾问");
        }
    }

    /**
     * A finish time of zero gives an empty label. Otherwise the finish time is offset by 90 and
     * compared with today's date. When compareDates returns 1, the label uses the before text with
     * the finish time offset by 365; otherwise it uses the later text with the 90 offset.
     */
    private String formatBuyBackTime(long orderTime) {
        if (orderTime == 0) {
            return "";
        }
        String now = CommonUtils.formatNow("yyyy-MM-dd");
        String finishTime = CommonUtils.formatDateOffset(orderTime, 90);
        if (CommonUtils.compareDates(now, finishTime) == 1) {
            return getString(R.string.buy_back_time_before, CommonUtils.formatDateOffset(orderTime, 365));
        } else {
            return getString(R.string.buy_back_time_later, finishTime);
        }
    }

    /**
     * Only logic types 1 and 3 get buttons: type 1 shows the seller contact, type 3 the adviser
     * contact, and both hide line2. Any other type leaves all buttons as the layout has them.
     */
    private void updateButtons(TradeOrderInfo order) {
        View line2 = findViewById(R.id.line2);
        switch (order.getLogic_type()) {
            case 1:
                line2.setVisibility(View.GONE);
                linkSellerButton.setVisibility(View.VISIBLE);
                updateButtonVisibility(order);
                break;
            case 3:
                line2.setVisibility(View.GONE);
                linkAdviserButton.setVisibility(View.VISIBLE);
                updateButtonVisibility(order);
                break;
        }
    }

    /**
     * The adapter is only built for a non-empty list; null or empty hides the list. After the
     * adapter is set, the page is scrolled back to the top.
     */
    private void setupPayWays(List<PayOrderWayVo> payOrderWayVos) {
        if (payOrderWayVos != null && payOrderWayVos.size() > 0) {
            payWayAdapter = new PayWayAdapter(this);
            payWayAdapter.setItems(payOrderWayVos);
            payWayList.setAdapter(payWayAdapter);
            scrollView.smoothScrollTo(0, 0);
        } else {
            payWayList.setVisibility(View.GONE);
        }
    }


    private void setupTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.ab_title);
        titleText.setText(getString(R.string.order_detail_title));
        // The back view has no case in onClick's switch, so only super.onClick acts on it.
        findViewById(R.id.back).setOnClickListener(this);
    }

    /**
     * Fetches goods related to goodsId and fills the recommendation grid.
     */
    private void loadRecommend(String goodsId) {
        ApiManager.getInstance().getSettingsApi().getRecommendGoods(goodsId,
                new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object data) {
                        handleRecommend((List<GoodsRecommendInfo>) data);
                    }

                    private void handleRecommend(List<GoodsRecommendInfo> recommendInfos) {
                        // The grid stays hidden when the activity is finishing or the list is null
                        // or empty.
                        if (isFinishing() || recommendInfos == null || recommendInfos.size() <= 0) {
                            return;
                        }
                        recommendGrid.setVisibility(View.VISIBLE);
                        recommendGrid.setItems(recommendInfos);
                    }
                });
    }

    /**
     * Shows loading and fetches an adviser to chat with. The loading indicator is dismissed on
     * error here, or later in startChat.
     */
    private void linkContact() {    //联系顾问
        showLoadingDefault();
        ApiManager.getInstance().getAdviserApi().getAdviser(new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                handleAdviser((AdviserListVo) data);
            }

            @Override
            public void onException(String errorCode) {
                super.onException(errorCode);
                dismissLoading();
            }

            // Passes the adviser, possibly null, to startChat, which also handles the null case.
            private void handleAdviser(AdviserListVo adviser) {
                startChat(adviser);
            }
        });
    }


    /**
     * Makes sure the chat login is in place for the adviser's user id before opening a chat.
     * onPost dismisses loading and opens ChatActivity only when a user came back, passing the
     * adviser's greeting and weixin id along.
     */
    private void startChat(final AdviserListVo adviser) {
        if (adviser == null) {
            dismissLoading();
            return;
        }
        HxManager.getInstance().checkChatLogin(OrderDetailNewActivity.this, adviser.getUserId(), new HxManager.OnChatListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onPost(EmUserVo userVo) {
                dismissLoading();
                if (userVo != null) {
                    ChatActivity.start(OrderDetailNewActivity.this, userVo, adviser.getGreetings(), adviser.getWeixinId());
                }
            }
        });
    }

    /**
     * Asks for confirmation before calling cancelRefund. On a non-null result it broadcasts a
     * refresh and shows the notice-deliver button again. The negative button only closes the
     * dialog.
     */
    private void showCancelRefundDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.menu_alert).setMessage(R.string.order_bought_refund_cancel_alert_msg).setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showLoadingDefault();
                ApiManager.getInstance().getTradeApi().cancelRefund(orderId, new WeakContextCallback(OrderDetailNewActivity.this) {
                    @Override
                    public void onDataReceived(Object data) {
                        handleCancelRefund((TradeOrderInfo) data);
                    }

                    private void handleCancelRefund(TradeOrderInfo tradeOrderInfo) {
                        dismissLoading();
                        if (tradeOrderInfo != null) {
                            sendRefreshBroadcast();
                            noticeDeliverButton.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onException(String errorCode) {
                        super.onException(errorCode);
                        dismissLoading();
                    }
                });

            }
        }).setNegativeButton(R.string.menu_delete_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).show();
    }


    /**
     * Sends a reminder to ship for the logged-in user's id and this order.
     */
    private void noticeDeliver() {
        showLoadingDefault();
        int userId = SessionManager.getInstance().getUserInfo().getUser_id();
        ApiManager.getInstance().getTradeApi().remindDeliver(userId, orderId, new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                handleNotice((RemindDeliverVo) data);
            }

            @Override
            public void onException(String errorCode) {
                super.onException(errorCode);
                dismissLoading();
            }

            private void handleNotice(RemindDeliverVo remindDeliverVo) {
                dismissLoading();
                // The server's message is shown as a toast only when it is non-empty.
                if (remindDeliverVo != null && !TextUtils.isEmpty(remindDeliverVo.getMessage())) {
                    ToastUtils.show(OrderDetailNewActivity.this, remindDeliverVo.getMessage());
                }
            }
        });
    }


    /**
     * Cancels the order for the logged-in user. On a non-null status it hides the cancel and pay
     * buttons and shows delete.
     */
    private void cancelOrder() {
        showLoadingDefault();
        ApiManager.getInstance().getTradeApi().cancelOrder(orderId, SessionManager.getInstance().getUserInfo().getUser_id(), new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                handleCancelOrder((TradeOrderStatusVo) data);
            }

            private void handleCancelOrder(TradeOrderStatusVo orderStatusVo) {
                dismissLoading();
                if (orderStatusVo != null) {
                    sendRefreshBroadcast();
                    cancelButton.setVisibility(View.GONE);
                    deleteOrderButton.setVisibility(View.VISIBLE);
                    boughtPayButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onException(String errorCode) {
                dismissLoading();
                super.onException(errorCode);
            }
        });
    }

    /**
     * checkBoundPhone decides whether to go on; when it returns false, no password dialog opens.
     */
    private void confirmReceived() {
        if (CommonUtils.checkBoundPhone(this, getString(R.string.bind_phone_dialog_msg_1))) {
            // Dismisses and drops any earlier dialog so that only one is on screen.
            if (passwordDialog != null) {
                if (passwordDialog.isShowing()) passwordDialog.dismiss();
                passwordDialog = null;
            }
            passwordDialog = new InputPasswordDialog(this, new InputPasswordDialog.PasswordCallback() {
                @Override
                public void onPasswordEntered(String password) {
                    confirmPassword(password);
                }

                @Override
                public void onCancel() {
                    passwordDialog.dismiss();
                }
            });
            passwordDialog.show();
        }
    }

    /**
     * The password dialog is closed before the request, so a failure does not leave it open.
     */
    private void confirmPassword(String password) {
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
        showLoadingDefault();
        ApiManager.getInstance().getTradeApi().confirmReceivedWithPassword(SessionManager.getInstance().getUserInfo().getUser_id(), orderId, password, new WeakContextCallback(this) {

            @Override
            public void onDataReceived(Object data) {
                handleConfirm((TradeOrderStatusVo) data);
            }

            private void handleConfirm(TradeOrderStatusVo orderStatusVo) {
                dismissLoading();
                // Only a returned order_status of 1 counts as received; then the confirm and delay
                // buttons are hidden. Any other result just ends the loading state.
                if (orderStatusVo != null && orderStatusVo.getOrder_status() == 1) {
                    sendRefreshBroadcast();
                    ToastUtils.show(OrderDetailNewActivity.this, R.string.shiping_status_2);
                    delayButton.setVisibility(View.GONE);
                    confirmReceivedButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onException(String errorCode) {
                dismissLoading();
                super.onException(errorCode);
            }
        });
    }

    /**
     * The response body is ignored. On success the screen broadcasts a refresh so the list can
     * drop the order, then closes.
     */
    private void deleteOrder() {
        showLoadingDefault();
        ApiManager.getInstance().getTradeApi().deleteOrder(orderId, SessionManager.getInstance().getUserInfo().getUser_id(),
                new WeakContextCallback(this) {


                    @Override
                    public void onDataReceived(Object data) {
                        handleDelete((Void) data);
                    }

                    @Override
                    public void onException(String errorCode) {
                        super.onException(errorCode);
                        dismissLoading();
                    }

                    private void handleDelete(Void aVoid) {
                        dismissLoading();
                        sendRefreshBroadcast();
                        finish();
                    }

                });
    }

    /**
     * Two steps. getOrderDelayInfo first tells whether a delay is possible: result 0 opens a
     * confirm dialog showing the server message, and any other result only toasts that message.
     * Confirming calls delayConfirmReceipt. No loading indicator is shown during either call.
     */
    private void delayOrder() {
        ApiManager.getInstance().getTradeApi().getOrderDelayInfo(orderId, new WeakContextCallback(this) {

            @Override
            public void onDataReceived(Object data) {
                handleDelay((OrderDelayInfo) data);
            }

            private void handleDelay(OrderDelayInfo orderDelayInfo) {
                if (orderDelayInfo != null) {
                    if (orderDelayInfo.getResult() == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailNewActivity.this);
                        builder.setTitle(getString(R.string.order_delay_title));
                        builder.setMessage(orderDelayInfo.getMessage());
                        builder.setPositiveButton(getString(R.string.menu_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ApiManager.getInstance().getTradeApi().delayConfirmReceipt(orderId, new WeakContextCallback(OrderDetailNewActivity.this) {

                                    @Override
                                    public void onDataReceived(Object data) {
                                        handleDelayResult((Integer) data);
                                    }

                                    private void handleDelayResult(Integer delay) {
                                        // A null or non-positive delay shows nothing. A positive
                                        // value, such as 3, is put into the success text and
                                        // triggers a refresh.
                                        if (delay != null && delay > 0) {
                                            sendRefreshBroadcast();
                                            ToastUtils.show(OrderDetailNewActivity.this, getString(R.string.order_delay_success,
                                                    delay));
                                        }
                                    }
                                });
                            }
                        });
                        builder.setNegativeButton(getString(R.string.menu_delete_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.show();
                    } else {
                        ToastUtils.show(OrderDetailNewActivity.this, orderDelayInfo.getMessage());
                    }
                }
            }

        });
    }

    /**
     * Turns the resolved TradeStatus into visible buttons. STATUS_NONE, STATUS_REFUND and
     * STATUS_REFUND_CANCEL have no case, so for them no button changes.
     */
    private void updateButtonVisibility(TradeOrderInfo order) {
        TradeStatus orderStatus = resolveStatus(order);
        switch (orderStatus) {
            case STATUS_OK:
                deleteOrderButton.setVisibility(View.VISIBLE);
                // Inside a finished order, only order_status 1 shows the logistics button, and
                // then only for non-store orders.
                switch (order.getOrder_status()) {
                    case 1:
                        if (!storeOrder) {
                            lookEmsButton.setVisibility(View.VISIBLE);
                        } else {
                            lookEmsButton.setVisibility(View.GONE);
                        }
                        break;
                }
                break;
            case STATUS_NOTICE:
                // For trade_type 4 the same button is relabelled to send. The order is stored as
                // the tag, and onClick reads it back to choose between sending and reminding.
                if (order.getTrade_type() == 4) {
                    noticeDeliverButton.setVisibility(View.VISIBLE);
                    noticeDeliverButton.setText(R.string.order_detail_send);
                } else {
                    noticeDeliverButton.setVisibility(View.VISIBLE);
                }
                noticeDeliverButton.setTag(order);
                break;
            case STATUS_PAY:
                boughtPayButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case STATUS_CONFIRM:
                confirmReceivedButton.setVisibility(View.VISIBLE);
                delayButton.setVisibility(View.VISIBLE);
                // Logic type 1 always shows logistics for non-store orders. Other types need
                // shipping_status 1 together with secured_status 3.
                if (order.getLogic_type() == 1) {
                    if (!storeOrder) {
                        lookEmsButton.setVisibility(View.VISIBLE);
                    } else {
                        lookEmsButton.setVisibility(View.GONE);
                    }
                } else {
                    if (order.getShipping_status() == 1 && order.getSecured_status() == 3) {
                        if (!storeOrder) {
                            lookEmsButton.setVisibility(View.VISIBLE);
                        } else {
                            lookEmsButton.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case STATUS_EXP:
                // In this state every branch that runs sets the logistics button to GONE.
                if (order.getLogic_type() == 1) {
                    if (!storeOrder) {
                        lookEmsButton.setVisibility(View.GONE);
                    } else {
                        lookEmsButton.setVisibility(View.GONE);
                    }
                } else {
                    if (order.getShipping_status() == 1 && order.getSecured_status() == 3) {
                        if (!storeOrder) {
                            lookEmsButton.setVisibility(View.GONE);
                        } else {
                            lookEmsButton.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * The checks run in a fixed order. A non-zero order_status gives OK whatever the payment
     * state. An unpaid order gives PAY. A paid order with pay_status 2 returns early with
     * REFUND_CANCEL when refund_status is 1, or with REFUND when refund_enable is 1.
     */
    private TradeStatus resolveStatus(TradeOrderInfo order) {
        TradeStatus orderStatus = TradeStatus.STATUS_NONE;
        if (order.getOrder_status() != 0) {
            orderStatus = TradeStatus.STATUS_OK;
        } else if (!order.checkPaySuccess()) {
            orderStatus = TradeStatus.STATUS_PAY;
        } else {
            if (order.getPay_status() == 2) {
                if (order.getRefund_status() == 1) {
                    return TradeStatus.STATUS_REFUND_CANCEL;
                } else if (order.getRefund_enable() == 1) { //存在退款按钮
                    return TradeStatus.STATUS_REFUND;
                }
            }
            // Then secured_status 0 gives NOTICE and shipping_status 1 gives CONFIRM. The last
            // test is reached only with a non-zero secured_status, so a paid order always ends as
            // NOTICE, CONFIRM or EXP. Example: secured 2 and shipping 0 gives EXP.
            if (order.getSecured_status() == 0) {
                orderStatus = TradeStatus.STATUS_NOTICE;
            } else if (order.getShipping_status() == 1) { //可以确认收货
                orderStatus = TradeStatus.STATUS_CONFIRM;
            } else if (order.getSecured_status() != 0 || order.getShipping_status() != 0) {
                orderStatus = TradeStatus.STATUS_EXP;
            }
        }
        return orderStatus;
    }

    /**
     * Opens the refund-reason sheet. The refund_menu_3 item closes it without a request. Any other
     * item's title is sent to applyRefund as the reason. On a non-null result it broadcasts a
     * refresh and hides the notice-deliver button.
     */
    private void showRefundMenu() {
        new BottomSheet.BottomSheetBuilder(this).setMenu(R.menu.bought_refund_menu)
                .setListener(new BottomSheetListener() {
                    @Override
                    public void onMenuItemSelected(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.refund_menu_3:
                                return;
                        }
                        String content = menuItem.getTitle().toString();
                        showLoadingDefault();
                        ApiManager.getInstance().getTradeApi().applyRefund(orderId, content, new WeakContextCallback(OrderDetailNewActivity.this) {
                            @Override
                            public void onDataReceived(Object data) {
                                handleRefundMenu((TradeOrderInfo) data);
                            }

                            private void handleRefundMenu(TradeOrderInfo tradeOrderInfo) {
                                dismissLoading();
                                if (tradeOrderInfo != null) {
                                    sendRefreshBroadcast();
                                    noticeDeliverButton.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onException(String errorCode) {
                                super.onException(errorCode);
                                dismissLoading();
                            }
                        });
                    }

                    @Override
                    public void onItemSelected(int i) {

                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    /**
     * Called after each action that changes the order on the server, so that a list screen
     * listening for the action can reload.
     */
    private void sendRefreshBroadcast() {
        Intent intent = new Intent();
        // The action name carries the BUNDLE_TYPE extra that startFromFragment puts in, or 0 when
        // it is absent. A listener must register the same suffixed action. Example: select 2 gives
        // "com.talbenex.order.list.refresh2".
        intent.setAction("com.talbenex.order.list.refresh" + getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0));
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs before the dispatch, for every id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.order_tk_step_button:
                // The three step buttons open ReturnStepListActivity with types 1, 2 and 3,
                // together with the loaded order status.
                ReturnStepListActivity.start(this, 1, orderId, orderStatus);
                break;
            case R.id.order_th_step_button:
                ReturnStepListActivity.start(this, 2, orderId, orderStatus);
                break;
            case R.id.order_hg_step_button:
                ReturnStepListActivity.start(this, 3, orderId, orderStatus);
                break;
            case R.id.order_return_button:
                DeclaractionActivity.start(OrderDetailNewActivity.this, orderId, 1, 1);
                break;
            case R.id.order_cancel:
                cancelOrder();
                MobclickAgent.onEvent(this, "click_cancel_order");
                break;
            case R.id.order_refund:
                showRefundMenu();
                break;
            case R.id.link_seller:
                // The seller and adviser buttons both go through the same adviser-chat flow.
                linkContact();
                break;
            case R.id.link_adviser:
                linkContact();
                break;
            case R.id.return_goods:
                DeclaractionActivity.start(OrderDetailNewActivity.this, orderId, 2, 2);
                break;
            case R.id.copy_text:
                // Copies whatever the number field shows, and only when it is non-empty.
                if (!TextUtils.isEmpty(numberText.getText().toString())) {
                    CommonUtils.copyToClipboard(OrderDetailNewActivity.this, numberText.getText().toString(), true);
                }
                break;
            case R.id.pay_tip_icon:
                PayTipDialog dialog = new PayTipDialog(this);
                dialog.show();
                dialog.showTip(orderInfo.getPayTipVo());
                break;
            case R.id.btn_bought_pay:
                if (orderInfo != null) {
                    // Store orders go to AlonePayActivity with the first goods seller's username,
                    // or an empty string when the goods list or seller is missing. Other orders
                    // use the shared PayFlow, whose result comes back through onActivityResult.
                    if (storeOrder) {
                        AlonePayActivity.startForOrder(this, orderInfo.getGoods_list() != null
                                && orderInfo.getGoods_list().size() > 0 && orderInfo.getGoods_list().get(0).getSeller_info() != null
                                ? orderInfo.getGoods_list().get(0).getSeller_info().getUsername() : "", orderInfo);
                    } else {
                        if (payFlow == null) {
                            payFlow = PayFlow.create(this);
                        }
                        payFlow.startPay(orderInfo);
                    }
                    MobclickAgent.onEvent(this, "click_payment");
                }
                break;
            case R.id.btn_order_delay:
                delayOrder();
                break;
            case R.id.btn_cancel_refund:
                showCancelRefundDialog();
                break;
            case R.id.btn_notice_deliver:
                // Prefers the order stored as the tag by updateButtonVisibility and falls back to
                // orderInfo. trade_type 4 opens the send-goods dialog; anything else sends a
                // shipping reminder.
                TradeOrderInfo order = view.getTag() != null ? (TradeOrderInfo) view.getTag() : orderInfo;
                if (order != null && order.getTrade_type() == 4) {  //代发货订单
                    showSendGoodsDialog(order);
                } else {
                    noticeDeliver();
                }//提醒 - 发货
                break;
            case R.id.btn_delete_order:
                deleteOrder();
                break;
            case R.id.btn_look_ems: //物流详情
                orderInfo.getSeller_id();
                SessionManager.getInstance().getUserInfo().getUser_id();
                // Builds the logistics page address from the stored EXPRESS base, followed by the
                // mail number, mail type, company name and the SDK token as query parameters. It
                // opens this page in a WebActivity.
                if (orderInfo.getOrder_status() == 1) {
                    WebActivity.start(this, SharedPrefs.getString("EXPRESS") + "?id=" + orderInfo.getMail_info().getMail_sn() + "&company=" + orderInfo.getMail_info().getMail_type() + "&companyName=" + orderInfo.getMail_info().getMail_com() + "&token=" + SdkConfig.getInstance().getToken(), "物流详情");
                } else {
                    WebActivity.start(this, SharedPrefs.getString("EXPRESS") + "?id=" + orderInfo.getMail_info().getMail_sn() + "&company=" + orderInfo.getMail_info().getMail_type() + "&companyName=" + orderInfo.getMail_info().getMail_com() + "&token=" + SdkConfig.getInstance().getToken(), "物流详情");
                }
                break;
            case R.id.btn_confirm_received:
                confirmReceived();
                break;
        }
    }

    /**
     * Fetches the online service account and opens a chat with it, using the online service title
     * as the greeting. Loading is dismissed on success and on error.
     */
    private void linkOnlineService() {
        showLoadingDefault();
        ApiManager.getInstance().getMessageApi().getOnlineService(new WeakContextCallback(this) {

            @Override
            public void onDataReceived(Object data) {
                handleService((EmUserVo) data);
            }

            private void handleService(EmUserVo userVo) {
                dismissLoading();
                if (userVo != null) {
                    ChatActivity.start(OrderDetailNewActivity.this, userVo, getString(R.string.mine_online_service), null);
                }
            }


            @Override
            public void onException(String errorCode) {
                super.onException(errorCode);
                dismissLoading();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pay flow sees every result first, whatever its request code.
        if (payFlow != null) {
            payFlow.onActivityResult(requestCode, resultCode, data);
        }
        // Only RESULT_OK results change the screen. Code 1 hides delete; code 2 hides confirm,
        // delay and delete; the scan code writes the scanned text into the open send-goods dialog.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1) {
                sendRefreshBroadcast();
                deleteOrderButton.setVisibility(View.GONE);
            } else if (requestCode == 2) {
                sendRefreshBroadcast();
                confirmReceivedButton.setVisibility(View.GONE);
                delayButton.setVisibility(View.GONE);
                deleteOrderButton.setVisibility(View.GONE);
            } else if ((requestCode == REQUEST_CODE_SCAN) && dialog != null && data != null) {
                dialog.setExpressNumber(data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA"));
            }
        }
    }

    /**
     * The dialog is kept in the field so that a scan result can reach it. On send, the mail info
     * is posted with this order's id. On success the dialog is closed and cleared, and the
     * notice-deliver button is hidden.
     */
    private void showSendGoodsDialog(final TradeOrderInfo info) {
        dialog = new SendGoodsDialog(info, this, new SendGoodsDialog.SendGoodsListener() {
            @Override
            public void onSend(MailInfoVo mail) {
                showLoadingDefault();
                ApiManager.getInstance().getTradeApi().sendGoods(info.getOrderId(), mail, new WeakContextCallback(OrderDetailNewActivity.this) {
                    @Override
                    public void onDataReceived(Object data) {
                        handleSent((Void) data);
                    }

                    private void handleSent(Void aVoid) {
                        dismissLoading();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialog = null;
                        noticeDeliverButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onException(String errorCode) {
                        super.onException(errorCode);
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onScanClick() {
                // Starts the scanner for a result; onActivityResult passes the result back to the
                // open dialog.
                QRCodeScanActivity.start(OrderDetailNewActivity.this, true, REQUEST_CODE_SCAN);
            }
        }, false);
        dialog.show();
    }

    /**
     * EventBus calls this for each posted FinishEvent while the activity is registered, and any
     * such event closes the screen.
     */
    public void onEvent(FinishEvent event) {
        finish();
    }

    /**
     * Receives PaySuccessEvent but does nothing with it.
     */
    public void onEvent(PaySuccessEvent event) {

    }

    /**
     * receive_remaining is in seconds; zero means no countdown and the view stays hidden. For
     * example, 86400 gives an end time of now + 86,400,000 ms. This activity is set as the
     * listener, so onFinish can hide the view when the countdown ends.
     */
    private void startReceiveTimer(TradeOrderInfo orderInfo) {
        if (orderInfo.getReceive_remaining() == 0) return;
        long endTime = System.currentTimeMillis() + orderInfo.getReceive_remaining() * 1000L;
        remainTimeView.setVisibility(View.VISIBLE);
        remainTimeView.setOnTimingListener(this);
        remainTimeView.setShowType(RemainTimeTextView.ShowType.SHOW_INTACT);
        remainTimeView.setEndTime(endTime);
        remainTimeView.showOrderText();
        remainTimeView.restart();
    }

    @Override
    public void onTick(RemainTimeTextView view, long endTime) {
    }

    @Override
    public void onFinish(RemainTimeTextView view, long endTime) {
        // Hides the countdown once the receive deadline has passed.
        remainTimeView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the view event on every resume, including returns from the pay or scan screens.
        MobclickAgent.onEvent(this, "view_payment");
    }
}
