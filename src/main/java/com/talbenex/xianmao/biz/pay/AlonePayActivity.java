/*
 * Runs a standalone payment screen in two modes. In store mode the user types an amount and an
 * optional invalid amount. In order mode both amounts are filled from a TradeOrderInfo and locked.
 * Each edit to either field toggles the pay-way section, recomputes the amount due in
 * updatePayAmount and asks the server for bonuses; bonusRequesting lets only one bonus request run
 * at a time, and checkPriceChanged re-requests if the text moved in the meantime. The bonus, pay
 * way and amounts go to createPay, whose reply is handed to the Alipay or WeChat helper, and the
 * finish event then opens the success page or the order list.
 */
package com.talbenex.xianmao.biz.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.xianmao.widget.PriceLimitEditText;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.coupon.CouponSelectActivity;
import com.talbenex.xianmao.biz.coupon.CouponSelectType;
import com.talbenex.xianmao.biz.pay.adapter.PayWayAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.xianmao.framework.eventbus.PaySuccessEvent;
import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.framework.model.PayWayVo;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.xianmao.newversion.order.orderlist.OrderListActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.PayUtils;
import com.talbenex.xianmao.widget.NoScrollListView;
import com.talbenex.xianmao.wxapi.WxPayHelper;
import com.belnevio.freeza.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * <p>
 * 单独支付页
 */

public class AlonePayActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * 在店里付的Type
     */
    private final static int PAY_TYPE_STORE = 1;

    /**
     * 已订单中付款的Type
     */
    private final static int PAY_TYPE_ORDER = 2;

    /**
     * 我的优惠券选择的Request Code
     */
    private static final int REQUEST_CODE_COUPON = 111;

    /**
     * 输入支付金额，金额框
     */
    private PriceLimitEditText allPriceEdit;

    /**
     * 输入无效额，无效金额框
     */
    private PriceLimitEditText invalidPriceEdit;

    /**
     * 有无无效额开关
     */
    private TextView invalidSwitch;

    /**
     * 无效额整个View模块
     */
    private View invalidView;

    /**
     * 输入支付金额，金额整个View模块，主要用来焦点转移
     */
    private View allPriceView;

    /**
     *  输入无效额，无效金额框整个View模块，主要用来焦点转移
     */
    private View invalidPriceView;

    /**
     * 无效金额有输入时显示的View
     */
    private View invalidPriceYuan;

    /**
     * 支付金额有输入时显示的View
     */
    private View allPriceYuan;

    /**
     * 确认支付按钮
     */
    private Button confirmBtn;

    /**
     * 支付方式整个View模块
     */
    private View payWayView;

    /**
     * 支付方式列表
     */
    private NoScrollListView payWayList;

    /**
     * 支付方式列表适配器
     */
    private PayWayAdapter payWayAdapter;

    /**
     * 优惠券信息整个View模块
     */
    private View couponView;

    /**
     * 优惠券可使用与不可使用
     */
    private TextView couponCompute;

    /**
     * 优惠券提示Text信息
     */
    private TextView couponInfo;


    /**
     * 优惠价Id，没就传空
     */
    private String bonusId = "";

    /**
     * 免重复加载标识
     */
    private boolean priceWatchEnabled = true;

    /**
     * 是否绑定了Bonus
     */
    private boolean hasBonus = false;

    /**
     * 优惠券计算标识
     */
    private boolean bonusRequesting = false;

    /**
     * 优惠券信息列表
     */
    private List<Bonus> bonusList;

    /**
     * 支付方式 ， 默认是-1, 没有设置
     */
    private int payWay = -1;

    /**
     * 支付金额
     */
    private double payPrice;

    /**
     * 支付总共金额
     */
    private double allPrice;

    /**
     * 无效金额
     */
    private double invalidPrice;

    /**
     * 优惠券金额
     */
    private double couponAmount;

    /**
     * 支付类型
     */
    private int payType;

    /**
     * 店id， 付款的时候才有
     */
    private int storeId;

    /**
     * 订单支付信息
     */
    private TradeOrderInfo orderInfo;

    /**
     * 在店里付的时候启用
     */
    public static void startForStore(Context context, String payTitle, int storeId){
        // These three keys are the ones readExtras and initViews read back; store mode carries
        // storeId but no order.
        Intent intent = new Intent(context, AlonePayActivity.class);
        intent.putExtra("payTitle", payTitle);
        intent.putExtra("storeId",storeId);
        intent.putExtra("payType",PAY_TYPE_STORE);
        context.startActivity(intent);
    }

    /**
     * 订单内付款启用
     */
    public static void startForOrder(Context context, String payTitle, TradeOrderInfo orderInfo){
        Intent intent = new Intent(context, AlonePayActivity.class);
        intent.putExtra("payTitle", payTitle);
        intent.putExtra("payType",PAY_TYPE_ORDER);
        // The order travels as a Parcelable under "orderInfo" and no storeId is put, so in this
        // mode storeId keeps its field default of 0 when submitPay sends it.
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderInfo", orderInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alone_pay_activity);
        // When requireLogin returns false the activity closes before reading extras, so no views,
        // listeners or requests are set up.
        if (!CommonUtils.requireLogin(this)) {
            finish();
            return;
        }
        // Must run before initViews, which reads orderInfo to decide whether the amounts
        // are editable.
        readExtras();
        initViews();
        // requestBonuses runs unconditionally here, even when filling the order amounts in
        // initViews has already started one through the text watchers.
        loadPayWays();
        requestBonuses();

    }

    /**
     * 读取启动参数并注册事件
     */
    private void readExtras(){
        // An absent payType falls back to store mode; an absent storeId becomes -1.
        payType = getIntent().getIntExtra("payType",PAY_TYPE_STORE);
        if (payType == PAY_TYPE_STORE) {
            storeId = getIntent().getIntExtra("storeId", -1);
        } else if (payType == PAY_TYPE_ORDER){
            orderInfo = getIntent().getParcelableExtra("orderInfo");
        }
        // This registration is what lets onEvent receive EventPayFinish; onDestroy undoes it.
        registerEventBus();
    }

    /**
     * 启用各个View点击和焦点监听事件
     */
    private void initViews(){
        TextView payTitle = (TextView)findViewById(R.id.ab_title);
        payTitle.setText(getIntent().getStringExtra("payTitle"));
        View back = findViewById(R.id.back);
        back.setOnClickListener(this);

        allPriceEdit = (PriceLimitEditText)findViewById(R.id.all_price);
        invalidPriceEdit = (PriceLimitEditText)findViewById(R.id.invalid_price);
        invalidSwitch = (TextView)findViewById(R.id.invalid_switch);
        invalidView  = findViewById(R.id.invalid_view);
        payWayList = (NoScrollListView)findViewById(R.id.pay_way_list);
        payWayView = findViewById(R.id.pay_way_view);
        confirmBtn = (Button)findViewById(R.id.confirm_btn);
        couponCompute = (TextView)findViewById(R.id.coupon_compute);
        couponInfo = (TextView)findViewById(R.id.coupon_info);
        couponView = findViewById(R.id.coupon_view);
        allPriceView = findViewById(R.id.all_price_view);
        allPriceYuan = findViewById(R.id.all_price_yuan);
        invalidPriceView = findViewById(R.id.invalid_price_view);
        invalidPriceYuan = findViewById(R.id.invalid_price_yuan);
        invalidPriceView.setOnClickListener(this);
        allPriceView.setOnClickListener(this);
        couponView.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        invalidSwitch.setOnClickListener(this);
        allPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the field becomes empty, the guard is dropped before setText(""), so the
                // nested onTextChanged that call fires skips this branch and does not hide the
                // section a second time; the nested call still updates the yuan marker and resets
                // the guard to true.
                if (priceWatchEnabled){
                    if (!TextUtils.isEmpty(s)) {
                        showPayWayView();
                    } else {
                        priceWatchEnabled = false;
                        allPriceEdit.setText("");
                        hidePayWayView();
                    }
                }
                // The yuan marker follows the text whether or not the guard is on.
                if (!TextUtils.isEmpty(s)) {
                    allPriceYuan.setVisibility(View.VISIBLE);
                } else {
                    allPriceYuan.setVisibility(View.GONE);
                }
                priceWatchEnabled = true;
                // Every change asks for bonuses, but only while no request is in flight; changes
                // made meanwhile are caught by checkPriceChanged when the reply arrives.
                refreshBonusesIfIdle();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirrors the amount watcher for the invalid field, so emptying the invalid field also
        // hides the pay-way section and disables confirm even when an amount is filled.
        invalidPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (priceWatchEnabled){
                    if (!TextUtils.isEmpty(s)) {
                        showPayWayView();
                    } else {
                        priceWatchEnabled = false;
                        invalidPriceEdit.setText("");
                        hidePayWayView();
                    }
                }
                if (!TextUtils.isEmpty(s)) {
                    invalidPriceYuan.setVisibility(View.VISIBLE);
                } else {
                    invalidPriceYuan.setVisibility(View.GONE);
                }
                priceWatchEnabled = true;
                refreshBonusesIfIdle();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Sets the switch icon from the layout's starting visibility of invalidView; if the
        // section starts visible this also empties the invalid field.
        updateInvalidSwitch();

        //订单付款时金额自动填入，不可编辑
        if (orderInfo != null) {
            allPriceView.setOnClickListener(null);
            invalidPriceView.setOnClickListener(null);
            invalidSwitch.setOnClickListener(null);
            allPriceEdit.setFocusable(false);
            invalidPriceEdit.setFocusable(false);
            allPriceEdit.setText(String.valueOf(orderInfo.getRemain_price()));
            // The invalid section is shown only when the order carries a nonzero reward_money_pay;
            // otherwise it keeps its layout visibility.
            if (orderInfo.getReward_money_pay() != 0.00){
                invalidView.setVisibility(View.VISIBLE);
                invalidPriceEdit.setText(String.valueOf(orderInfo.getReward_money_pay()));
                Drawable drawable= getResources().getDrawable(R.drawable.alone_pay_invalid_close);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                invalidSwitch.setCompoundDrawables(drawable, null, null, null);
                invalidSwitch.setCompoundDrawablePadding(CommonUtils.dpToPx(this, 5.0F));
            }
        }
    }

    /**
     * 改变无效额输入框开关的打开和关闭
     */
    private void updateInvalidSwitch(){
        Drawable drawable ;
        // GONE gets the closed icon; a visible section gets the open icon and an emptied invalid
        // field, which runs its watcher. Bounds are set explicitly because setCompoundDrawables
        // draws nothing without them.
        if (invalidView.getVisibility() == View.GONE) {
            drawable = getResources().getDrawable(R.drawable.alone_pay_invalid_close);
        } else {
            drawable = getResources().getDrawable(R.drawable.alone_pay_invalid_open);
            invalidPriceEdit.setText("");
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        invalidSwitch.setCompoundDrawables(drawable, null, null, null);
        invalidSwitch.setCompoundDrawablePadding(CommonUtils.dpToPx(this, 5.0F));
    }


    /**
     * 加载支付方式数据
     */
    private void loadPayWays() {
        // The callback is built with this activity, and the raw Object reply is cast to a list of
        // PayWayVo.
        ApiManager.getInstance().getPayApi().fetchPayWays(new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                onPayWaysReceived((List<PayWayVo>) data);
            }

            public void onPayWaysReceived(List<PayWayVo> payWayVos){
                // A null or empty list leaves payWay at -1, so confirm shows the select-pay-way
                // toast instead of submitting.
                if (payWayVos != null && payWayVos.size() > 0) {
                    payWayAdapter = new PayWayAdapter(AlonePayActivity.this);
                    payWayList.setAdapter(payWayAdapter);
                    payWayAdapter.setItems(payWayVos);
                    payWayAdapter.setSelectedIndex(0);
                    payWayAdapter.notifyDataSetChanged();

                    // The first item is preselected both in the adapter and in payWay, so the two
                    // agree until the user taps another row.
                    payWay = payWayVos.get(0).getPay_way();

                    payWayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            payWayAdapter.setSelectedIndex(position);
                            PayWayVo payWayVo = (PayWayVo) payWayAdapter.getItem(position);
                            payWay = payWayVo.getPay_way();
                        }
                    });
                }
            }

        });
    }

    /**
     *  判断是否重新加载优惠券
     */
    private void refreshBonusesIfIdle() {
        // Skips while a request is in flight.
        if (!bonusRequesting) {
            requestBonuses();
        }
    }

    /**
     * 判断价格是否有所改变
     * @param originStr 请求优惠券时的价格拼接串
     */
    private void checkPriceChanged(String originStr){
        // Clearing the flag first is what lets requestBonuses run again. priceStr is built as in
        // requestBonuses, with empty fields counting as "0"; for example, a request sent with 100
        // and 30 carries "10030", and if the user has since typed 1000 the new "100030" differs,
        // so a fresh request goes out.
        bonusRequesting = false;
        String allPrice = TextUtils.isEmpty(allPriceEdit.getEditableText())?"0":allPriceEdit.getEditableText().toString();
        String invalidPrice = TextUtils.isEmpty(invalidPriceEdit.getEditableText())?"0":invalidPriceEdit.getEditableText().toString();
        String priceStr = allPrice + invalidPrice;
        if (!originStr.equals(priceStr)) {
            if (!bonusRequesting){
                requestBonuses();
            }
        }
    }

    /**
     * 请求优惠券
     */
    private void requestBonuses() {
        // Set before the call so watchers firing during the request skip refreshBonusesIfIdle; it
        // is cleared only in checkPriceChanged, which both the success and the exception paths
        // call.
        bonusRequesting = true;
        String allPrice = "0";
        String invalidPrice = "0";
        if (!TextUtils.isEmpty(allPriceEdit.getEditableText())){
            allPrice = allPriceEdit.getEditableText().toString();
        }
        if (!TextUtils.isEmpty(invalidPriceEdit.getEditableText())){
            invalidPrice = invalidPriceEdit.getEditableText().toString();
        }
        final String finalAllPrice = allPrice;
        final String finalInvalidPrice = invalidPrice;
        // Snapshot of the prices sent, which checkPriceChanged compares against the fields once
        // the reply arrives.
        final String priceStr = finalAllPrice + finalInvalidPrice;
        ApiManager.getInstance().getPayApi().fetchBonuses(finalAllPrice, finalInvalidPrice, new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                onBonusesReceived((List<Bonus>) data);
            }

            public void onBonusesReceived(List<Bonus> bonuses) {
                // With bonuses, applyBonuses picks one and the list is kept for the coupon picker;
                // with none, the coupon row shows the no-coupon text and the discount is reset
                // before the amount due is recomputed.
                if (bonuses != null && bonuses.size() > 0) {//如果没优惠券显示不可优惠
                    applyBonuses(bonuses);
                    hasBonus = true;
                    bonusList = bonuses;
                } else {
                    couponInfo.setVisibility(View.GONE);
                    couponCompute.setVisibility(View.VISIBLE);
                    couponCompute.setText(R.string.alone_pay_coupon_null);
                    hasBonus = false;
                    couponAmount = 0;
                    bonusId = "";
                    updatePayAmount();
                }
                checkPriceChanged(priceStr);
            }

            @Override
            public void onException(String msg) {
                super.onException(msg);
                // A failed request still releases the flag, retries if the prices changed, and
                // disables the coupon picker by clearing hasBonus.
                checkPriceChanged(priceStr);
                hasBonus = false;
            }

        });
    }

    /**
     * 应用优惠券
     * @param bonuses 优惠券列表
     */
    private void applyBonuses(List<Bonus> bonuses) {
        // Nothing happens while the amount field is empty, so couponAmount and bonusId keep their
        // earlier values in that case.
        if (!TextUtils.isEmpty(allPriceEdit.getEditableText())){//判断价格不为空的时候，去判断设置优惠券
            boolean result = false;
            // The first bonus in list order with can_use equal to 1 wins; for bonuses with can_use
            // 0, 1, 1, the second one's amount and id are taken.
            for (Bonus bonus : bonuses){
                if (bonus.getCan_use()==1){//取第一张可用的优惠券
                    couponCompute.setVisibility(View.GONE);
                    couponInfo.setVisibility(View.VISIBLE);
                    couponInfo.setText("-￥"+bonus.getAmount());
                    couponAmount = bonus.getAmount();
                    bonusId = bonus.getBonus_id();
                    result = true;
                    break;
                }
            }
            // With no usable bonus, the discount and id are cleared and the no-coupon text is
            // shown.
            if (!result) {//找不到优惠的 执行
                couponAmount = 0;
                bonusId = "";
                couponInfo.setVisibility(View.VISIBLE);
                couponInfo.setText(R.string.alone_pay_coupon_null);
            }
            updatePayAmount();
        }
    }

    /**
     * 显示支付方式布局
     */
    private void showPayWayView() {
        payWayView.setVisibility(View.VISIBLE);
        // Showing the section always recomputes the amount, which can hide it again if the amounts
        // don't fit.
        updatePayAmount();
    }

    /**
     * 隐藏支付方式布局
     */
    private void hidePayWayView() {
        payWayView.setVisibility(View.GONE);
        // The grey background and setClickable(false) mark confirm as disabled; updatePayAmount
        // turns it back on.
        confirmBtn.setBackgroundResource(R.drawable.btn_big_gray_fill_corner_shape);
        confirmBtn.setText(R.string.alone_pay_confirm);
        confirmBtn.setClickable(false);
    }

    /**
     * 更新支付金额
     */
    private void updatePayAmount() {
        // Confirm is enabled up front, and each failing branch below disables it again through
        // hidePayWayView.
        confirmBtn.setBackgroundResource(R.drawable.btn_big_red_fill_corner_shape);
        confirmBtn.setClickable(true);

        //支付金额需要判断输入框是不是正确的，及金额是否正确
        allPrice = 0.00d;
        String allPriceStr = allPriceEdit.getEditableText().toString();
        if (!TextUtils.isEmpty(allPriceStr)){
            // Only the first character is tested; a field starting with a non-digit, such as a
            // leading dot, is emptied, which fires its watcher, and counts as 0.
            String token = allPriceStr.substring(0, 1);
            if (isNumeric(token)) {
                allPrice = Double.parseDouble(allPriceStr);
            } else {
                allPriceEdit.setText("");
                allPriceYuan.setVisibility(View.GONE);
            }
        }

        //无效额需要判断输入框是不是正确的，及金额是否正确
        invalidPrice = 0.00d;
        String invalidPriceStr = invalidPriceEdit.getEditableText().toString();
        if (!TextUtils.isEmpty(invalidPriceStr)){
            String token = invalidPriceStr.substring(0, 1);
            if (isNumeric(token)) {
                invalidPrice = Double.parseDouble(invalidPriceStr);
            } else {
                invalidPriceEdit.setText("");
                invalidPriceYuan.setVisibility(View.GONE);
            }
        }

        // Worked cases: amount 100, coupon 20 and invalid 30 give 100-20=80, then 80-30=50 to pay.
        // Invalid 90 exceeds 80, so a toast is shown and confirm is disabled. Coupon 120 against
        // amount 100 pays 0, and any invalid amount on top of that is rejected. An amount of 0
        // hides the pay-way section.
        if (allPrice > 0) {
            if (couponAmount >= allPrice){//优惠券要是大于支付金额
                payPrice = 0;
                confirmBtn.setText(getString(R.string.alone_pay_confirm_price,"0"));
                if (invalidPrice > 0){
                    ToastUtils.show(this, R.string.alone_pay_money_coupon_error);
                    hidePayWayView();
                }
            } else {//不然无效额不能够大于金额减去优惠金额
                double tempAmount = allPrice - couponAmount;
                if (invalidPrice > tempAmount) {
                    ToastUtils.show(this, R.string.alone_pay_money_no_error);
                    hidePayWayView();
                } else {
                    payPrice = tempAmount - invalidPrice;
                    confirmBtn.setText(getString(R.string.alone_pay_confirm_price,String.valueOf(payPrice)));
                }
            }
        }else{
            hidePayWayView();
        }
    }

    /**
     * 判断是不是数字正则规定
     * @param str 待判断的字符串
     * @return 是否全为数字
     */
    private boolean isNumeric(String str){
        // matches() needs the whole string to be digits; updatePayAmount passes it a single
        // character.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 提交支付
     */
    private void submitPay() {
        // Both callbacks dismiss this dialog.
        showLoadingDefault();
        // Store payments send an empty order id. bonusId is empty when no coupon applies, and
        // allPrice and invalidPrice are the values parsed by the last updatePayAmount.
        String orderId = "";
        if (orderInfo != null) {
            orderId = orderInfo.getOrderId();
        }
        ApiManager.getInstance().getPayApi().createPay(storeId, payWay, bonusId, allPrice, invalidPrice, orderId,
                new WeakContextCallback<Object>(this){

                    @Override
                    public void onDataReceived(Object data) {
                        dismissLoadingDialog();
                        if (data != null) {
                            // The reply type depends on payWay: for 0 it is a string handed to
                            // PayUtils.payWithAlipay, for 1 a PayReq for WxPayHelper. Other values
                            // and a null reply only close the dialog.
                            switch (payWay){
                                case 0:
                                    PayUtils.payWithAlipay((Context) AlonePayActivity.this, (String)data);
                                    break;
                                case 1:
                                    WxPayHelper.sendPayRequest(AlonePayActivity.this,(PayReq)data);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * EventBus calls this after registerEventBus. A result of 2 broadcasts PaySuccessEvent and
     * opens the success page with the allPrice and payPrice from the last updatePayAmount; any
     * other result opens OrderListActivity with 1. Either way this screen closes.
     */
    public void onEvent(EventPayFinish finish) {
        if (finish != null){
            if (finish.getResult() == 2) {
                EventBus.getDefault().post(new PaySuccessEvent());
                String orderId = "";
                if (orderInfo != null) {
                    orderId = orderInfo.getOrderId();
                }
                AlonePaySuccessActivity.start(this, getIntent().getStringExtra("payTitle"),allPrice,payPrice,orderId);
            } else {
                OrderListActivity.start(this, 1);
            }
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null){
            // A coupon picked in CouponSelectActivity replaces the automatic choice, and a null
            // bonus clears the discount; showPayWayView then recomputes the amount due with the
            // new couponAmount.
            if (resultCode == Activity.RESULT_OK&&requestCode == REQUEST_CODE_COUPON){
                Bonus bonus = data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
                couponInfo.setVisibility(View.VISIBLE);
                if (bonus != null){
                    couponInfo.setText("-￥"+bonus.getAmount());
                    couponAmount = bonus.getAmount();
                    bonusId = bonus.getBonus_id();
                } else {
                    couponInfo.setText(R.string.coupon_select_no);
                    couponAmount = 0;
                    bonusId = "";
                }
                showPayWayView();
            }
            // Any returned intent with a non-empty pay_result posts an EventPayFinish, so the
            // outcome is handled by onEvent.
            if (!TextUtils.isEmpty(data.getStringExtra("pay_result"))){
                EventBus.getDefault().post(new EventPayFinish());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back://返回
                finish();
                break;
            case R.id.all_price_view://输入支付金额
                allPriceEdit.requestFocus();
                showKeyboard(allPriceEdit);
                break;
            case R.id.invalid_switch://无效额开关
                // Opening only reveals the section. Closing also empties the invalid field,
                // recomputes the amount and requests bonuses without checking the flag.
                // updateInvalidSwitch then sets the icon from the new visibility.
                if (invalidView.getVisibility() == View.GONE){
                    invalidView.setVisibility(View.VISIBLE);
                } else {
                    invalidView.setVisibility(View.GONE);
                    invalidPriceEdit.setText("");
                    showPayWayView();
                    requestBonuses();
                }
                updateInvalidSwitch();
                break;
            case R.id.invalid_price_view://输入无效额
                invalidPriceEdit.requestFocus();
                showKeyboard(invalidPriceEdit);
                break;
            case R.id.coupon_view://优惠券模块
                // The picker opens only when the last bonus request returned a non-empty list. The
                // list is copied into a new ArrayList and sent with the current amount (0 when
                // empty) under REQUEST_CODE_COUPON, so onActivityResult can match the reply.
                if (hasBonus){
                    if (bonusList != null&&bonusList.size()>0){
                        ArrayList<Bonus> tempBonus = new ArrayList<>();
                        for (Bonus bonus:bonusList){
                            tempBonus.add(bonus);
                        }
                        double tempAllPrice = 0;
                        if (!TextUtils.isEmpty(allPriceEdit.getEditableText())){
                            tempAllPrice = Double.parseDouble(allPriceEdit.getEditableText().toString());
                        }
                        CouponSelectActivity.startWithPrice(this,CouponSelectType.SELECT_STORE,null,tempBonus,tempAllPrice,REQUEST_CODE_COUPON);
                    }
                }
                break;
            case R.id.confirm_btn://确认支付
                // payWay stays -1 until pay ways load with at least one entry.
                if (payWay != -1){
                    submitPay();
                }else {
                    ToastUtils.show(this, R.string.order_pay_select);
                }
                break;
        }
    }

    /**
     * 显示键盘，并且允许输入
     * @param et 需要输入的输入框
     */
    private void showKeyboard(EditText et){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even though the tap landed on the surrounding view rather
        // than on the field.
        imm.showSoftInput(et,InputMethodManager.SHOW_FORCED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in readExtras.
        unregisterEventBus();
    }

}
