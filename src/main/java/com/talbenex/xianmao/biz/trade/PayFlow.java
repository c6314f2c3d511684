/*
 * Drives checkout for one or more trade orders from a screen. It checks that account money is
 * loaded, fetches the available pay ways once and caches them, and then shows either a pay dialog
 * or a partial-payment stage dialog. The chosen payment is submitted to the server, and the
 * returned payload is handed to the matching payment SDK or page. The outcome comes back as an
 * EventPayFinish on EventBus, posted for instance by onActivityResult; while a submission is
 * awaited, it triggers a fetch of the first order's detail to decide success. Instances are made
 * by create, which registers them with EventBus, and ended by release.
 */
package com.talbenex.xianmao.biz.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.talbenex.wallet.lib.PersonalWalletActivity;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.money.AccountMoneyManager;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.xianmao.framework.eventbus.FinishEvent;
import com.talbenex.xianmao.framework.eventbus.PaySuccessEvent;
import com.talbenex.xianmao.framework.model.AccountMoney;
import com.talbenex.xianmao.framework.model.PayParam;
import com.talbenex.xianmao.framework.model.PayTipVo;
import com.talbenex.xianmao.framework.model.PayWayVo;
import com.talbenex.xianmao.framework.model.TradeOrderDetailVo;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.log.Logger;
import com.talbenex.xianmao.newversion.order.orderlist.OrderListActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.PayUtils;
import com.talbenex.xianmao.widget.dialog.InputPasswordDialog;
import com.talbenex.xianmao.widget.dialog.PayDialog;
import com.talbenex.xianmao.widget.dialog.PayStageDialogFragment;
import com.talbenex.xianmao.widget.dialog.PayTipDialog;
import com.talbenex.xianmao.wxapi.WxPayHelper;
import com.belnevio.freeza.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PayFlow {
    /**
     * Sentinel for no pay way confirmed yet; the success rule in checkPayResult excludes it, so a
     * success event alone cannot mark an order paid before a way was chosen.
     */
    private static final int NO_PAY_WAY = -10000;
    protected ProgressDialog progressDialog;
    private Context context;
    private Fragment fragment;
    /**
     * Set by release; isFinished also reports true when the fragment is unavailable, even if this
     * stays false.
     */
    private boolean finished;
    private PayFlowCallback callback;
    /**
     * True from submitPay until a result event, a failure, or a pay-way-15 tip; onEvent ignores
     * EventPayFinish posts while it is false.
     */
    private boolean waitingPayResult;
    /**
     * Id of the first order passed to the last startPay; checkPayResult only fetches this order's
     * detail.
     */
    private String orderId;
    /**
     * Cached after the first fetch, so later startPay calls reuse it without a network request as
     * long as it is non-empty.
     */
    private List<PayWayVo> payWays;
    private int payWay = NO_PAY_WAY;
    private PayDialog payDialog;
    private InputPasswordDialog passwordDialog = null;

    /**
     * Registering is what lets onEvent receive pay results; each instance must be paired with
     * release, or it stays registered.
     */
    public static PayFlow create(Context context) {
        PayFlow payFlow = new PayFlow();
        payFlow.setContext(context);
        EventBus.getDefault().register(payFlow);
        return payFlow;
    }

    public static PayFlow create(Fragment fragment) {
        PayFlow payFlow = new PayFlow();
        payFlow.setFragment(fragment);
        EventBus.getDefault().register(payFlow);
        return payFlow;
    }

    /**
     * Marks the flow finished before unregistering, so in-flight callbacks that check isFinished
     * do nothing afterwards.
     */
    public void release() {
        setFinished(true);
        EventBus.getDefault().unregister(this);
    }

    /**
     * An open pay dialog gets the first chance to consume the result. Otherwise a non-empty
     * "pay_result" extra becomes an EventPayFinish, with result 2 only for "success" and the
     * event's default otherwise. An absent or empty value posts nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (payDialog != null && payDialog.isShowing() &&
                payDialog.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (data != null && data.getExtras() != null) {
            String payResult = data.getExtras().getString("pay_result");
            if (!TextUtils.isEmpty(payResult)) {
                final EventPayFinish event = new EventPayFinish();
                if (TextUtils.equals(payResult, "success")) {
                    event.setResult(2);
                }
                EventBus.getDefault().post(event);
            }
        }
    }


    /**
     * Null or empty lists are ignored. If account money is not cached, a fetch is started and a
     * toast shown, and nothing resumes automatically, so startPay must be called again.
     */
    public void startPay(List<TradeOrderInfo> orders) {
        if (orders == null || orders.size() <= 0) {
            return;
        }
        if (!ensureAccountLoaded()) {
            return;
        }
        // Only the first order's id is kept, so the result check follows that order even when
        // several are paid together.
        setOrderId(orders.get(0).getOrderId());

        if (payWays != null && payWays.size() > 0) {
            continuePay(orders);
        } else {
            loadPayWays(orders);
        }
    }

    /**
     * Convenience wrapper that pays a single order through the list path.
     */
    public void startPay(TradeOrderInfo order) {
        List<TradeOrderInfo> orders = new ArrayList<>(1);
        orders.add(order);
        startPay(orders);
    }


    /**
     * Resets the host's pay UI through the callback, then picks the dialog from the first order's
     * pay status.
     */
    private void continuePay(final List<TradeOrderInfo> orders) {
        if (callback != null) {
            callback.onPayReset();
        }

        // Pay status 1 goes straight to the stage dialog with the remaining price converted from
        // cents, e.g. 12345 becomes 123.45, and with no PayParam, so a fresh one is built there.
        if (orders.get(0).getPay_status() == 1) {
            showStageDialog(orders.get(0).getRemain_price_cent() / 100D, orders, null);
        } else {
            showPayDialog(orders);
        }
    }

    /**
     * Returns false and starts a money fetch when none is cached; the fetch result is not awaited
     * here.
     */
    private boolean ensureAccountLoaded() {
        if (AccountMoneyManager.getInstance().getMoney() == null) {
            AccountMoneyManager.getInstance().fetchMoney(getContext());
            ToastUtils.show(getContext(), R.string.account_store_error);
            return false;
        }
        return true;
    }

    private void loadPayWays(final List<TradeOrderInfo> orders) {
        showProgress(getContext().getString(R.string.order_bought_pay_pd_message));
        // The amount sent is the first order's remaining price in cents divided by 100.
        double price = orders.get(0).getRemain_price_cent() / (double) 100;
        ApiManager.getInstance().getTradeApi().getPayWaysByAmount(price,
                new WeakContextCallback<List<PayWayVo>>(getContext()) {

                    @Override
                    public void onDataReceived(List<PayWayVo> payWays) {
                        // Results arriving after release or after the fragment is gone are dropped
                        // without touching any dialog.
                        if (!isFinished()) {
                            dismissProgress();
                            // An empty or null list is stored too, but startPay's size check makes
                            // the next call fetch again.
                            PayFlow.this.payWays = payWays;
                            if (payWays == null || payWays.size() <= 0) {
                                ToastUtils.show(PayFlow.this.getContext(), R.string.order_bought_pay_error);
                            } else {
                                continuePay(orders);
                            }
                        }
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        dismissProgress();
                    }
                });
    }

    /**
     * Requires cached pay ways and at least one order, and returns silently otherwise.
     */
    private void showPayDialog(final List<TradeOrderInfo> orders) {
        if (payWays == null || payWays.size() <= 0) {
            return;
        }
        if (orders == null || orders.size() <= 0) {
            return;
        }

        // True only for exactly one order whose trade type is 5.
        boolean rewardable = orders != null && orders.size() == 1
                && orders.get(0).getTrade_type() == 5;

        // The dialog is kept in payDialog so onActivityResult can forward results to it while it
        // shows.
        payDialog = PayDialog.newBuilder()
                .setPayWays(payWays)
                .setAccountMoney(AccountMoneyManager.getInstance().getMoney())
                .setRewardable(rewardable)
                .setOrders(orders)
                .setFragment(fragment)
                .setPayScene(orders.get(0).getPay_way())
                .setCallback(new PayDialog.PayCallback() {
                    @Override
                    public void onPayConfirmed(PayParam payParam) {
                        if (payParam != null) {
                            // Remembered for the success rule in checkPayResult.
                            PayFlow.this.payWay = payParam.getPay_way();
                            if (payParam.getPay_way() == 10) {
                                AccountMoney money = AccountMoneyManager.getInstance().getMoney();
                                // For pay way 10, a nonzero amount above the available money, or
                                // money info that is missing, opens a prompt leading to the
                                // wallet. For example, 50.00 against 4000 cents (40.00) prompts,
                                // while an amount of 0 skips the check and goes on to the
                                // password.
                                if (payParam.getPayMoney() != 0 && (money == null
                                        || !(payParam.getPayMoney() <= money.getAvailable_money_cent() / 100D))) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setTitle(R.string.menu_alert)
                                            .setMessage(R.string.goods_pay_balance_dialog_msg)
                                            .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    PersonalWalletActivity.start(getContext());
                                                }
                                            })
                                            .setNegativeButton(R.string.menu_delete_cancel, null)
                                            .show();
                                } else {
                                    confirmPassword(payParam);
                                }
                            } else if (payParam.getPay_way() == 20) {
                                // Pay way 20 goes to the stage dialog with this PayParam, whose
                                // partial-pay fields are then overwritten there.
                                showStageDialog(payParam.getPayMoney(), orders, payParam);
                            } else {
                                // Every other pay way is submitted directly, without a password.
                                submitPay(payParam);
                            }
                        }
                    }
                })
                .build(getContext());
        // Clearing the field on dismiss stops onActivityResult from forwarding results to a closed
        // dialog.
        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                payDialog = null;
            }
        });
    }

    /**
     * Shows the partial-payment fragment with the balance in cents divided by 100, the cached pay
     * ways, the amount, and the first order's remaining value (0 when that order is null). The
     * chosen amount and way are written into a PayParam marked as partial, covering every given
     * order, and submitted.
     */
    private void showStageDialog(double price, final List<TradeOrderInfo> orders, final PayParam payParam) {
        TradeOrderInfo orderInfo = orders.get(0);
        PayStageDialogFragment.createBuilder(getContext(), ((FragmentActivity) getContext()).getSupportFragmentManager())
                .setBalance(AccountMoneyManager.getInstance().getMoney().getAvailable_money_cent() / 100D)
                .setPayWays(payWays)
                .setPay(price)
                .setRemaining(orderInfo != null ? orderInfo.getPay_remaining() : 0L)
                .build()
                .setPayListener(new PayStageDialogFragment.OnPayListener() {
                    @Override
                    public void onPayAmount(double price, PayWayVo wayVo) {
                        PayParam param;
                        if (payParam != null) {
                            param = payParam;
                        } else {
                            param = new PayParam();
                            // A fresh param, used when coming from continuePay, is flagged with
                            // is_need_appraisal 1.
                            param.setIs_need_appraisal(1);
                        }
                        param.setPartial_pay_amount(price);
                        param.setPay_way(wayVo.getPay_way());
                        param.setIs_partial_pay(1);
                        param.setOrder_ids(collectOrderIds(orders));
                        submitPay(param);
                    }
                });
    }

    /**
     * The waiting flag is set before the request so that a later EventPayFinish is accepted. It is
     * cleared on failure, and for pay way 15 once a tip is shown.
     */
    private void submitPay(final PayParam payParam) {
        showLoading();
        setWaitingPayResult(true);
        ApiManager.getInstance().getTradeApi().startPayment(payParam, new WeakContextCallback<Object>(getContext()) {


            @Override
            public void onDataReceived(Object payReq) {
                if (!isFinished()) {
                    dismissProgress();
                    // Pay way 15 expects a PayTipVo and never launches an SDK; any other response
                    // keeps the flow waiting.
                    if (payParam.getPay_way() == 15) {
                        if (payReq != null && payReq instanceof PayTipVo) {
                            showPayTip((PayTipVo) payReq);
                            setWaitingPayResult(false);
                        }
                    } else {
                        if (payReq != null) {
                            // A non-empty string goes to the launcher chosen by pay way 0, 2, 50
                            // or 3, and is ignored for other ways. A PayReq goes to WxPayHelper.
                            // Null, an empty string or any other object is treated as immediate
                            // success via PayUtils.onRechargeSuccess.
                            if (payReq instanceof String && !TextUtils.isEmpty((String) payReq)) {
                                if (payParam.getPay_way() == 0) {
                                    PayUtils.payWithAlipay(PayFlow.this.getContext(), (String) payReq);
                                } else if (payParam.getPay_way() == 2) {
                                    PayUtils.payWithUnionPay((Activity) PayFlow.this.getContext(), (String) payReq);
                                } else if (payParam.getPay_way() == 50) {
                                    PayUtils.openPayWebView((Activity) PayFlow.this.getContext(), (String) payReq);
                                } else if (payParam.getPay_way() == 3) {
                                    PayUtils.openCmbPay((String) payReq, PayFlow.this.getContext());
                                }
                            } else if (payReq instanceof PayReq) {
                                WxPayHelper.pay(PayFlow.this.getContext(), (PayReq) payReq);
                            } else {
                                PayUtils.onRechargeSuccess();
                            }
                        } else {
                            PayUtils.onRechargeSuccess();
                        }
                    }
                }
            }

            @Override
            public void onException(String msg) {
                super.onException(msg);
                if (!isFinished()) {
                    setWaitingPayResult(false);
                    dismissProgress();
                }
            }
        });
    }

    public void showPayTip(PayTipVo wxPayTip) {
        // Nothing is shown when the tip has no text.
        if (!TextUtils.isEmpty(wxPayTip.getShowText())) {
            PayTipDialog payTipDialog = new PayTipDialog(getContext());
            payTipDialog.show();
            payTipDialog.showTip(wxPayTip);
        }
    }

    /**
     * With no phone on the session, a confirmation alert submits the payment without any password.
     * Otherwise a password dialog collects the password and verifies it on the server before
     * submitPay.
     */
    private void confirmPassword(final PayParam payParam) {
        if (TextUtils.isEmpty(SessionManager.getInstance().getPhone())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.pay_adm_alert_title)
                    .setMessage(R.string.pay_adm_alert_msg)
                    .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PayFlow.this.submitPay(payParam);
                        }
                    })
                    .setNegativeButton(R.string.menu_delete_cancel, null)
                    .show();
        } else {
            // Dismisses and drops any earlier password dialog, so at most one is showing.
            if (passwordDialog != null) {
                if (passwordDialog.isShowing()) {
                    passwordDialog.dismiss();
                }
                passwordDialog = null;
            }

            passwordDialog = new InputPasswordDialog(getContext(),
                    new InputPasswordDialog.PasswordCallback() {
                        @Override
                        public void onPasswordEntered(final String password) {
                            // Verification uses the current session user's id together with the
                            // entered password.
                            int userId = SessionManager.getInstance().getUserInfo().getUser_id();
                            showLoading();
                            ApiManager.getInstance().getUserApi().verifyPayPassword(userId, password, new WeakContextCallback<Void>(getContext()) {
                                @Override
                                public void onDataReceived(Void data) {
                                    if (!isFinished()) {
                                        dismissProgress();
                                        // The dialog closes only after verification succeeds, so a
                                        // rejected password leaves it open for another try.
                                        if (passwordDialog != null) {
                                            passwordDialog.dismiss();
                                        }
                                        submitPay(payParam);
                                    }
                                }

                                @Override
                                public void onException(String msg) {
                                    super.onException(msg);
                                    dismissProgress();
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            passwordDialog.dismiss();
                        }
                    });

            // Nulling the field on dismiss keeps the other password-dialog checks from acting on a
            // closed dialog.
            passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    passwordDialog = null;
                }
            });
            passwordDialog.show();
        }
    }

    private List<String> collectOrderIds(List<TradeOrderInfo> orders) {
        List<String> order_ids = new ArrayList<String>(orders.size());
        for (TradeOrderInfo orderInfo : orders) {
            order_ids.add(orderInfo.getOrderId());
        }
        return order_ids;
    }

    /**
     * Acts only while a submission is awaited, and clears the flag first, so a second event for
     * the same payment is dropped. A result of 2 waits 1000 ms before checking and other results
     * check at once, with a waiting progress dialog shown meanwhile.
     */
    public void onEvent(final EventPayFinish event) {
        if (isAwaitingResult()) {
            setWaitingPayResult(false);
            showProgress(getContext().getString(R.string.pay_wait));
            new Handler().postDelayed(
                    new Runnable() {

                        @Override
                        public void run() {
                            // Skips the check if the flow was released or the fragment was lost
                            // during the delay.
                            if (!isFinished()) {
                                Logger.print("pay check start");
                                checkPayResult(orderId, event);
                            }

                        }
                    }, event.getResult() == 2 ? 1000 : 0);
        }
    }

    private boolean isAwaitingResult() {
        return waitingPayResult;
    }

    public void setWaitingPayResult(boolean waitingPayResult) {
        this.waitingPayResult = waitingPayResult;
    }

    private void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Fetches the order detail, passes it to the callback, decides success and then checks status
     * consistency; an empty order id skips all of this.
     */
    private void checkPayResult(String orderId, final EventPayFinish event) {
        if (!TextUtils.isEmpty(orderId)) {
            Logger.print("pay check getTradeOrderInfo");
            ApiManager.getInstance().getTradeApi().getOrderDetail(orderId, new WeakContextCallback<TradeOrderDetailVo>(getContext()) {
                @Override
                public void onDataReceived(TradeOrderDetailVo orderVo) {
                    if (isFinished()) {
                        Logger.printWithoutThrowable("pay check but fragment destroy");
                    } else {
                        dismissProgress();
                        // A missing detail or order info ends the check after the progress dialog
                        // is dismissed.
                        if (orderVo == null || orderVo.getOrder_info() == null) {
                            return;
                        }

                        if (callback != null) {
                            callback.onOrderUpdated(orderVo.getOrder_info());
                        }

                        // the order counts as paid if the server says so, or if the pay result reports success
                        if (orderVo.getOrder_info().checkPaySuccess() || (payWay != 20
                                && payWay != NO_PAY_WAY && event.getResult() == 2)
                                || (payWay == 20
                                && event.getOrderResult() == 2)) {
                            // Worked cases: pay way 0 with event result 2 counts as paid even
                            // before the server flag is set, pay way 20 needs the event's order
                            // result to be 2, and with no pay way confirmed only the server flag
                            // counts. On success the order list opens and finish and success
                            // events are posted.
                            OrderListActivity.start(PayFlow.this.getContext(), 0);
                            EventBus.getDefault().post(new FinishEvent());
                            EventBus.getDefault().post(new PaySuccessEvent());
                        }

                        // Runs whether or not success was decided, so a success result that
                        // checkPay does not confirm is still reported.
                        checkPayStatus(PayFlow.this.getContext(), event.getResult(), orderVo.getOrder_info());
                    }
                }


                @Override
                public void onException(String msg) {
                    super.onException(msg);
                    if (!isFinished()) {
                        dismissProgress();
                    }
                }
            });
        }
    }

    /**
     * Only a result of 2 on an order whose checkPay is false triggers the report; every other case
     * does nothing.
     */
    public static void checkPayStatus(Context context, int payResult, TradeOrderInfo orderVo) {
        if (payResult == 2
                && !orderVo.checkPay()) {
            reportStatusError(context, orderVo.getOrderId());
        }
    }


    /**
     * Sends the error to the server with an empty success handler and, without waiting for it,
     * shows an alert whose OK button only closes it.
     */
    public static void reportStatusError(final Context context, String orderId) {
        Logger.print("pay check status error,send msg to server");
        ApiManager.getInstance().getTradeApi().sendStatusError(orderId, new WeakContextCallback<String>(context) {
            @Override
            public void onDataReceived(String data) {

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BDAlertDialog);
        builder.setMessage(R.string.order_bought_status);
        builder.setPositiveButton(R.string.menu_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Context getContext() {
        // Prefers the explicit context; otherwise it uses the fragment's activity, which can be
        // null once detached, a case showProgress checks for.
        return context != null ? context : fragment.getActivity();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isFinished() {
        // Finished after release, or whenever CommonUtils reports the fragment unavailable.
        return finished || (fragment != null && CommonUtils.isFragmentUnavailable(fragment));
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    private void showLoading() {
        showProgress((getContext().getString(R.string.fr_loading)));
    }

    public PayFlowCallback getCallback() {
        return callback;
    }

    public void setCallback(PayFlowCallback callback) {
        this.callback = callback;
    }

    private void showProgress(String msg) {
        // Skipped when there is no context or the activity is finishing; the cast requires the
        // context to be an Activity.
        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
            // One dialog is reused. A new one is created cancelable, and cancelling it clears the
            // field so the next call builds a new one, while a hidden existing one is reshown with
            // its earlier message.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(getContext(), null, msg, true, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * The field is cleared only when the dialog was showing.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Lets the host reset its pay UI before each dialog and receive the refreshed order after a
     * result check.
     */
    public static interface PayFlowCallback {
        void onPayReset();

        void onOrderUpdated(TradeOrderInfo order);
    }
}
