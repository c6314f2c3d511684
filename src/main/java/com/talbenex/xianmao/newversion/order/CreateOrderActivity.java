/*
 * Shows a checkout screen for the goods handed in by start(), then creates an order on the server
 * and drives its payment. onCreate shows the goods and their total at once and starts requests for
 * the account balance, the address list and the pay ways; their results land in the fields
 * accountMoney, address, payWays and payType, which the pay button path reads later. Pressing pay
 * needs an address and a passing CommonUtils.checkBoundPhone check; createOrder then sends the
 * goods ids, address id and remark. handleOrderCreated branches on payType into balance payment
 * with an optional password, instalments through TimesPayActivity, or a payOrder request whose
 * reply goes to the payment helpers. Most exits open OrderListActivity and finish, including on
 * any EventPayFinish this activity receives.
 */
package com.talbenex.xianmao.newversion.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.talbenex.wallet.lib.PersonalWalletActivity;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.mine.AddressAddActivity;
import com.talbenex.xianmao.biz.mine.AddressSelectActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.xianmao.framework.eventbus.FinishEvent;
import com.talbenex.xianmao.framework.eventbus.RechargeEvent;
import com.talbenex.xianmao.framework.model.AccountMoney;
import com.talbenex.xianmao.framework.model.AddressVo;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.TradeOrderDetailVo;
import com.talbenex.xianmao.framework.model.newversion.order.CreateOrderParams;
import com.talbenex.xianmao.framework.model.newversion.order.NewCreateOrderBean;
import com.talbenex.xianmao.framework.model.newversion.pay.PayOrderInfo;
import com.talbenex.xianmao.framework.model.newversion.pay.PayOrderParams;
import com.talbenex.xianmao.framework.model.newversion.pay.PayWayBean;
import com.talbenex.xianmao.framework.model.newversion.pay.PayWayParams;
import com.talbenex.xianmao.newversion.order.orderlist.OrderListActivity;
import com.talbenex.xianmao.newversion.order.timespay.TimesPayActivity;
import com.talbenex.xianmao.utils.ClickGuard;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.PayUtils;
import com.talbenex.xianmao.widget.TaskBatch;
import com.talbenex.xianmao.widget.dialog.InputPasswordDialog;
import com.talbenex.xianmao.wxapi.WxPayHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 订单创建页
 */
public class CreateOrderActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private RelativeLayout mBackground;
    private ImageView mImage;
    private SwipeRefreshLayout mSwipeLayout;
    private LinearLayout mAddress;
    private TextView mClickAdd;
    private LinearLayout mStoreAddress;
    /**
     * mId, mName and mAreaCode show the receiver, the phone and the full address of the chosen
     * address, as showAddress fills them.
     */
    private TextView mId;
    private TextView mName;
    private TextView mAreaCode;
    /**
     * mTime is the pay button (pay_all_btn), whose click leads to createOrder.
     */
    private Button mTime;
    private RecyclerView mList;
    private RecyclerView mPaymentWay;
    private LinearLayout mElectronicCoupon;
    private TextView mThereIsNoOne;
    /**
     * mPrice is the remark input whose text becomes the buyer remarks of the order; mTotalAmount
     * holds the item count label and mPriceTwo the formatted total.
     */
    private EditText mPrice;
    private TextView mTotalAmount;
    private TextView mPriceTwo;

    /**
     * Pay-way code of the selected row. It stays 0 until loadPayWays or a row click sets it, and
     * handleOrderCreated and requestPayment read it when they run, not when the order request was
     * sent.
     */
    private int payType;

    /**
     * 打开订单创建页，商品列表通过 Intent 传入
     *
     * @param context
     * @param goodsList
     */
    public static final void start(Context context, List<GoodsBasicInfo> goodsList) {
        Intent intent = new Intent(context, CreateOrderActivity.class);
        // The cast requires the caller to pass an ArrayList, otherwise it throws
        // ClassCastException. The extra key must match the one read in initViews.
        intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA", (ArrayList<GoodsBasicInfo>) goodsList);
        context.startActivity(intent);
    }


    // 需要商品信息
    private List<GoodsBasicInfo> goodsList = new ArrayList<>();

    // 商品适配器
    private CreateOrderGoodsAdapter goodsAdapter;

    // 账户余额信息
    private AccountMoney accountMoney = null;
    /**
     * payWayAdapter is the adapter over the pay-way list payWays. The click
     * handler reads rows from that list by position.
     */
    private PayWayAdapter payWayAdapter;
    /**
     * Replaced by the list from the pay-way response in loadPayWays; the click handler reads this
     * field on each click, so it indexes the list the adapter currently shows.
     */
    private List<PayWayBean.PayWaysBean> payWays = new ArrayList<>();
    private InputPasswordDialog passwordDialog = null;
    private NewCreateOrderBean passwordOrderInfo = null;
    /**
     * The chosen delivery address; null until showAddress runs, and while it is null the pay
     * button shows the add-address dialog instead of creating an order.
     */
    private AddressVo address;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);

        registerEventBus();

        // initViews must run before initData: it reads goodsList from the Intent and binds every
        // view that initData fills.
        initViews();

        initData();
    }

    private void initViews() {

        // 这是商品数据
        goodsList = getIntent().getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA");

        mBackground = (RelativeLayout) findViewById(R.id.ab_bar);
        mImage = (ImageView) findViewById(R.id.back);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_create_order);
        // The activity itself is the refresh listener; onRefresh below reloads nothing and only
        // stops the spinner.
        mSwipeLayout.setOnRefreshListener(this);


        mAddress = (LinearLayout) findViewById(R.id.ll_pay_no_address);
        mClickAdd = (TextView) findViewById(R.id.tv_add_address);
        mStoreAddress = (LinearLayout) findViewById(R.id.ll_pay_address);
        mId = (TextView) findViewById(R.id.tv_address_user_name);
        mName = (TextView) findViewById(R.id.tv_address_phone);
        mAreaCode = (TextView) findViewById(R.id.tv_user_address);

        mList = (RecyclerView) findViewById(R.id.recycle_view_pay);
        mPaymentWay = (RecyclerView) findViewById(R.id.recycle_view_pay_way);
        mElectronicCoupon = (LinearLayout) findViewById(R.id.ll_coupons);
        mThereIsNoOne = (TextView) findViewById(R.id.tv_no_coupons);
        mPrice = (EditText) findViewById(R.id.edt_desc);
        mTotalAmount = (TextView) findViewById(R.id.pay_all_desc);
        mPriceTwo = (TextView) findViewById(R.id.pay_all_price);

        mTime = (Button) findViewById(R.id.pay_all_btn);

        // Only these four views take clicks; onClick switches on their ids.
        mImage.setOnClickListener(this);
        mAddress.setOnClickListener(this);
        mStoreAddress.setOnClickListener(this);
        mTime.setOnClickListener(this);
    }

    private void initData() {

        // The balance and address requests start first; their callbacks update fields and views
        // whenever they return.
        loadBalance();
        loadAddress();

        initGoodsList();

        // initPayWays must come before loadPayWays, because the pay-way response handler calls
        // payWayAdapter.setNewData.
        initPayWays();
        loadPayWays();

        // More than one item adds a count, e.g. 3 goods give "共3件  实付", while a single item gives
        // just "实付".
        mTotalAmount.setText(goodsList.size() > 1 ? "共" + goodsList.size() + "件  实付" : "实付");

        // Shows the goods total right away; a successful loadBalance calls this again.
        updatePriceDisplay();

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Nothing is reloaded; the spinner is turned off right after the base class handles the
        // refresh.
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    private void loadAddress() {
        // listAddresses both returns a list directly and later hands one to the callback. The
        // direct result is passed with true, so an empty one leaves the views as they are; the
        // callback's result is passed with false, so an empty list there switches to the
        // add-address panel.
        handleAddressList(ApiManager.getInstance().getAddressApi().listAddresses(new WeakContextCallback<List<AddressVo>>(this) {
            @Override
            public void onDataReceived(List<AddressVo> addressVoList) {
                handleAddressList(addressVoList, false);
            }
        }), true);
    }

    private void handleAddressList(List<AddressVo> list, boolean fromRequestSuccess) {
        // Only the first address of a non-empty list is shown and kept.
        if (list != null && list.size() > 0) {
            showAddress(list.get(0));
        } else if (!fromRequestSuccess) {
            mStoreAddress.setVisibility(View.GONE);
            mAddress.setVisibility(View.VISIBLE);
        }
    }

    // 展示地址
    private void showAddress(AddressVo addressVo) {
        // Setting address here is what lets createOrder and the ll_pay_address click run, since
        // both read address.getAddress_id().
        this.address = addressVo;
        mStoreAddress.setVisibility(View.VISIBLE);
        mAddress.setVisibility(View.GONE);
        mId.setText(addressVo.getReceiver());
        mName.setText(addressVo.getPhone());
        // Area detail and street address are joined with no separator.
        mAreaCode.setText(addressVo.getArea_detail() + addressVo.getAddress());
    }


    private void initGoodsList() {

        // 设置
        goodsAdapter = new CreateOrderGoodsAdapter(goodsList);
        mList.setAdapter(goodsAdapter);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            }
        });

    }

    private void initPayWays() {
        // 初始化数据

        payWayAdapter = new PayWayAdapter(payWays);
        mPaymentWay.setAdapter(payWayAdapter);
        mPaymentWay.setLayoutManager(new LinearLayoutManager(this));
        mPaymentWay.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        payWayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Every flag is cleared first so that only the tapped row stays selected.
                for (PayWayBean.PayWaysBean bean : payWays) {
                    bean.setSelect(false);
                }
                // The position indexes payWays, so this list must be the one the adapter
                // shows.
                payWays.get(position).setSelect(true);
                payType = payWays.get(position).getPay_way();
                // Passing the same list again makes the adapter redraw each row's select icon from
                // the updated flags.
                payWayAdapter.setNewData(payWays);
                payWayAdapter.loadMoreComplete();
            }
        });
    }


    // 加载支付类型
    private void loadPayWays() {
        double total = getGoodsTotal();
        PayWayParams payWayParams = new PayWayParams();
        payWayParams.setIsPartial("0");
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getPayWay(payWayParams).subscribe(new Subscriber<PayWayBean>() {
            @Override
            public void onCompleted() {

            }

            // A failed request leaves payWays empty and payType at 0.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PayWayBean payWayBean) {
                if (payWayBean != null && payWayBean.getPayWays().size() > 0) {
                    // The field now points at the response list, which the click handler indexes
                    // by position.
                    payWays = payWayBean.getPayWays();
                    // The first pay way starts selected, so payType matches the highlighted row
                    // before any tap.
                    payWays.get(0).setSelect(true);
                    payType = payWays.get(0).getPay_way();
                    payWayAdapter.setNewData(payWays);
                }

            }
        }));

    }


    /**
     * 获取 数据的价格
     *
     * @return
     */
    private double getGoodsTotal() {
        // Both the shown price and the balance check in getBalanceDue use this sum.
        return calculateGoodsTotal();
    }

    public double calculateGoodsTotal() {
        // Adds shop_price over all goods, so an empty list gives 0, e.g. 120.5 + 79.5 gives 200.0;
        // a negative sum is clamped to 0.
        double value = 0;
        for (GoodsBasicInfo goodsInfo : goodsList) {
            value += goodsInfo.getShop_price();
        }
        return value < 0 ? 0 : value;
    }

    /*
  * 展示商品信息，金额，余额
  */
    private void updatePriceDisplay() {
        // The payable amount is the plain goods total; the account balance does not lower the
        // shown price.
        double payableAmount = getPayableAmount();
        showPrice(payableAmount);

    }

    // 显示价格
    private void showPrice(double price) {
        if (mPriceTwo != null) {
            // Two decimals, e.g. 200.0 becomes "200.00", which is put into the goods_price string
            // resource.
            String priceFormat = String.format("%.2f", price);
            mPriceTwo.setText(getString(R.string.goods_price, priceFormat));
        }
    }


    private double getPayableAmount() {
            // Returns the goods total unchanged; nothing is subtracted.
            return getGoodsTotal();
    }

    @Override
    public void onClick(View view) {
        // When ClickGuard reports a fast double click the tap is dropped, so a quick second tap on
        // pay does not call createOrder twice.
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_pay_no_address:
                AddressAddActivity.start(this, 1, 0, 0);
                break;
            case R.id.ll_pay_address:
                // Relies on address being set; showAddress sets it in the same step that makes
                // this panel visible.
                AddressSelectActivity.start(this, address.getAddress_id(), 0, 1);
                break;
        /*
        调取支付页面
        1.需要判断 是否有地址信息
        2. 余额是否够支付，或者选择纯付款方式
         */
            case R.id.pay_all_btn:
                // Without an address only the dialog is shown; an order is created only once an
                // address is set and checkBoundPhone passes.
                if (address == null) {
                    showAddressDialog();
                } else {
                    if (CommonUtils.checkBoundPhone(this, getString(R.string.bind_phone_dialog_msg_1))) {
                        createOrder();
                    }
                }
                break;
        }
    }

    // 具体的支付操作
    private void createOrder() {
        /*
        参数：
         1. 地址id
         2. 商品id
         3. 备注信息
         */
        List<String> shopIds = new ArrayList<>();

        // 加商品id
        for (GoodsBasicInfo g : goodsList) {
            // Each goods id goes into the goodsSns list of the request, in goodsList order.
            shopIds.add(g.getGoods_id());
        }

        CreateOrderParams createOrderParams = new CreateOrderParams();
        createOrderParams.setAddressId(address.getAddress_id());
        // The remark is read from the mPrice input; empty text is sent as it is.
        createOrderParams.setBuyerRemarks(mPrice.getText().toString());
        createOrderParams.setGoodsSns(shopIds);

        // On success the new order is handed to handleOrderCreated for payment; on failure only a
        // toast with the error message appears and the screen stays open.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).createOrder(createOrderParams).subscribe(new Subscriber<NewCreateOrderBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // 下单失败
                ToastUtils.show(CreateOrderActivity.this, e.getMessage());
            }

            @Override
            public void onNext(NewCreateOrderBean newCreateOrderBean) {
                handleOrderCreated(newCreateOrderBean);
            }
        }));


    }


    // 没有地址的弹框
    private void showAddressDialog() {
        // Confirming opens AddressAddActivity, cancelling just closes the dialog; no order is
        // created either way.
        new AlertDialog.Builder(this).setTitle(getString(R.string.pay_add_address_dialog_title)).setMessage(getString(R.string.pay_add_address_dialog_message)).setPositiveButton(getString(R.string.pay_add_address_dialog_sure), new DialogInterface.OnClickListener() { //设置确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) { //处理确定按钮点击事件
                AddressAddActivity.start(CreateOrderActivity.this, 1, 0, 0);
            }
        }).setNegativeButton(getString(R.string.menu_delete_cancel), new DialogInterface.OnClickListener() { //设置取消按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //关闭提示框
                dialog.dismiss();
            }
        }).show();
    }


    // 具体支付操作
    private void handleOrderCreated(NewCreateOrderBean orderInfo) {
        /*
        分两块
         1. 跳转到充值页面
         2. 分期支付
         */

        switch (payType) {
            //余额支付
            case 10:
                // The order already exists here. Case 10 pays from the balance only when it covers
                // the whole total (getBalanceDue is 0 or less); otherwise a dialog offers
                // PersonalWalletActivity for a recharge, and cancelling leaves the order unpaid
                // and opens the order list.
                if (getBalanceDue() <= 0) {
                    // 跳转到独立密码
                    confirmPayment(orderInfo);
                } else {
                    // 需要充值
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.menu_alert)
                            .setMessage(R.string.goods_pay_balance_dialog_msg)
                            .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // 需要启动充值页面
                                    PersonalWalletActivity.start(CreateOrderActivity.this);
                                }
                            })
                            .setNegativeButton(R.string.menu_delete_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // 需要跳转到订单详情或列表
                                    onPayFinished(new EventPayFinish());
                                }
                            })
                            .show();
                }
                break;
            case 20:
                //分期支付
                if (payWays != null) {
                    // Instalment payment is handled by TimesPayActivity with the new order's id,
                    // and this screen closes.
                    TimesPayActivity.start(this, orderInfo.getOrderInfoDetails().getV4OrderInfo().getId(), false);
                    finish();
                }
                break;
            default:
                // Any other payType requests payment at once with an empty password;
                // requestPayment then decides by payType what to do with the reply.
                PayOrderParams payOrderParams = new PayOrderParams();
                payOrderParams.setOrderId(orderInfo.getOrderInfoDetails().getV4OrderInfo().getId());
                payOrderParams.setPassword("");
                payOrderParams.setPayType(payType + "");
                payOrder(payOrderParams);
                break;
        }

    }

    /*
     * 根据账户余额和支付金额,获取需要充值的金额
     */
    private double getBalanceDue() {
        // Amount still missing after the balance. For example, with a total of 200.00 and 15000
        // available cents the balance is 150.00 and 50.00 is due; with 30000 cents the balance
        // 300.00 is capped at 200.00 and 0 is due. Before the balance has loaded, the whole total
        // is due.
        double payable = getGoodsTotal();
        if (accountMoney != null) {
            double balance = accountMoney.getAvailable_money_cent() / 100.0;
            balance = balance > payable ? payable : balance;
            return payable - balance;
        } else {
            return payable;
        }
    }

    // 加载余额信息
    private TaskBatch.BatchTask loadBalance() {

        // Assumes SessionManager holds user info, since its user id is read without a check.
        int userId = SessionManager.getInstance().getUserInfo().getUser_id();
        // The returned batch is marked success only for a non-null result and marked fail on an
        // exception; a null result marks neither.
        final TaskBatch.BatchTask batch = TaskBatch.createTask();
        ApiManager.getInstance().getUserApi().getAccountMoney(userId, new WeakContextCallback<AccountMoney>(this) {
            @Override
            public void onDataReceived(AccountMoney money) {
                // 回调成功
                if (money != null) {
                    // Stored for getBalanceDue and getBalanceBase, which read it on later calls.
                    accountMoney = money;
                    updateBalance(money.getAvailable_money_cent() / 100.0);
                    updatePriceDisplay();
                    batch.markSuccess();
                }
            }

            @Override
            public void onException(String errMsg) {
                super.onException(errMsg);
                batch.markFail();
            }
        });

        return batch;
    }


    private void updateBalance(double remainAmount) {
        // The base is the goods total once a balance exists, and 0 before that.
        double payable = getBalanceBase();
        updateBalanceView(remainAmount, payable);
    }

    private double getBalanceBase() {
        return accountMoney == null ? 0 : getGoodsTotal();
    }

    private void updateBalanceView(double remainAmount, double payable) {
    }

    /**
     * 输入独立密码验证
     */
    private void confirmPayment(NewCreateOrderBean orderInfo) {

        // With no phone in the session the password step is skipped: confirming pays with an empty
        // password, cancelling opens the order list.
        if (TextUtils.isEmpty(SessionManager.getInstance().getPhone())) {
            new AlertDialog.Builder(this, R.style.BDAlertDialog)
                    .setTitle(R.string.pay_adm_alert_title)
                    .setMessage(R.string.pay_adm_alert_msg)
                    .setPositiveButton(R.string.menu_sure,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PayOrderParams payOrderParams = new PayOrderParams();
                                    payOrderParams.setOrderId(orderInfo.getOrderInfoDetails().getV4OrderInfo().getId());
                                    payOrderParams.setPassword("");
                                    payOrderParams.setPayType(payType + "");
                                    payOrder(payOrderParams);
                                }
                            })
                    .setNegativeButton(R.string.menu_delete_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onPayFinished(new EventPayFinish());
                                }
                            }).show();
            return;
        }

        // The dialog and its callback are built only once. The order they pay is held in
        // passwordOrderInfo, which each call of this method updates.
        passwordOrderInfo = orderInfo;
        if (passwordDialog == null) {
            passwordDialog = new InputPasswordDialog(this, new InputPasswordDialog.PasswordCallback() {
                @Override
                public void onPasswordEntered(final String password) {

                    final int userId = SessionManager.getInstance().getUserInfo()
                            .getUser_id();

                    showLoadingDefault();
                    // The loading dialog covers the verification request; on success the password
                    // dialog closes and the verified password is sent with payOrder, using payType
                    // as it is at that moment.
                    ApiManager.getInstance().getUserApi().verifyPayPassword(userId, password, new WeakContextCallback<Void>(CreateOrderActivity.this) {
                        @Override
                        public void onDataReceived(Void aVoid) {
                            dismissLoadingDialog();
                            if (passwordDialog != null) {
                                passwordDialog.dismiss();
                            }

                            PayOrderParams payOrderParams = new PayOrderParams();
                            payOrderParams.setOrderId(passwordOrderInfo.getOrderInfoDetails().getV4OrderInfo().getId());
                            payOrderParams.setPassword(password);
                            payOrderParams.setPayType(payType + "");
                            payOrder(payOrderParams);
                        }

                        @Override
                        public void onException(String errMsg) {
                            // On failure only the loading dialog closes; passwordDialog is not
                            // dismissed here.
                            super.onException(errMsg);

                            dismissLoadingDialog();
                        }
                    });

                }

                @Override
                public void onCancel() {
                    passwordDialog.dismiss();
                    // 取消输入密码,则不支付
                    onPayFinished(new EventPayFinish());
                }
            });
        }
        // Shown on every call, whether the dialog was just built or is reused.
        passwordDialog.show();
    }

    private void payOrder(PayOrderParams params) {
        // Every pay branch of this screen reaches the server through this method.
        requestPayment(params);
    }


    private void requestPayment(PayOrderParams params) {
        
        // The loading dialog opened here is dismissed in both onError and onNext.
        showLoadingDefault();
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).payOrder(params).subscribe(new Subscriber<PayOrderInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();

                // This activity's onEvent(EventPayFinish) handles the posted event by opening the
                // order list and finishing, so a failed pay request ends on the order list.
                EventBus.getDefault().post(new EventPayFinish());

            }

            @Override
            public void onNext(PayOrderInfo payOrderInfo) {
                dismissLoadingDialog();
                // Branches on payType when the reply arrives: 0 passes getAlipay().getBody() to
                // PayUtils.payWithAlipay, 1 builds a PayReq from the getWechat() fields for
                // WxPayHelper, and every other code, including 10 from balance payment, calls
                // PayUtils.onRechargeSuccess.
                if (payType == 0) {
                    PayUtils.payWithAlipay(CreateOrderActivity.this, payOrderInfo.getAlipay().getBody());
                } else if (payType == 1){
                    // All seven PayReq fields are copied one to one from the wechat part of the
                    // reply.
                    PayReq payReq = new PayReq();
                    payReq.sign = payOrderInfo.getWechat().getSign();
                    payReq.prepayId = payOrderInfo.getWechat().getPrepayId();
                    payReq.partnerId = payOrderInfo.getWechat().getPartnerId();
                    payReq.appId = payOrderInfo.getWechat().getAppId();
                    payReq.packageValue = payOrderInfo.getWechat().getPackageValue();
                    payReq.timeStamp = payOrderInfo.getWechat().getTimeStamp();
                    payReq.nonceStr = payOrderInfo.getWechat().getNonceStr();

                    WxPayHelper.sendPayReq(CreateOrderActivity.this, payReq);
                } else {
                    PayUtils.onRechargeSuccess();
                }
            }
        }));
    }


    /**
     * 支付完成的时候,销毁支付相关页面
     *
     * @param event
     */
    private void onPayFinished(EventPayFinish event) {
        // Opens the order list and closes this screen, whichever path led here.
        finishPayPage(event, true);
    }


    /**
     * 销毁支付相关页面，并打开订单列表
     *
     * @param event
     * @param gotoOrderDetail
     */
    private void finishPayPage(EventPayFinish event, boolean gotoOrderDetail) {
        OrderListActivity.start(this, 0);
        finish();
    }

    /**
     * 支付成功之后, 关闭相关页面
     *
     * @param event
     */
    public void onEvent(EventPayFinish event) {
        // Any EventPayFinish post ends here, including the one requestPayment posts on error, so
        // the screen then closes on the order list.
        onPayFinished(event);
    }

    public void finishWithOrderList(TradeOrderDetailVo trade) {
        OrderListActivity.start(this, 0);
        // Posts FinishEvent on the default bus after opening the order list and before finishing.
        EventBus.getDefault().post(new FinishEvent());

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result Intent is ignored for every request code, before the code is checked.
        if (data == null) return;

        switch (requestCode) {
            // Only request code 1 with RESULT_OK is handled, and an id of 0 counts as no address.
            case 1:
                if (Activity.RESULT_OK != resultCode) {
                    return;
                }

                int addressId = data.getIntExtra("id", 0);
                if (addressId == 0) return;

                // The address is looked up by id from getAddress's return value; a null result
                // changes nothing.
                AddressVo addressVo = ApiManager.getInstance().getAddressApi().getAddress(addressId);
                if (addressVo != null) {
                    showAddress(addressVo);
                }

                break;
        }
    }

    public void onEvent(AddressVo address) {
        // A posted address is shown when none is chosen yet, or when its id equals the current
        // one, which replaces the shown copy; addresses with other ids are ignored.
        if (this.address == null) {
            showAddress(address);
        } else if (address.getAddress_id() == this.address.getAddress_id()) {
            showAddress(address);
        }
    }


/*
充值之后的回调
 */

    public void onEvent(RechargeEvent event) {
       // Reloads the balance after a recharge, so getBalanceDue uses the new amount the next time
       // balance payment is checked.
       loadBalance();
    }


}
