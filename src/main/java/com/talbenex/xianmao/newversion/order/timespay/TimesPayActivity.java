/*
 * Lets the user pay part or all of what remains on an order. On creation it reads the order id and
 * return flag from the intent, then requests the wallet balance, the pay ways and the order price,
 * which sets needPayMoney. Confirm checks the typed amount against needPayMoney. submitPay then
 * sends balance payments through a shortfall check and a password dialog and others straight to
 * requestPay. requestPay hands the server's answer to Alipay, WeChat or a balance handler, and
 * each EventPayFinish posted on the bus ends in finishPay closing the screen.
 */
package com.talbenex.xianmao.newversion.order.timespay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.talbenex.wallet.lib.PersonalWalletActivity;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.xianmao.framework.eventbus.FinishEvent;
import com.talbenex.xianmao.framework.model.AccountMoney;
import com.talbenex.xianmao.framework.model.TradeOrderDetailVo;
import com.talbenex.xianmao.framework.model.newversion.order.OrderBaseBean;
import com.talbenex.xianmao.framework.model.newversion.order.OrderIdParams;
import com.talbenex.xianmao.framework.model.newversion.pay.PayOrderInfo;
import com.talbenex.xianmao.framework.model.newversion.pay.PayOrderParams;
import com.talbenex.xianmao.framework.model.newversion.pay.PayWayBean;
import com.talbenex.xianmao.framework.model.newversion.pay.PayWayParams;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.newversion.order.PayWayAdapter;
import com.talbenex.xianmao.newversion.order.orderlist.OrderListActivity;
import com.talbenex.xianmao.utils.PayUtils;
import com.talbenex.xianmao.utils.StringUtils;
import com.talbenex.xianmao.widget.DecimalInputWatcher;
import com.talbenex.xianmao.widget.TaskBatch;
import com.talbenex.xianmao.widget.dialog.InputPasswordDialog;
import com.talbenex.xianmao.wxapi.WxPayHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnevio.freeza.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import rx.Subscriber;

public class TimesPayActivity extends BaseAppCompatActivity {

    /**
     * fromExistingOrder decides where the screen goes after paying. When it is false, the order
     * list opens before this screen closes.
     */
    public static final void start(Context context, int orderId, boolean fromExistingOrder) {

        Intent intent = new Intent(context, TimesPayActivity.class);

        // Both extras are read back in initViews under these same keys; a key changed on only one
        // side loses the value and falls back to that side's default.
        intent.putExtra("com.talbenex.xianmao.SALE_ID", orderId);

        intent.putExtra("com.talbenex.xianmao.CA_TYPE", fromExistingOrder);

        context.startActivity(intent);
    }

    private RelativeLayout abBar;

    private ImageView backButton;

    private TextView needPayText;

    private RecyclerView payWayRecycler;

    private EditText payMoneyEdit;

    private TextView confirmButton;

    /**
     * Amount the user confirmed; it is set only after it passes the checks in the confirm
     * listener, and every PayOrderParams built later copies it.
     */
    private Double payAmount;

    /**
     * Last wallet balance from loadAccountMoney; it stays null until a non-null answer arrives,
     * and getMaxPayable and getBalanceShortfall treat null as no balance known.
     */
    private AccountMoney accountMoney = null;

    private PayWayAdapter payWayAdapter;

    /**
     * Backing list for the pay-way rows; loadPayWays replaces it with the server's list, and the
     * item click listener reads whichever list this field holds at click time.
     */
    private List<PayWayBean.PayWaysBean> payWays = new ArrayList<>();

    /**
     * Pay way code of the selected row; it stays 0 until a list arrives or a row is clicked, and
     * both submitPay and requestPay branch on it.
     */
    private int payWayType;

    private int orderId;

    /**
     * Remaining amount of the order, rounded to cents in loadOrderPrice; it is 0 until that answer
     * arrives.
     */
    private double needPayMoney;

    private boolean fromExistingOrder;

    /**
     * 确认密码对话框
     */
    private InputPasswordDialog passwordDialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_times_pay);
        // Registering before the requests start lets onEvent receive EventPayFinish posts, and
        // initViews must run before initData because the loaders write into the views it looks up.
        registerEventBus();
        initViews();
        initData();
    }

    private void initViews() {
        // A missing order id becomes 0, and a missing fromExistingOrder becomes true, which skips
        // the order list on finish.
        orderId = getIntent().getIntExtra("com.talbenex.xianmao.SALE_ID", 0);
        fromExistingOrder = getIntent().getBooleanExtra("com.talbenex.xianmao.CA_TYPE", true);
        abBar = (RelativeLayout) findViewById(R.id.ab_bar);
        backButton = (ImageView) findViewById(R.id.back);
        needPayText = (TextView) findViewById(R.id.tv_need_pay_money);
        payWayRecycler = (RecyclerView) findViewById(R.id.recycle_view_pay_way);
        payMoneyEdit = (EditText) findViewById(R.id.edit_pay_money);
        confirmButton = (TextView) findViewById(R.id.tv_confirm_pay);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Before loadOrderPrice answers, needPayMoney is 0, so any positive amount fails
                // the second check and the field is reset to 0.0. With needPayMoney 50, typing 60
                // shows the toast and sets the text to 50.0, while typing 20 stores 20.0 in
                // payAmount and calls submitPay.
                if (StringUtils.isEditTextEmpty(payMoneyEdit) || Double.valueOf(payMoneyEdit.getText().toString()) <= 0) {
                    ToastUtils.show(TimesPayActivity.this, "支付金额不能小于0");
                } else if (Double.valueOf(payMoneyEdit.getText().toString()) > needPayMoney) {

                    ToastUtils.show(TimesPayActivity.this, "金额不能大于需支付金额");
                    payMoneyEdit.setText("" + needPayMoney);

                } else {
                    payAmount = Double.valueOf(payMoneyEdit.getText().toString());
                    submitPay();
                }

            }
        });

        //输入框限制
        payMoneyEdit.addTextChangedListener(new DecimalInputWatcher(DecimalInputWatcher.InputMode.decimal, 2));

    }

    /**
     * 请求数据
     */
    private void initData() {
        // These steps start independent requests whose answers may arrive in any order; only
        // initPayWayList has to precede loadPayWays, because the pay-way callback writes into the
        // adapter it creates.
        loadAccountMoney();
        //初始化支付方式列表
        initPayWayList();
        //获取支付方式
        loadPayWays();
        //获取需支付金额
        loadOrderPrice();
    }

    /**
     * 获取我的余额
     */
    private TaskBatch.BatchTask loadAccountMoney() {
        int userId = SessionManager.getInstance().getUserInfo().getUser_id();

        // The returned task is marked success only when a non-null balance arrives and marked
        // failed on an exception; a null answer leaves it unmarked.
        final TaskBatch.BatchTask batchTask = TaskBatch.createTask();
        ApiManager.getInstance().getUserApi().getAccountMoney(userId, new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                AccountMoney accountMoney = (AccountMoney) data;
                handleAccountMoney(accountMoney);
            }

            public void handleAccountMoney(AccountMoney money) {
                if (money != null) {
                    accountMoney = money;
                    // The balance arrives in cents and is divided by 100, so 1234 cents becomes
                    // 12.34.
                    refreshPayMoney(accountMoney.getAvailable_money_cent() / 100d);
                    batchTask.markSuccess();
                }
            }

            @Override
            public void onException(String msg) {
                super.onException(msg);

                batchTask.markFail();
            }
        });

        return batchTask;
    }

    private void refreshPayMoney(double money) {

        onMoneyChanged( money, getMaxPayable());
    }

    /**
     * Returns 0 until a balance has been loaded, and the base payable amount after that.
     */
    private double getMaxPayable() {
        return accountMoney == null ? 0 : getBasePayable();
    }

    private double getBasePayable() {
        return calculateBasePayable();
    }

    /**
     * Feeds getBasePayable, which getMaxPayable, getBalanceShortfall and loadPayWays read; as
     * written it returns 0.0.
     */
    public double calculateBasePayable() {
        return 0.0;
    }

    private void onMoneyChanged(double myMoney, double needMoney){

    }

    /**
     * 初始化支付方式列表
     */
    private void initPayWayList() {

        // The adapter is built on the current, still empty list; loadPayWays swaps in the server's
        // data later with setNewData.
        payWayAdapter = new PayWayAdapter(payWays);

        payWayRecycler.setAdapter(payWayAdapter);

        payWayRecycler.setLayoutManager(new LinearLayoutManager(this));

        payWayRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        payWayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Clearing every flag first keeps exactly one row selected; the clicked row's
                // pay_way then becomes payWayType and setNewData redraws the rows.
                for (PayWayBean.PayWaysBean bean : payWays) {
                    bean.setSelect(false);
                }

                payWays.get(position).setSelect(true);

                payWayType = payWays.get(position).getPay_way();

                payWayAdapter.setNewData(payWays);

                payWayAdapter.loadMoreComplete();
            }
        });
    }

    /**
     * 请求支付方式
     */
    private void loadPayWays() {

        getBasePayable();

        PayWayParams params = new PayWayParams();

        params.setIsPartial("1");

        addSubscription(
                InstanceCache.getInstance().get(NewVersionService.class).getPayWay(params)
                        .subscribe(new Subscriber<PayWayBean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show(TimesPayActivity.this, e.getMessage());
                                // After a failed pay-way request the confirm button is disabled,
                                // so no payment can start from this screen.
                                confirmButton.setEnabled(false);
                            }

                            @Override
                            public void onNext(PayWayBean payWayBean) {

                                // Only a non-empty answer replaces payWays. The first way is
                                // preselected so that payWayType matches a visible selected row;
                                // an empty answer keeps the old list and payWayType.
                                if (payWayBean != null && payWayBean.getPayWays().size() > 0) {
                                    payWays = payWayBean.getPayWays();
                                    payWays.get(0).setSelect(true);
                                    payWayType = payWays.get(0).getPay_way();
                                    payWayAdapter.setNewData(payWays);
                                }
                            }
                        })
        );
    }

    /**
     * 获取订单需支付金额
     */
    private void loadOrderPrice(){

        OrderIdParams params = new OrderIdParams();

        params.setId(orderId);

        addSubscription(
                InstanceCache.getInstance().get(NewVersionService.class).deleteOrder(params)
                        .subscribe(new Subscriber<OrderBaseBean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show(TimesPayActivity.this, e.getMessage());
                            }

                            @Override
                            public void onNext(OrderBaseBean orderBaseBean) {

                                // The pattern #0.00 always prints two decimals and at least one
                                // integer digit, so 5.5 shows as 5.50 and 0.5 as 0.50.
                                DecimalFormat df = new DecimalFormat("#0.00");

                                // Remaining amount is the original price minus what was already
                                // paid, rounded to cents: 100.0 minus 33.333 is 66.667, times 100
                                // is 6666.7, Math.round gives 6667, and dividing by 100d gives
                                // 66.67.
                                needPayMoney = orderBaseBean.getV4OrderInfo().getOriginalPrice() - orderBaseBean.getV4OrderInfo().getPaidPrice();
                                needPayMoney = Math.round(needPayMoney * 100) / 100d;

                                needPayText.setText("¥" + df.format(needPayMoney));


                            }
        }));

    }

    private void submitPay() {
        // Case 10 takes the balance route with a shortfall check and a password; every other code
        // goes straight to pay with an empty password.
        switch (payWayType) {
            case 10:
                //余额不足提示充值
                if (getBalanceShortfall() > 0d) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.menu_alert)
                            .setMessage(R.string.goods_pay_balance_dialog_msg)
                            .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PersonalWalletActivity.start(TimesPayActivity.this);
                                }
                            })
                            .setNegativeButton(R.string.menu_delete_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //取消支付
                                    onPayFinished(new EventPayFinish());
                                }
                            })
                            .show();
                } else {
                    confirmWithPassword();
                }
                break;
            default:

                PayOrderParams params = new PayOrderParams();

                params.setOrderId(orderId);

                params.setPayAmount(payAmount);

                params.setPassword("");

                params.setPayType(payWayType + "");

                pay(params);

                break;
        }
    }

    /**
     * 获取余额缺少的部分
     */
    private double getBalanceShortfall() {
        //当前商品支付金额
        double myPayMoney = getBasePayable();
        //用户可提现余额
        if (accountMoney != null) {
            // Example: a base payable of 30 with 1200 cents of balance, which is 12.00, gives a
            // shortfall of 18; a balance of 40 exceeds 30 and gives 0. With no balance loaded the
            // whole base amount is returned.
            double myMoney = accountMoney.getAvailable_money_cent() / 100d;

            if (myMoney > myPayMoney) {
                myPayMoney -= myPayMoney;
            } else {
                myPayMoney -= myMoney;
            }
        }


        return myPayMoney;
    }

    /**
     * 密码输入框
     */
    private void confirmWithPassword() {

        // A user without a bound phone gets a confirm dialog instead of the password prompt.
        // Accepting sends the payment with an empty password, and cancelling closes the screen.
        final String phone = SessionManager.getInstance().getPhone();
        //判断用户是否绑定的手机号码
        if (TextUtils.isEmpty(phone)) {
            new AlertDialog.Builder(this, R.style.BDAlertDialog)
                    .setTitle(R.string.pay_adm_alert_title)
                    .setMessage(R.string.pay_adm_alert_msg)
                    .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            PayOrderParams params = new PayOrderParams();

                            params.setOrderId(orderId);

                            params.setPayAmount(payAmount);

                            params.setPassword("");

                            params.setPayType(payWayType + "");

                            pay(params);

                        }
                    })
                    .setNegativeButton(R.string.menu_delete_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //取消支付
                            onPayFinished(new EventPayFinish());
                        }
                    }).show();
        } else {
            //输入支付密码
            if (passwordDialog == null) {
                // The dialog is built once and reused on later confirms; its callback reads
                // orderId, payAmount and payWayType only when a password is entered, so it always
                // uses their latest values.
                passwordDialog = new InputPasswordDialog(this, new InputPasswordDialog.PasswordCallback() {
                    @Override
                    public void onPasswordEntered(final String password) {

                        int userId = SessionManager.getInstance().getUserInfo().getUser_id();

                        showLoadingDefault();

                        // The server checks the password first, and only on success is the same
                        // password sent with the payment. On an exception only the loading dialog
                        // closes, which leaves the password dialog open for another try.
                        ApiManager.getInstance().getUserApi().verifyPayPassword(userId, password, new WeakContextCallback(TimesPayActivity.this) {
                            @Override
                            public void onDataReceived(Object data) {
                                handleConfirmed((Void) data);
                            }

                            public void handleConfirmed(Void aVoid) {
                                dismissLoadingDialog();

                                if (passwordDialog != null) {
                                    passwordDialog.dismiss();
                                }

                                PayOrderParams params = new PayOrderParams();

                                params.setOrderId(orderId);

                                params.setPassword(password);

                                params.setPayAmount(payAmount);

                                params.setPayType(payWayType + "");

                                pay(params);
                            }

                            @Override
                            public void onException(String msg) {
                                super.onException(msg);
                                dismissLoadingDialog();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        passwordDialog.dismiss();
                        onPayFinished(new EventPayFinish());
                    }
                });
            }

            passwordDialog.show();
        }
    }

    private void pay(PayOrderParams params) {
        requestPay(params);
    }

    private void requestPay(PayOrderParams params) {
        // The loading dialog shown here is dismissed in both onNext and onError.
        showLoadingDefault();
        addSubscription(
                InstanceCache.getInstance()
                        .get(NewVersionService.class)
                        .payOrder(params)
                        .subscribe(new Subscriber<PayOrderInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                                dismissLoadingDialog();

                                ToastUtils.show(TimesPayActivity.this, e.getMessage());

                                // This post comes back to this activity through onEvent, so a
                                // failed request also closes the screen.
                                EventBus.getDefault().post(new EventPayFinish());

                            }

                            @Override
                            public void onNext(PayOrderInfo payOrderInfo) {
                                dismissLoadingDialog();

                                // payWayType is read again here and must match the way the server
                                // prepared. Code 0 reads the Alipay body, code 1 copies the WeChat
                                // fields into a PayReq, and any other code is handled as a
                                // completed balance payment.
                                if (payWayType == 0) {//支付宝支付
                                    PayUtils.payWithAlipay(TimesPayActivity.this, payOrderInfo.getAlipay().getBody());
                                } else if (payWayType == 1) {//微信支付
                                    PayReq req = new PayReq();
                                    req.sign = payOrderInfo.getWechat().getSign();
                                    req.prepayId = payOrderInfo.getWechat().getPrepayId();
                                    req.partnerId = payOrderInfo.getWechat().getPartnerId();
                                    req.appId = payOrderInfo.getWechat().getAppId();
                                    req.packageValue = payOrderInfo.getWechat().getPackageValue();
                                    req.timeStamp = payOrderInfo.getWechat().getTimeStamp();
                                    req.nonceStr = payOrderInfo.getWechat().getNonceStr();
                                    WxPayHelper.sendPayReq(TimesPayActivity.this, req);
                                } else {//余额支付
                                    PayUtils.onRechargeSuccess();
                                }
                            }
                        })
        );
    }

    /**
     * 支付结束
     */
    public void onEvent(EventPayFinish event) {
        // Receives every EventPayFinish posted on the default bus while this activity is
        // registered and closes the screen.
        onPayFinished(event);
    }

    public void finishToOrderList(TradeOrderDetailVo orderDetailVo) {
        // Opens the order list, posts FinishEvent to the bus and then closes this screen.
        OrderListActivity.start(TimesPayActivity.this, 0);
        EventBus.getDefault().post(new FinishEvent());
        finish();
    }

    private void onPayFinished(EventPayFinish event) {
        // User cancellations and bus events share this path, so the screen closes the same way
        // whether or not a payment went through.
        finishPay(event, true);
    }

    private void finishPay(EventPayFinish event, boolean paied) {
        // Only a false fromExistingOrder opens the order list. In both cases this screen finishes.
        if (!fromExistingOrder){
            OrderListActivity.start(TimesPayActivity.this, 0);
        }
        finish();
    }



}
