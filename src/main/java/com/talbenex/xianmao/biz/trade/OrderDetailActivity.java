/*
 * Shows one trade order fetched by id and lets the buyer apply for a refund or cancel one.
 * onCreate looks up the views, then loadOrder requests the detail. bindDetail fills the address,
 * express and message fields and passes the order info to bindGoods, which stores it in orderInfo
 * and rebuilds one row per goods item. Each row's RemainTimeTextView counts down to the refund end
 * time, and when it ends onFinish marks the refund done and rebinds. Replies to applyRefund and
 * cancelRefund also go through bindGoods, and finish reports the last bound refund state back to
 * the caller.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.config.SdkConfig;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.recovery.RecoveryGoodsDetailActivity;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.TradeOrderDetailVo;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.widget.RemainTimeTextView;
import com.talbenex.xianmao.widget.bottomSheet.BottomSheet;
import com.talbenex.xianmao.widget.bottomSheet.BottomSheetListener;
import com.belnevio.freeza.image.MagicImageView;

/**
 * Callers started for a result read the extras set in finish, keyed by the same BUNDLE_POS value
 * they passed in.
 */
@Deprecated
public class OrderDetailActivity extends AdBaseActivity implements RemainTimeTextView.OnTimingListener {

    /**
     * Opens the screen with no result callback, so the extras set in finish go unread.
     */
    public static void start(Context context, String orderId) {
        ActivityNavigator.startActivityWithStringExtra(context, "com.talbenex.xianmao.BUNDLE_ORDER_ID", orderId, OrderDetailActivity.class);
    }

    /**
     * pos is echoed back unchanged in the result so the caller can update the matching row; finish
     * falls back to 0 if it is absent.
     */
    public static void startForResult(Activity activity, String orderId, int pos, int requestCode) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID", orderId);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_POS", pos);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as startForResult, but the result is delivered to the fragment's
     * onActivityResult rather than the activity's.
     */
    public static void startForResultFromFragment(Fragment fragment, Activity activity, String orderId, int pos, int requestCode) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID", orderId);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_POS", pos);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Read from the intent in loadOrder and used only to request the detail; the refund actions
     * take the id from orderInfo instead.
     */
    private String orderId;
    private TextView orderIdText = null;
    private TextView contactText = null;
    private TextView phoneText = null;
    private TextView addressText = null;
    private TextView statusText = null;
    private TextView expressText = null;
    private TextView expressIdText = null;
    private LinearLayout messageLayout = null;
    private View refundLayout = null;
    private Button refundButton = null;
    private TextView messageText = null;
    /**
     * Last order bound by bindGoods. It stays null until a reply with a non-null goods list
     * arrives, and while it is null the refund button does nothing and finish sets no result.
     */
    private TradeOrderInfo orderInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_layout);
        initViews();
        loadOrder();
    }

    @Override
    public void finish() {
        // Before any order is bound no result is set, so the caller receives the default
        // RESULT_CANCELED.
        if (orderInfo != null) {
            Intent data = new Intent();
            data.putExtra("com.talbenex.xianmao.BUNDLE_POS", getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_POS", 0));
            data.putExtra("com.talbenex.xianmao.BUNDLE_STATUS", orderInfo.getRefund_status());
            data.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", orderInfo.getRefund_enable());
            setResult(Activity.RESULT_OK, data);
        }
        super.finish();
    }

    /**
     * Tappable express area; its listener is attached only when the detail has order info.
     */
    private View expressClickView = null;

    private void loadOrder() {
        // A missing or empty id ends the screen before any request is made.
        orderId = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID");
        if (!TextUtils.isEmpty(orderId)) {
            ApiManager.getInstance().getTradeApi().getOrderDetail(orderId, new WeakContextCallback(this) {
                @Override
                public void onDataReceived(Object data) {
                    TradeOrderDetailVo detail = (TradeOrderDetailVo) data;
                    // Unlike the refund replies, this converts even a zero remainder, which then
                    // gives an end time of now. Example: now = 1,000,000 ms and 3600 s left gives
                    // 1,000,000 + 3,600,000 = 4,600,000.
                    if (detail != null && detail.getOrder_info() != null) {
                        // Remaining seconds become an absolute end time in millis
                        long remaining = System.currentTimeMillis() + detail.getOrder_info().getRefund_remaining() * 1000L;
                        detail.getOrder_info().setRefund_remaining(remaining);
                    }
                    // A null detail is passed on as well, and bindDetail ignores it, so the fields
                    // keep their layout defaults.
                    bindDetail(detail);
                }
            });
        } else {
            finish();
        }
    }

    private void initTitleBar() {
        TextView title = findViewById(R.id.ab_title);
        title.setText(getString(R.string.order_detail_title));

        // The activity itself is the back button's click handler, through the listener it inherits
        // from its base class.
        findViewById(R.id.back).setOnClickListener(this);
    }

    private void initViews() {
        initTitleBar();
        orderIdText = findViewById(R.id.order_detail_id);
        contactText = findViewById(R.id.order_detail_contact);
        phoneText = findViewById(R.id.order_detail_phone);
        addressText = findViewById(R.id.order_detail_address);
        statusText = findViewById(R.id.order_detail_status);
        expressText = findViewById(R.id.order_detail_exp);
        expressIdText = findViewById(R.id.order_detail_exp_id);
        expressClickView = findViewById(R.id.order_detail_exp_click);

        messageLayout = findViewById(R.id.order_detail_message_layout);
        messageText = findViewById(R.id.order_detail_message_text);
        refundLayout = findViewById(R.id.refund_layout);
        refundButton = findViewById(R.id.order_detail_refund);
        // Tapping acts on refund_status: 0 opens the reason menu only if refund_enable is 1, and 1
        // asks to cancel the pending refund. Any other status does nothing.
        refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderInfo != null) {
                    switch (orderInfo.getRefund_status()) {
                        case 0:
                            if (orderInfo.getRefund_enable() == 1) {
                                showRefundMenu(orderInfo.getOrderId());
                            }
                            break;
                        case 1:
                            showCancelRefundDialog(orderInfo.getOrderId());
                            break;
                    }
                }
            }
        });
        // Hidden until updateRefundButton decides from the loaded order whether this user may act
        // on it.
        refundLayout.setVisibility(View.GONE);
    }

    /**
     * The chosen menu item's order value, as a string, is sent as the refund type, and the reply
     * replaces the bound order.
     */
    private void showRefundMenu(final String orderId) {
        new BottomSheet.BottomSheetBuilder(this).setMenu(R.menu.bought_refund_menu).setListener(new BottomSheetListener() {
            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void onMenuItemSelected(MenuItem item) {
                // This item closes the menu without sending a request.
                if (item.getItemId() == R.id.refund_menu_3) return;
                String orderType = String.valueOf(item.getOrder());
                showLoadingDefault();
                ApiManager.getInstance().getTradeApi().applyRefund(orderId, orderType, new WeakContextCallback(OrderDetailActivity.this) {
                    @Override
                    public void onDataReceived(Object data) {
                        dismissLoading();
                        TradeOrderInfo orderInfo = (TradeOrderInfo) data;
                        // Only a positive remainder is turned into an absolute end time; otherwise
                        // the raw value is kept.
                        if (orderInfo != null && orderInfo.getRefund_remaining() > 0) {
                            long remaining = System.currentTimeMillis() + orderInfo.getRefund_remaining() * 1000L;
                            orderInfo.setRefund_remaining(remaining);
                        }
                        // bindGoods ignores a null reply or one without goods, so the previous
                        // order and button state stay in place.
                        bindGoods(orderInfo);
                    }

                    @Override
                    public void onException(String reason) {
                        super.onException(reason);
                        // The loading indicator is dismissed on failure too, after the base
                        // callback has handled the error.
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Confirming sends cancelRefund for the order and rebinds from the reply; the negative button
     * only closes the dialog.
     */
    private void showCancelRefundDialog(final String orderId) {
        new AlertDialog.Builder(this).setTitle(R.string.menu_alert).setMessage(R
                .string.order_bought_refund_cancel_alert_msg).setPositiveButton(R.string.menu_sure, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingDefault();
                ApiManager.getInstance().getTradeApi().cancelRefund(orderId, new WeakContextCallback(OrderDetailActivity.this) {
                    @Override
                    public void onDataReceived(Object data) {
                        dismissLoading();
                        TradeOrderInfo orderInfo = (TradeOrderInfo) data;
                        if (orderInfo != null && orderInfo.getRefund_remaining() > 0) {
                            long remaining = System.currentTimeMillis() + orderInfo.getRefund_remaining() * 1000L;
                            orderInfo.setRefund_remaining(remaining);
                        }
                        bindGoods(orderInfo);
                    }

                    @Override
                    public void onException(String reason) {
                        super.onException(reason);
                        dismissLoading();
                    }
                });
            }
        }).setNegativeButton(R.string.menu_delete_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Each section falls back to the order_detail_unknow text when its part of the detail is null.
     */
    private void bindDetail(final TradeOrderDetailVo detail) {
        if (detail != null) {
            if (detail.getOrder_info() != null) {
                orderIdText.setText(String.format(getString(R.string.order_detail_order_id), detail.getOrder_info().getOrderId()));
                statusText.setText(detail.getOrder_info().getStatus_desc());
                expressClickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap reads the order info's mail info, not the detail-level mail info
                        // shown in the text fields, and does nothing without it. The URL is the
                        // EXPRESS base stored in SharedPrefs plus the tracking number, company
                        // code, company name and session token as query parameters.
                        if (detail.getOrder_info().getMail_info() == null) return;
                        CommonWebViewActivity.start(OrderDetailActivity.this, SharedPrefs.getString("EXPRESS")
                                + "?id=" + detail.getOrder_info().getMail_info().getMail_sn() + "&company=" +
                                detail.getOrder_info().getMail_info().getMail_type() + "&companyName=" + detail
                                .getOrder_info().getMail_info().getMail_com() + "&token=" + SdkConfig.getInstance()
                                .getToken());
                    }
                });
            } else {
                orderIdText.setText(getString(R.string.order_detail_unknow));
                statusText.setText(getString(R.string.order_detail_unknow));
            }

            if (detail.getAddress_info() != null) {
                contactText.setText(detail.getAddress_info().getReceiver());
                phoneText.setText(detail.getAddress_info().getPhone());
                // Area and street address are shown on two lines, separated by CRLF.
                String area = detail.getAddress_info().getArea_detail() + "\r\n" + detail.getAddress_info().getAddress();
                addressText.setText(area);
            } else {
                contactText.setText(getString(R.string.order_detail_unknow));
                phoneText.setText(getString(R.string.order_detail_unknow));
                addressText.setText(getString(R.string.order_detail_unknow));
            }

            if (detail.getMail_info() != null) {
                expressText.setText(detail.getMail_info().getMail_com());
                expressIdText.setText(detail.getMail_info().getMail_sn());
            } else {
                expressText.setText(getString(R.string.order_detail_unknow));
                expressIdText.setText(getString(R.string.order_detail_unknow));
            }

            // The message box is shown only when the order info has a non-empty message.
            if (detail.getOrder_info() != null && !TextUtils.isEmpty(detail.getOrder_info().getMessage())) {
                messageText.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
                messageText.setText(detail.getOrder_info().getMessage());
            } else {
                messageText.setVisibility(View.GONE);
                messageLayout.setVisibility(View.GONE);
            }

            bindGoods(detail.getOrder_info());
        }
    }

    /**
     * Stores the order only when it has a goods list, then rebuilds the rows from scratch, so
     * repeated calls from refund replies and onFinish do not duplicate rows.
     */
    private void bindGoods(TradeOrderInfo orderInfo) {
        if (orderInfo != null && orderInfo.getGoods_list() != null) {
            this.orderInfo = orderInfo;
            LinearLayout goodsLayout = findViewById(R.id.goods_layout);
            goodsLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (final GoodsBasicInfo goods : orderInfo.getGoods_list()) {
                View view = inflater.inflate(R.layout.goods_list_item_child_layout_2, goodsLayout, false);

                TextView title = view.findViewById(android.R.id.text1);
                title.setText(goods.getGoods_name());

                MagicImageView icon = view.findViewById(android.R.id.icon);
                icon.loadImageWithPlaceholder(CommonUtils.getCdnImageUrl(this, goods.getThumb_url()), R.drawable.image_default);

                TextView statusTV = view.findViewById(R.id.tv_status);
                // Every row shows the order-level status, not a status per goods item.
                statusTV.setText(orderInfo.getStatus_desc());
                // This runs after this.orderInfo is assigned above, which bindExpressTimer and
                // updateRefundButton read; the refund button is therefore updated once for each
                // row.
                bindExpressTimer(orderInfo, view);

                TextView priceTV = view.findViewById(R.id.price);
                priceTV.setText(String.valueOf(goods.getDeal_price()));

                goodsLayout.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Service type 10 opens the recovery goods detail; any other type opens
                        // the regular goods detail.
                        if (goods.getService_type() == 10) {
                            RecoveryGoodsDetailActivity.launch(OrderDetailActivity.this, goods.getGoods_id());
                        } else {
                            GoodsDetailActivity.openDetail(OrderDetailActivity.this, goods.getGoods_id());
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the countdown only for a refundable order, set to the absolute end time that the
     * callers prepared.
     */
    private void bindExpressTimer(TradeOrderInfo orderInfo, View contentView) {
        if (orderInfo != null && contentView != null) {
            RemainTimeTextView expressTimeText = contentView.findViewById(R.id.tv_time_limit);
            boolean refundable = isRefundable(orderInfo);
            // A hidden timer has no end time: attached, it would end at once and rebind the rows.
            expressTimeText.setOnTimingListener(refundable ? this : null);
            if (refundable) {
                expressTimeText.setVisibility(View.VISIBLE);
            } else {
                expressTimeText.setVisibility(View.GONE);
            }
            if (refundable) {
                expressTimeText.setEndTime(orderInfo.getRefund_remaining());
            }
            updateRefundButton(orderInfo);
            // Reads the stored order, which bindGoods has just set to the same object; a pending
            // refund restarts the countdown and shows it in hours.
            if (this.orderInfo.getRefund_status() == 1) {
                expressTimeText.restart();
                expressTimeText.setShowType(RemainTimeTextView.ShowType.SHOW_HOUR);
            }
        }
    }

    /**
     * True only for refund_status 1 with order_status 0 and pay_status 2. For example, 1/0/2
     * counts as refundable while 1/0/1 does not.
     */
    private boolean isRefundable(TradeOrderInfo orderInfo) {
        if (orderInfo != null) {
            return orderInfo.getRefund_status() == 1 && orderInfo
                    .getOrder_status() == 0 && orderInfo.getPay_status() == 2;
        }
        return false;
    }

    private void updateRefundButton(TradeOrderInfo orderInfo) {
        if (orderInfo != null) {
            UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
            // With no logged-in user the id is 0, which is then compared with the seller id like
            // any other id.
            int userId = (userInfoVo != null ? userInfoVo.getUser_id() : 0);
            // The seller never sees the refund button; this check uses the stored order's seller
            // id.
            if (userId == this.orderInfo.getSeller_id()) {
                refundLayout.setVisibility(View.GONE);
            } else if (orderInfo.getRefund_status() == 0 && orderInfo
                    .getRefund_enable() == 1) {
                refundButton.setText(R.string.order_detail_refund);
                refundLayout.setVisibility(View.VISIBLE);
            } else if (orderInfo.getRefund_status() == 1) {
                refundButton.setText(R.string.order_detail_refund_cancel);
                refundLayout.setVisibility(View.VISIBLE);
            } else {
                // Any other refund status hides the button.
                refundLayout.setVisibility(View.GONE);
                refundButton.setText(R.string.order_detail_refund_cancel);
            }
        }
    }

    @Override
    public void onTick(RemainTimeTextView target, long remainTime) {

    }

    /**
     * Runs when a row's countdown reaches its end time. The order is marked refund_status 2 with
     * the success text, so isRefundable turns false and the rebuilt rows hide their timers and
     * detach this listener.
     */
    @Override
    public void onFinish(RemainTimeTextView target, long remainTime) {
        if (orderInfo != null) {
            orderInfo.setRefund_status(2);
            orderInfo.setStatus_desc(getString(R.string.order_detail_refund_success));
            updateRefundButton(orderInfo);
            bindGoods(orderInfo);
        }
    }
}
