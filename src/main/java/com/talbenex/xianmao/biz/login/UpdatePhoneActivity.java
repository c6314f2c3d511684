/*
 * Lets the user replace their account phone number. Tapping send_code runs confirmPhone, which
 * checks the input and asks for confirmation in a dialog. sendCode then requests a code from the
 * user API and starts TimerService. The timer's broadcasts reach timerReceiver, which shows a
 * countdown on sendCodeView and, at zero, offers SMS and voice resend links. Tapping register_btn
 * runs submitUpdate and then updatePhone; on success the phone is stored in SessionManager,
 * RESULT_OK is set and the screen closes. The same code type 11 is passed to sendAuthCode,
 * TimerService and isCurrentType, so these calls must keep the same value.
 */
package com.talbenex.xianmao.biz.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.widget.service.TimerService;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.belnevio.freeza.util.ToastUtils;

/**
 * 更换手机号
 */
public class UpdatePhoneActivity extends AdBaseActivity {
    private EditText phoneInput = null;
    private EditText codeInput = null;

    private TextView sendCodeView = null;
    private Button registerButton = null;


    /**
     * The caller gets RESULT_OK only after the server accepts the new number; pressing back gives
     * the default result.
     */
    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UpdatePhoneActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_phone_activity);
        initBackButton();

        phoneInput = (EditText) findViewById(R.id.login_phone);
        codeInput = (EditText) findViewById(R.id.register_code);
        sendCodeView = (TextView) findViewById(R.id.send_code);
        registerButton = (Button) findViewById(R.id.register_btn);

        registerButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);

        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired.
        registerTimerReceiver();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.send_code://获取验证码
                confirmPhone();
                break;

            case R.id.register_btn://提交
                submitUpdate();
                break;

            default:
                break;
        }
    }

    /**
     * 弹出确认手机号码框
     */
    private void confirmPhone() {
        // The checks run in order and only the first failure is shown. For example, a 10-character
        // input gets login_phone_error, and only an 11-character input reaches the confirmation
        // dialog, which shows the number.
        if (TextUtils.isEmpty(phoneInput.getText())) {
            ToastUtils.show(this, R.string.register_phone_empty);
        } else if (phoneInput.getText().length() != 11) {
            ToastUtils.show(this, R.string.login_phone_error);
        } else {
            new AlertDialog.Builder(this, R.style.BDAlertDialog)
                    .setTitle(getString(R.string.confirm_phone))
                    .setMessage(getString(R.string.auth_code_dialog_msg)
                            + phoneInput.getText().toString())
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 0 asks for a non-voice code; only the voice link in showResendLinks
                            // passes 1.
                            sendCode(0);
                        }
                    })

                    .setNegativeButton(getString(R.string.cancel), null).show();

        }
    }

    /**
     * 发送验证码
     */
    private void sendCode(int isVoiceCode) {
        // The resend links call this directly without going through confirmPhone, so only
        // emptiness is checked again here, not the length.
        final String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.register_phone_empty);
        } else if (!TimerService.isRunning(this, 11)) {
            showLoadingDefault();
            ApiManager.getInstance().getUserApi()
                    .sendAuthCode(phone, 11, isVoiceCode, new WeakContextCallback<Void>(this) {
                        @Override
                        public void onDataReceived(Void aVoid) {
                            dismissLoading();
                            // Starting the timer only after a successful send begins the
                            // broadcasts that timerReceiver turns into the countdown.
                            TimerService.start(UpdatePhoneActivity.this, phone, 11);
                        }

                        @Override
                        public void onException(String msg) {
                            super.onException(msg);
                            // The loading indicator from showLoadingDefault is dismissed on both
                            // success and failure, so it never stays on screen.
                            dismissLoading();
                        }
                    });
        }
    }

    /**
     * 手机号、验证码校验后提交更换
     */
    private void submitUpdate() {
        // Only the first failing rule is reported: phone empty, then length other than 11, then
        // code empty.
        if (TextUtils.isEmpty(phoneInput.getEditableText())) {
            ToastUtils.show(this, R.string.register_phone_empty);
        } else if (phoneInput.getText().length() != 11) {
            ToastUtils.show(this, R.string.login_phone_error);
        } else if (TextUtils.isEmpty(codeInput.getEditableText())) {
            ToastUtils.show(this, R.string.phone_code_empty);
        } else {
            updatePhone(phoneInput.getEditableText().toString(), codeInput.getEditableText().toString());
        }
    }


    /**
     * phone is final because the success callback stores it in the session.
     */
    private void updatePhone(final String phone, String code) {
        showLoadingDefault();
        ApiManager.getInstance().getUserApi()
                .updatePhone(phone, code, new WeakContextCallback<Void>(this) {
                    @Override
                    public void onDataReceived(Void aVoid) {
                        dismissLoading();
                        ToastUtils.show(UpdatePhoneActivity.this, R.string.update_phone_success);
                        // The session keeps the new phone only after server success and before
                        // finish, so a caller that handles RESULT_OK already sees the new number.
                        SessionManager.getInstance().setPhone(phone);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        dismissLoading();
                    }
                });
    }

    /**
     * 倒计时结束，显示重新获取短信/语音验证码的链接
     */
    private void showResendLinks() {
        // Removing the listener stops plain taps on the view from running confirmPhone; from now
        // on only the two spans respond.
        sendCodeView.setOnClickListener(null);
        sendCodeView.setTextColor(getResources().getColor(R.color.text_gray_color));

        SpannableString resendLinks = new SpannableString(
                getString(R.string.register_sms_code_msg));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(
                R.color.yellow));

        // The span ranges are fixed offsets into register_sms_code_msg: [0,4) is the SMS link and
        // [5,end) is the voice link, and character 4 is in neither. For example, a 12-character
        // string gives [0,4) and [5,12). If the string's wording changes, these offsets must
        // change with it.
        resendLinks.setSpan(span, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        resendLinks.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 5,
                resendLinks.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        resendLinks.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The SMS link resends at once, with no confirmation dialog.
                sendCode(0);
            }
        }, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        resendLinks.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The voice link asks for confirmation first and then calls sendCode(1).
                new AlertDialog.Builder(UpdatePhoneActivity.this, R.style.BDAlertDialog)
                        .setTitle(R.string.menu_alert)
                        .setMessage(R.string.sms_code_voice_msg)
                        .setPositiveButton(R.string.sms_code_voice_sure, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendCode(1);
                            }
                        })
                        .setNegativeButton(R.string.menu_delete_cancel, null)
                        .show();
            }
        }, 5, resendLinks.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // ClickableSpan only receives taps when LinkMovementMethod is set on the TextView.
        sendCodeView.setMovementMethod(LinkMovementMethod.getInstance());
        sendCodeView.setText(resendLinks);
        // The view is enabled again because the countdown branch in timerReceiver disabled it.
        sendCodeView.setEnabled(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(timerReceiver);
    }

    /**
     * 注册定时器接收器
     */
    private void registerTimerReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this exact action reach timerReceiver; onReceive checks the same
        // string again.
        filter.addAction("com.talbenex.xianmao.TIMER");
        registerReceiver(timerReceiver, filter);
    }

    /**
     * 定时器
     */
    private BroadcastReceiver timerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The check on sendCodeView ignores any broadcast that arrives before the views are
            // bound.
            if (intent != null && sendCodeView != null && intent.getAction().equals("com.talbenex.xianmao.TIMER")) {
                // Ticks from timers of any other type are ignored.
                if (TimerService.isCurrentType(11)) {
                    // The extra holds the remaining count, and a missing extra defaults to 0. For
                    // example, 45 shows a gray, disabled "…(45)", while 0 or a negative value
                    // switches to the resend links.
                    int bundleData = intent.getIntExtra("com.talbenex.xianmao.BUNDLE_DATA", 0);
                    if (bundleData <= 0) {// 重新点击获取验证码
                        showResendLinks();
                    } else {
                        sendCodeView.setEnabled(false);
                        sendCodeView.setTextColor(getResources().getColor(R.color.text_gray_color));
                        sendCodeView.setText(getString(R.string.input_code_resend) + "(" + bundleData
                                + ")");
                    }
                }

            }
        }
    };
}
