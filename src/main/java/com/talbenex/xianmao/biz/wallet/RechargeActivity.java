/*
 * Lets a logged-in user enter an amount, pick one payment method and start a recharge. It then
 * passes the order data returned by the trade API to the Alipay, WeChat Pay or UnionPay helper.
 * initViews builds one check-box row per item of a menu resource. onCheckedChanged keeps a single
 * row checked and stores its index in selectedPayWay, which submitRecharge reads. The amount comes
 * from a price input dialog through onPriceSet. The activity listens on EventBus from onCreate to
 * onDestroy. onActivityResult posts EventPayFinish when a non-empty "pay_result" extra arrives,
 * and onEvent then closes the screen.
 */
package com.talbenex.xianmao.biz.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.consignment.widget.PriceInputBuilder;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.PayUtils;
import com.talbenex.xianmao.widget.bottomSheet.menu.MenuItemList;
import com.talbenex.xianmao.wxapi.WxPayHelper;
import com.belnevio.freeza.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 充值
 */
@Deprecated
public class RechargeActivity extends AdBaseActivity implements CompoundButton.OnCheckedChangeListener, PriceInputBuilder.OnPriceSetListener{

    /**
     * Index of the checked payment row, written only by onCheckedChanged; it starts at 0, matching
     * the first row that initViews checks by default.
     */
    private int selectedPayWay;

    /**
     * One inflated row per menu item, in menu order, so a row's list position equals the index
     * stored in its check box tag.
     */
    private List<View> payWayViews = null;
    /**
     * Holds the amount text: onPriceSet writes it and submitRecharge parses it.
     */
    private TextView amountView = null;

    private void initToolbar() {
        initBackButton();
        setActionBarTitle(getString(R.string.recharge_title));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_activity);

        // Needed so onEvent receives EventPayFinish; the matching unregister in onDestroy stops
        // the bus from keeping a reference to a destroyed activity.
        EventBus.getDefault().register(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        initToolbar();

        amountView = (TextView) findViewById(R.id.recharge_edt);
        Button nowBtn= (Button) findViewById(R.id.recharge_now);
        // The activity is the click listener for both the submit button and the amount row;
        // onClick tells them apart by view id.
        nowBtn.setOnClickListener(this);

        findViewById(R.id.recharge_money_layout).setOnClickListener(this);

        ViewGroup typeLayout= (ViewGroup) findViewById(R.id.recharge_type_layout);
        MenuItemList menu = new MenuItemList(this);
        // The menu resource serves only as a list of titles and icons; each item becomes one row
        // below.
        getMenuInflater().inflate(R.menu.recharge_menu, menu);
        payWayViews = new ArrayList<>(menu.size());

        for (int i = 0;i < menu.size();i++){
            //分割线
            View diver = new View(this);
            // A 1-pixel-high divider is added before every row, the first one included.
            diver.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            diver.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
            typeLayout.addView(diver);

            View v = LayoutInflater.from(this).inflate(R.layout.local_pay_way_item_layout, null);

            TextView tv = (TextView) v.findViewById(R.id.text);
            ImageView im = (ImageView) v.findViewById(R.id.icon);
            CheckBox cb = (CheckBox) v.findViewById(R.id.check);

            tv.setText(menu.getItem(i).getTitle());
            im.setImageDrawable(menu.getItem(i).getIcon());
            typeLayout.addView(v);

            // Only row 0 starts checked, and the tag records the row index that onCheckedChanged
            // reads back.
            cb.setChecked(i == 0);
            cb.setTag(i);
            cb.setOnCheckedChangeListener(this);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the row checks its box; a box that is already checked does
                    // not fire the change listener again.
                    cb.setChecked(true);
                }
            });

            payWayViews.add(v);
        }

    }

    /**
     * 提交充值金额
     */
    private void submitRecharge(){
        // Stops here when CommonUtils.requireLogin reports false.
        if (!CommonUtils.requireLogin(this)){
            return;
        }
        if (TextUtils.isEmpty(amountView.getText())){
            ToastUtils.show(this, R.string.recharge_empty);
            return;
        }

        // Text that cannot be parsed leaves amount at 0, so it ends at the same "empty" toast as a
        // zero or negative value. For example, "." throws NumberFormatException and gives 0.
        double amount = 0;
        try {
            amount = Double.valueOf(amountView.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (amount <= 0){
            ToastUtils.show(this, R.string.recharge_empty);
            return;
        }

        //支付方式
        int payWay = 0;
        // Maps the row index to the pay-way code sent to the API: row 0 gives 0, row 1 gives 1,
        // row 2 gives 2, and any other index keeps 0.
        switch (selectedPayWay){
            case 0:
                payWay = 0;
                break;
            case 1:
                payWay = 1;
                break;
            case 2:
                payWay = 2;
                break;
        }

        showLoadingDefault();
        // A final copy so the callback uses the same payment SDK the order was created for.
        final int chosenPayWay = payWay;
        // The arguments are the user id, the pay-way code, the amount and a fixed 0 for the fourth
        // parameter.
        ApiManager.getInstance().getTradeApi().recharge(
                SessionManager.getInstance().getUserInfo().getUser_id(),
                payWay,
                amount,
                0,
                new WeakContextCallback<Object>(this) {
                    @Override
                    public void onDataReceived(Object data) {
                        RechargeActivity.this.dismissLoading();
                        // The payload type depends on the pay way: a String for 0 and 2 and a
                        // PayReq for 1. Null data only clears the loading state.
                        if (data != null) {
                            switch (chosenPayWay) {
                                case 0:
                                    PayUtils.payWithAlipay(RechargeActivity.this, (String) data);
                                    break;
                                case 1:
                                    WxPayHelper.pay(RechargeActivity.this, (PayReq) data);
                                    break;
                                case 2:
                                    PayUtils.payWithUnionPay(RechargeActivity.this, (String) data);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        // Clears the loading indicator so a failed request does not leave the
                        // screen blocked.
                        RechargeActivity.this.dismissLoading();
                    }
                }
        );
    }

    /**
     * 支付完成事件
     * @param event 支付完成
     */
    public void onEvent(EventPayFinish event){
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            // The tag was set as an Integer in initViews and is unboxed here.
            selectedPayWay = (int) buttonView.getTag();
            int i = 0;
            for (View v : payWayViews){
                // Unchecks every other row. Each uncheck fires this listener again with isChecked
                // false, which does nothing. For example, checking row 2 unchecks rows 0 and 1.
                if (selectedPayWay != i){
                    CheckBox cb = (CheckBox) v.findViewById(R.id.check);
                    cb.setChecked(false);
                }
                i++;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-empty "pay_result" extra counts as a finished payment, whatever the requestCode
        // or resultCode.
        if (data != null && data.getExtras() != null
                && !TextUtils.isEmpty(data.getExtras().getString("pay_result"))){
            EventBus.getDefault().post(new EventPayFinish());
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.recharge_now:
                submitRecharge();
                break;
            case R.id.recharge_money_layout:
                // Opens the input dialog with the market price field hidden; the chosen value
                // comes back through onPriceSet.
                PriceInputBuilder.create(this)
                        .hideMarketPriceInput()
                        .setLeftPriceText(getString(R.string.recharge_input))
                        .setListener(this)
                        .show();
                break;
        }
    }

    @Override
    public void onPriceSet(double price, double originPrice) {
        // "0.##" with US symbols gives at most two decimals, a dot separator on any device locale
        // and no trailing zeros. For example, 12.5 gives "12.5", 3.456 gives "3.46" and 10.0 gives
        // "10". originPrice is ignored.
        DecimalFormat format = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));
        amountView.setText(format.format(price));
    }

}
