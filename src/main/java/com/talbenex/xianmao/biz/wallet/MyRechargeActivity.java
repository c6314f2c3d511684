/*
 * Recharge screen: the user types an amount on a custom keyboard, picks a payment channel and
 * submits. onCreate registers on EventBus at priority 1000, builds the views, requests the pay
 * ways and hides the soft keyboard. The first pay way returned becomes the selection. The channel
 * row opens a bottom sheet of all ways, and picking one replaces payWay. Submitting tidies the
 * amount and sends a recharge request. The returned payload then goes to the payment helper chosen
 * by payWay, 0 to 3. A non-empty pay_result in onActivityResult posts EventPayFinish, and onEvent
 * turns any EventPayFinish into a RechargeEvent.
 */
package com.talbenex.xianmao.biz.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.wallet.adapter.PayWayAdapter;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.xianmao.framework.eventbus.RechargeEvent;
import com.talbenex.xianmao.framework.model.PayWayVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.PayUtils;
import com.talbenex.xianmao.widget.KeyboardSimple;
import com.talbenex.xianmao.widget.bottomSheet.BottomSheet;
import com.talbenex.xianmao.wxapi.WxPayHelper;
import com.belnevio.freeza.util.ToastUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class MyRechargeActivity extends AdBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText amountInput;
    private KeyboardSimple keyboard;
    private TextView channelView;
    private TextView payErrorView;
    private TextView payWayView;
    private MagicImageView payIcon;

    private PayWayAdapter payWayAdapter;
    /**
     * -1 means the pay ways have not loaded yet; the channel row refuses to open while it holds
     * -1.
     */
    private int payWay = -1;

    public static void start(Context context){
        Intent intent = new Intent(context, MyRechargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_wallet_recharge);

        // Priority 1000 lets this subscriber get EventPayFinish ahead of lower-priority
        // subscribers, so onEvent can cancel it before they see it.
        EventBus.getDefault().register(this, 1000);

        initViews();
        loadPayWays();
        //不弹出键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the system soft keyboard so amounts are entered only through the custom
        // KeyboardSimple.
        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
    }

    //支付完成
    public void onEvent(EventPayFinish payFinish) {
        // Stops lower-priority subscribers from getting the EventPayFinish, then re-announces it
        // as a RechargeEvent. MyWalletActivity reloads its balance on that event.
        EventBus.getDefault().cancelEventDelivery(payFinish);
        EventBus.getDefault().post(new RechargeEvent());//发充值事件
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register in onCreate.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Expects a non-empty list, since its first entry becomes the default selection. The adapter
     * is built fresh on each load, so the BottomSheet always gets the latest one.
     */
    private void showPayWays(List<PayWayVo> payWayVos) {
        payWayAdapter = new PayWayAdapter(this);
        if (payWayAdapter.getCount() > 0) {
            payWayAdapter.clear();
        }
        payWayAdapter.setItems(payWayVos);
        payWayAdapter.notifyDataSetChanged();
        selectPayWay(payWayVos.get(0));
    }

    /**
     * Keeps payWay, the label and the icon in step, so the channel shown is the one submitRecharge
     * sends.
     */
    private void selectPayWay(PayWayVo payWayVo){
        payWay = payWayVo.getPay_way();
        payWayView.setText(payWayVo.getPay_name());
        payIcon.loadImage(payWayVo.getIcon_url());
    }

    private void initViews() {
        setActionBarTitle(getString(R.string.recharge_top_text));
        findViewById(R.id.back).setOnClickListener(this);
        channelView = (TextView) findViewById(R.id.channel);
        channelView.setOnClickListener(this);

        amountInput = (EditText) findViewById(R.id.num);
        keyboard = (KeyboardSimple) findViewById(R.id.keyboard);
        keyboard.showKeyboard();
        // The custom keyboard writes its keys into amountInput.
        keyboard.setEditText(amountInput);

        payErrorView = (TextView) findViewById(R.id.pay_error);
        payErrorView.setOnClickListener(this);

        payWayView = (TextView) findViewById(R.id.pay_way);
        payIcon = (MagicImageView) findViewById(R.id.pay_icon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cash_btn:
                keyboard.hideKeyboard();
                submitRecharge();
                break;
            case R.id.channel:
                // payWay still -1 means the pay-way load failed or has not returned. This shows
                // the retry view instead of an empty sheet.
                if (payWay == -1){
                    payErrorView.setVisibility(View.VISIBLE);
                    ToastUtils.show(this, R.string.pay_way_load_error);
                    return;
                }
                keyboard.hideKeyboard();
                new BottomSheet.BottomSheetBuilder(this).setAdapter(payWayAdapter).setOnItemClickListener(this).show();
                break;
            // Retries the pay-way load and hides the error view; it falls through to default,
            // which only breaks.
            case R.id.pay_error:
                loadPayWays();
                payErrorView.setVisibility(View.GONE);
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter of the sheet's list, which is payWayAdapter.
        PayWayVo payWayVo = (PayWayVo) parent.getAdapter().getItem(position);
        payWay = payWayVo.getPay_way();
        selectPayWay(payWayVo);
    }

    private void submitRecharge() {
        // requireLogin returns false when there is no login, and nothing is sent.
        if (!CommonUtils.requireLogin(this)) return;

        if (TextUtils.isEmpty(amountInput.getText())) {
            ToastUtils.show(this, R.string.recharge_empty);
        } else {
            //去除小数点后面没用的0
            DecimalFormat df = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));
            try {
                amountInput.setText(df.format(Double.valueOf(amountInput.getText().toString())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            double monery = 0.0;
            try {
                monery = Double.valueOf(amountInput.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // A zero, negative or unparseable amount gets the same empty-amount toast, and no
            // request is sent.
            if (monery <= 0) {
                ToastUtils.show(this, R.string.recharge_empty);
            } else {

                showLoadingDefault();
                int userId = SessionManager.getInstance().getUserInfo().getUser_id();

                ApiManager.getInstance().getTradeApi().recharge(userId, payWay, monery,
                        0, new WeakContextCallback<Object>(this) {

                    @Override
                    public void onDataReceived(Object data) {

                        dismissLoading();

                        // The payload type depends on payWay: a String for 0, 2 and 3, and a
                        // PayReq for 1. Other values, and a null payload, start no payment.
                        if (data != null) {
                            switch (payWay) {
                                case 0:
                                    PayUtils.payWithAlipay(MyRechargeActivity.this,
                                            (String) data);
                                    break;
                                case 1:
                                    WxPayHelper.pay(
                                            MyRechargeActivity.this,
                                            (PayReq) data);
                                    break;
                                case 2:
                                    PayUtils.payWithUnionPay(MyRechargeActivity.this,
                                            (String) data);
                                    break;
                                case 3:
                                    PayUtils.openCmbPay(
                                            (String) data,
                                            MyRechargeActivity.this);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onException(String exception) {
                        super.onException(exception);
                        dismissLoading();
                    }

                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result Intent whose extras carry a non-empty pay_result string counts as finished.
        // requestCode and resultCode are not checked.
        if (data == null || data.getExtras() == null) {
            return;
        }
        String result = data.getExtras().getString("pay_result");
        if (!TextUtils.isEmpty(result)) {
            EventBus.getDefault().post(new EventPayFinish());
        }
    }

    private void loadPayWays() {
        // The loading indicator stays until the callback's success or failure branch dismisses it.
        showLoadingDefault();
        ApiManager.getInstance().getTradeApi().getPayWays(new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                onPayWaysReceived((List<PayWayVo>) data);
            }

            public void onPayWaysReceived(List<PayWayVo> list) {
                dismissLoading();
                showPayWays(list);
            }

            @Override
            public void onException(String exception) {
                super.onException(exception);
                dismissLoading();
                // On failure payWay stays -1; tapping the shown error view calls loadPayWays
                // again.
                payErrorView.setVisibility(View.VISIBLE);
            }
        });
    }
}
