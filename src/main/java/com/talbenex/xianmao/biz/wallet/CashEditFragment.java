/*
 * Collects and checks the withdrawal details, then hands a Withdraw to the host's confirmation
 * step. The arguments supply the available balance and an optional saved account, which fill in
 * and lock the account fields. The code button asks the user to confirm the bound phone, requests
 * an SMS or voice code, and starts TimerService's countdown; its broadcasts, received between
 * onResume and onPause, update the button. The confirm button runs validateInput, checks the code
 * with the server, then asks for the pay password and verifies it. Only after both checks pass
 * does it call submitWithdraw, which casts the host to CashActivity.
 */
package com.talbenex.xianmao.biz.wallet;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.widget.service.TimerService;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.UserPaymentAccountVo;
import com.talbenex.framework.model.Withdraw;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.RiseNumberTextView;
import com.talbenex.xianmao.widget.dialog.InputPasswordDialog;
import com.belnevio.freeza.util.ToastUtils;

import java.math.BigDecimal;

/**
 * 填写提现信息
 */
@SuppressLint("HandlerLeak")
public class CashEditFragment extends AdBaseFragment implements View.OnClickListener {

    private EditText accountEdit = null;
    private EditText priceEdit = null;
    private EditText nameEdit = null;
    private EditText codeEdit = null;
    private InputPasswordDialog passwordDialog;
    /**
     * Code type sent with every code request, code validation and timer start; the timer receiver
     * uses it to ignore countdowns of other types.
     */
    private final static int SMS_TYPE_WITHDRAW = 3;
    /**
     * Balance from the arguments. initViews formats and animates it, so it must be present in the
     * arguments bundle.
     */
    private BigDecimal availableMoney = null;
    private TextView codeButton = null;
    private RiseNumberTextView availableMoneyView = null;
    /**
     * Saved account from the arguments; null when the wallet had no account of the matching type.
     */
    private UserPaymentAccountVo paymentAccount = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be read before initViews, which uses availableMoney, and the views
        // must exist before fillAccountInfo writes into them.
        View view = inflater.inflate(R.layout.cash_edit_fragment_layout, container, false);
        readArguments();
        initViews(view);
        fillAccountInfo();
        return view;
    }

    private void readArguments() {
        availableMoney = (BigDecimal) getArguments().getSerializable("com.talbenex.xianmao.BUNDLE_AVAILABLE_MONEY");
        paymentAccount = (UserPaymentAccountVo) getArguments().getSerializable("com.talbenex.xianmao.BUNDLE_DATA");
    }

    /**
     * With a null bundle the fragment gets no arguments, but readArguments needs them, so callers
     * pass a bundle, as CashActivity does.
     */
    public static CashEditFragment newInstance(Bundle bundle) {
        CashEditFragment fragment = new CashEditFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private void initViews(View v) {
        accountEdit = (EditText) v.findViewById(R.id.cash_account);
        priceEdit = (EditText) v.findViewById(R.id.cash_price);
        // The hint shows the balance to two decimals; for example, a balance of 12.5 appears as
        // 12.50.
        priceEdit.setHint(getString(R.string.cash_price_hint,
                String.format("%.2f", availableMoney.doubleValue())));
        nameEdit = (EditText) v.findViewById(R.id.cash_name);
        codeEdit = (EditText) v.findViewById(R.id.cash_code_edt);
        codeButton = (TextView) v.findViewById(R.id.cash_code_btn);
        availableMoneyView = (RiseNumberTextView) v.findViewById(R.id.available_money);
        Button sure = (Button) v.findViewById(R.id.cash_sure);
        codeButton.setOnClickListener(this);
        sure.setOnClickListener(this);
        v.findViewById(R.id.cash_change).setOnClickListener(this);

        // 设置动画
        availableMoneyView.animateTo(availableMoney.doubleValue());
        v.findViewById(R.id.recharge).setOnClickListener(this);
    }

    private void fillAccountInfo() {
        // Each non-empty saved value is written into its field and the field is disabled so the
        // user cannot change it; empty values leave the field editable. Focus moves to the amount
        // field only when the name was filled in.
        if (paymentAccount != null) {
            // 填写账号
            if (!TextUtils.isEmpty(paymentAccount.getAccount())) {
                accountEdit.setText(paymentAccount.getAccount());
                accountEdit.setEnabled(false);
            }
            // 填写账号名
            if (!TextUtils.isEmpty(paymentAccount.getAccount_name())) {
                nameEdit.setText(paymentAccount.getAccount_name());
                nameEdit.setEnabled(false);
                // 修改焦点
                priceEdit.requestFocus();
            }
        }
    }

    /**
     * 发送验证码
     * 
     * @param phoneCode 0-短信验证码，1-语音验证码
     */
    private void sendSmsCode(int phoneCode) {
        // 启动倒计时
        TimerService.start(getActivity(), SessionManager.getInstance().getPhone(), SMS_TYPE_WITHDRAW);

        // The countdown starts before the request is sent, and neither callback touches the timer,
        // so it runs to the end whatever the result.
        ApiManager
                .getInstance()
                .getUserApi()
                .sendAuthCode(SessionManager.getInstance().getPhone(), SMS_TYPE_WITHDRAW, phoneCode,
                        new WeakContextCallback(getActivity()) {
                            @Override
                            public void onDataReceived(Object data) {
                                onSuccess((Void) data);
                            }

                            public void onSuccess(Void v) {
                            }

                            @Override
                            public void onException(String errMsg) {
                                super.onException(errMsg);
                            }
                        });
    }

    /**
     * 提交提现申请
     */
    private void submitWithdraw() {
        // Builds the request from the form fields only. Nothing is sent here; the Withdraw goes to
        // CashActivity's confirmation step. The amount is parsed as a double and a session user is
        // required, so validateInput and both server checks must have passed first.
        Withdraw withdraw = new Withdraw();
        withdraw.setUser_id(SessionManager.getInstance().getUserInfo().getUser_id());
        withdraw.setAccount(accountEdit.getText().toString());
        withdraw.setAccount_name(nameEdit.getText().toString());
        withdraw.setAmount(Double.valueOf(priceEdit.getText().toString()));
        withdraw.setAuth_code(codeEdit.getText().toString());
        withdraw.setType(0);
        ((CashActivity) getActivity()).showStep(CashActivity.STEP_SURE, withdraw);
    }

    /**
     * 验证输入信息是否完整
     * 
     * @return
     */
    private boolean validateInput() {
        // The checks run in order and stop at the first failure, so only one message shows:
        // amount, account, name and code present, then a positive amount, then the amount against
        // the balance.
        if (TextUtils.isEmpty(priceEdit.getText())) {
            ToastUtils.show(getActivity(), R.string.cash_empty_0);
            return false;
        } else if (TextUtils.isEmpty(accountEdit.getText())) {
            ToastUtils.show(getActivity(), R.string.cash_empty_1);
            return false;
        } else if (TextUtils.isEmpty(nameEdit.getText())) {
            ToastUtils.show(getActivity(), R.string.cash_empty_2);
            return false;
        } else if (TextUtils.isEmpty(codeEdit.getText())) {
            ToastUtils.show(getActivity(), R.string.cash_empty_3);
            return false;
        } else if (Double.valueOf(priceEdit.getText().toString()) <= 0) {
            ToastUtils.show(getActivity(), R.string.cash_amout_error);
            return false;
        }

        // compareTo returns -1 when the balance is smaller. For example, with a balance of 50.00
        // an amount of 50.01 is rejected, while an amount of 50 compares as 0 and passes.
        if (availableMoney != null) {
            BigDecimal amount = new BigDecimal(priceEdit.getText().toString());
            if (availableMoney.compareTo(amount) == -1) {
                ToastUtils.show(getActivity(), R.string.cash_avaiable_error);
                return false;
            }
        }
        return true;
    }

    /**
     * 验证短信验证码
     */
    private void verifyAuthCode() {
        // The local checks run first, so incomplete input never reaches the network.
        if (!validateInput()) {
            return;
        }

        showLoadingMessage(getString(R.string.cash_validate_auth));
        ApiManager
                .getInstance()
                .getUserApi()
                .validateAuthCode(SessionManager.getInstance().getPhone(), codeEdit.getText().toString(), SMS_TYPE_WITHDRAW,
                        new WeakContextCallback(getActivity()) {
                            @Override
                            public void onDataReceived(Object data) {
                                onSuccess((Void) data);
                            }

                            public void onSuccess(Void v) {
                                // Skips the dialog if the fragment is no longer usable when the
                                // response arrives.
                                if (!CommonUtils.isFragmentUnavailable(CashEditFragment.this)) {
                                    // 验证成功，显示密码验证框
                                    CashEditFragment.this.dismissLoading();
                                    showPasswordDialog();
                                }
                            }

                            @Override
                            public void onException(String errMsg) {
                                super.onException(errMsg);
                                CashEditFragment.this.dismissLoading();
                            }
                        });
    }

    /**
     * Listens for countdown ticks from TimerService. It is registered in onResume and unregistered
     * in onPause, so ticks sent while paused are not received and the button catches up on the
     * first tick after resuming.
     */
    private BroadcastReceiver timerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || codeButton == null) {
                // 没有处理结果，或者页面连同视图一同被释放，则返回
                return;
            }
            if (!intent.getAction().equals("com.talbenex.xianmao.TIMER")) {
                // 过滤掉其他的广播
                return;
            }

            // 只处理提现验证码的计时
            if (!TimerService.isCurrentType(SMS_TYPE_WITHDRAW)) {
                // 过滤掉无关的广播结果
                return;
            }

            // Remaining seconds. A missing extra reads as 0 and is handled like a finished
            // countdown.
            int time = intent.getIntExtra("com.talbenex.xianmao.BUNDLE_DATA", 0);
            if (time <= 0) {
                // 倒计时停止，激活，重发按钮
                showSmsOptions();
            } else {
                // 更新按钮显示
                codeButton.setText(String.format(getString(R.string.cash_code_again), time));
                // While the count is above zero the button stays disabled and grey; for example,
                // 45 shows the resend text with 45 in it.
                codeButton.setEnabled(false);
                codeButton.setTextColor(Color.parseColor("#CCCCCC"));
            }
        }
    };

    /**
     * 注册定时器广播接收器
     */
    private void registerTimerReceiver() {
        // The filter matches only the timer action, which onReceive checks again.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talbenex.xianmao.TIMER");
        getActivity().registerReceiver(timerReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 弹出确认发送dialog
     */
    private void showPhoneDialog() {
        // A code is sent only from the positive button; cancel just closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(R.string.cash_phone_dialog_title)).setMessage(
                getString(R.string.cash_phone_msg, SessionManager.getInstance().getPhone()));
        dialog.setPositiveButton(getString(R.string.menu_sure), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                sendSmsCode(0);
            }
        });
        dialog.setNegativeButton(getString(R.string.menu_delete_cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    /**
     * Turns the code button into text with two tappable ranges. The first requests a new SMS code;
     * the second asks for confirmation and then requests a voice code.
     */
    private void showSmsOptions() {
        codeButton.setTextColor(getResources().getColor(R.color.text_gray_color));
        // Removes the fragment's click handler, so taps reach the spans through LinkMovementMethod
        // instead of opening the phone dialog.
        codeButton.setOnClickListener(null);
        SpannableString text = new SpannableString(getString(R.string.sms_code_msg));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.yellow));
        // Character ranges 7 to 11 and 12 to 16 must lie inside the string resource. The colour
        // spans and the clickable spans use the same ranges, so the coloured words are the
        // tappable ones.
        text.setSpan(span, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 12, 16,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan phone = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                sendSmsCode(0);
            }
        };
        ClickableSpan voice = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new AlertDialog.Builder(getActivity()).setTitle(R.string.menu_alert)
                        .setMessage(R.string.sms_code_voice_msg)
                        .setPositiveButton(R.string.sms_code_voice_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendSmsCode(1);
                            }
                        }).setNegativeButton(R.string.menu_delete_cancel, null).show();
            }
        };
        text.setSpan(phone, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(voice, 12, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        codeButton.setMovementMethod(LinkMovementMethod.getInstance());
        codeButton.setText(text);
        codeButton.setEnabled(true);
    }

    /**
     * 提交验证支付密码
     */
    private void showPasswordDialog() {
        // The dialog and its callback are built once and reused on later confirmations.
        if (passwordDialog == null) {
            passwordDialog = new InputPasswordDialog(getActivity(),
                    new InputPasswordDialog.PasswordCallback() {
                        @Override
                        public void onPasswordEntered(String password) {
                            // The password is checked with the server; only on success is the
                            // dialog closed and the Withdraw passed on.
                            int user_id = SessionManager.getInstance().getUserInfo().getUser_id();
                            CashEditFragment.this.showLoadingDefault();
                            ApiManager
                                    .getInstance()
                                    .getUserApi()
                                    .verifyPayPassword(user_id, password,
                                            new WeakContextCallback(getActivity()) {
                                                @Override
                                                public void onDataReceived(Object data) {
                                                    onSuccess((Void) data);
                                                }

                                                public void onSuccess(Void v) {
                                                    if (!CommonUtils.isFragmentUnavailable(CashEditFragment.this)) {
                                                        // dialog dismiss
                                                        CashEditFragment.this.dismissLoading();
                                                        if (passwordDialog != null &&
                                                                passwordDialog.isShowing()) {
                                                            passwordDialog.dismiss();
                                                        }

                                                        // submit
                                                        submitWithdraw();
                                                    }
                                                }

                                                @Override
                                                public void onException(String errMsg) {
                                                    super.onException(errMsg);
                                                    CashEditFragment.this.dismissLoading();
                                                }
                                            });
                        }

                        @Override
                        public void onCancel() {
                            passwordDialog.dismiss();
                        }
                    });
        }
        passwordDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 注册定时器
        registerTimerReceiver();
    }

    @Override
    public void onPause() {
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws.
        super.onPause();
        // 取消注册定时器
        getActivity().unregisterReceiver(timerReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 拨打客服电话
            case R.id.cash_change:
                // Opens the dialer with a fixed number rather than changing the account here; the
                // user still has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            case R.id.cash_code_btn:
                // 发送短信
                if (CommonUtils.checkBoundPhone(getActivity(), getString(R.string.bind_phone_dialog_msg_2))) {
                    showPhoneDialog();
                }
                break;

            case R.id.cash_sure:
                // 验证短信
                if (CommonUtils.checkBoundPhone(getActivity(), getString(R.string.bind_phone_dialog_msg_2))) {
                    verifyAuthCode();
                }
                break;

            case R.id.recharge:
                // Opens recharge. When payment finishes, CashActivity's event handler reloads the
                // wallet and rebuilds this fragment with the new balance.
                RechargeActivity.start(getActivity());
                break;
        }
    }
}
