/*
 * Screen for binding a withdrawal account. It collects the account name, account number and a
 * verification code, submits them and returns RESULT_OK to the caller. start passes an optional
 * name. If the name is empty it is loaded from the user's detail record; otherwise it is shown
 * locked. Code requests go through sendVerifyCode, which starts TimerService after the server
 * accepts them. The service's broadcasts reach timerReceiver, which counts down on sendCodeView
 * and at zero turns it into the tappable SMS and voice link built by showResendLink. The receiver
 * is registered in initViews and unregistered in onDestroy.
 */
package com.talbenex.wallet.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.talbenex.activity.library.BaseWidgetActivity;
import com.talbenex.config.SdkConfig;
import com.talbenex.wallet.lib.api.WalletRepository;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.widget.service.TimerService;
import com.talbenex.xianmao.framework.model.EmptyResultVo;
import com.talbenex.xianmao.framework.model.UserDetailInfoVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;

import rx.Subscriber;

/**
 * @desc 添加支付宝账户
 */

public class AlipayAddActivity extends BaseWidgetActivity implements View.OnClickListener {

    private EditText nameEdit, alipayAccountEdit, codeEdit, phoneEdit;
    private TextView sendCodeView;
    private ImageView nameClearView;
    private Button doneButton;
    /**
     * Name passed by start under the BUNDLE_VALUE key; when present it is put in nameEdit and
     * editing is disabled.
     */
    private String accountValue;

    /**
     * Started for a result, so the caller learns of a successful binding through RESULT_OK with
     * its own requestCode.
     */
    public static void start(Activity activity, int requestCode, String value) {
        Intent intent = new Intent(activity, AlipayAddActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_VALUE", value);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wl_add_alipay_activity);
        initViews();
    }

    private void initViews() {
        setupToolbar();
        setToolbarTitle(R.string.label_boss_wallet_alipay_title);

        accountValue = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_VALUE");

        nameEdit = (EditText) findViewById(R.id.name_info);
        nameClearView = (ImageView) findViewById(R.id.name_del);
        alipayAccountEdit = (EditText) findViewById(R.id.alipay_account);
        codeEdit = (EditText) findViewById(R.id.code_info);
        sendCodeView = (TextView) findViewById(R.id.send_code);
        phoneEdit = (EditText) findViewById(R.id.phone_info);
        doneButton = (Button) findViewById(R.id.done_btn);

        doneButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        nameClearView.setOnClickListener(this);

        // A session phone number is filled in and locked; without one the user types the number
        // the code is sent to.
        if (TextUtils.isEmpty(SessionManager.getInstance().getPhone())) {
            phoneEdit.setEnabled(true);
        } else {
            phoneEdit.setText(SessionManager.getInstance().getPhone());
            phoneEdit.setEnabled(false);
        }

        if (TextUtils.isEmpty(accountValue)) {
            loadUserRealName();
        } else {
            nameEdit.setEnabled(false);
            nameEdit.setText(accountValue);
        }

        registerTimerReceiver();
    }

    /**
     * 加载用户实名信息类型
     */
    private void loadUserRealName() {
        // onNext and onError each call dismissProgressDialog; onCompleted does nothing.
        showLoading();
        addSubscription(InstanceCache.getInstance()
                .get(WalletRepository.class).getUserDetail(SdkConfig.getInstance().getUserId())
                .subscribe(new Subscriber<UserDetailInfoVo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(UserDetailInfoVo resultVo) {
                        dismissProgressDialog();
                        // The name field is locked only when a non-empty real name comes back;
                        // otherwise it stays editable for manual entry.
                        if (resultVo != null && !TextUtils.isEmpty(resultVo.getUser_info().getRealName())) {
                            nameEdit.setEnabled(false);
                            nameEdit.setText(resultVo.getUser_info().getRealName());
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.name_del) {
            // The clear button also unlocks the field, letting the user replace a name that came
            // from the extra or the server.
            nameEdit.setEnabled(true);
            nameEdit.setText("");
        } else if (v.getId() == R.id.send_code) {
            sendVerifyCode(8);
        } else if (v.getId() == R.id.done_btn) {
            // Fields are checked in the order name, account, code, and only the first empty one is
            // reported; the phone field is not checked before submitting.
            if (TextUtils.isEmpty(nameEdit.getEditableText())) {
                ToastUtils.show(this, getString(R.string.empty_error, getString(R.string.label_boss_wallet_alipay)));
            } else if (TextUtils.isEmpty(alipayAccountEdit.getEditableText())) {
                ToastUtils.show(this, getString(R.string.empty_error, getString(R.string.label_boss_wallet_alipay_num)));
            } else if (TextUtils.isEmpty(codeEdit.getEditableText())) {
                ToastUtils.show(this, getString(R.string.empty_error, getString(R.string.label_boss_wallet_code)));
            } else {
                submitBinding();
            }
        }
    }

    /**
     * 提交绑定
     */
    private void submitBinding() {
        showLoading();
        // Sends the user id and the three field texts; on success the screen finishes with
        // RESULT_OK, on error it stays open and toasts the exception message.
        addSubscription(InstanceCache.getInstance()
                .get(WalletRepository.class).addAlipayAccount(SdkConfig.getInstance().getUserId(),
                        nameEdit.getEditableText().toString(),
                        alipayAccountEdit.getEditableText().toString(), codeEdit.getEditableText().toString())
                .subscribe(new Subscriber<EmptyResultVo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        ToastUtils.show(AlipayAddActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(EmptyResultVo resultVo) {
                        dismissProgressDialog();
                        setResult(RESULT_OK);
                        finish();
                    }
                }));
    }


    private String maskAccount(String prefix, String account) {
        return account.length() > 4 ?
                prefix + " " + account.substring(account.length() - 4, account.length()) :
                prefix + " " + account;
    }

    /**
     * voice is forwarded to sendAuthCode: the send button passes 8, the SMS link 0 and the
     * confirmed voice dialog 1.
     */
    private void sendVerifyCode(int voice) {
        // While TimerService reports a running timer for 8, the call does nothing, so taps during
        // a countdown send no second request.
        boolean add = TimerService.isRunning(this, 8);
        if (!add) {
            showLoading();
            addSubscription(InstanceCache.getInstance().get(WalletRepository.class)
                    .sendAuthCode(phoneEdit.getEditableText().toString(), 8, voice)
                    .subscribe(new Subscriber<EmptyResultVo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissProgressDialog();
                            ToastUtils.show(AlipayAddActivity.this, e.getMessage());
                        }

                        @Override
                        public void onNext(EmptyResultVo resultVo) {
                            dismissProgressDialog();
                            // The countdown starts only after the server accepts the request,
                            // keyed by the phone number and the same 8 checked above.
                            TimerService.start(AlipayAddActivity.this,
                                    phoneEdit.getEditableText().toString(),
                                    8);
                        }
                    }));
        }
    }

    /**
     * 注册计时器Receiver
     */
    private void registerTimerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The same action string is checked again in onReceive before the extra is read.
        intentFilter.addAction("com.talbenex.xianmao.TIMER");
        registerReceiver(timerReceiver, intentFilter);
    }

    private BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && sendCodeView != null && intent.getAction().equals("com.talbenex.xianmao.TIMER")) {
                // A missing extra reads as 0 and goes straight to the resend link.
                int countDown = intent.getIntExtra("com.talbenex.xianmao.BUNDLE_DATA", 0);
                if (countDown <= 0) {
                    showResendLink();
                } else {
                    // While counting, the view is disabled and shows the resend label followed by
                    // the remaining count, e.g. a value of 42 appends "(42)".
                    sendCodeView.setEnabled(false);
                    sendCodeView.setTextColor(getResources().getColor(R.color.color_summary));
                    sendCodeView.setText(getString(R.string.input_code_resend) + "(" + (countDown) + ")");
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call made from initViews.
        unregisterReceiver(timerReceiver);
    }

    /**
     * 显示短信和语音验证码链接
     */
    private void showResendLink() {
        // Removes the activity as click listener so taps reach only the two clickable spans and no
        // longer call sendVerifyCode(8).
        sendCodeView.setOnClickListener(null);
        sendCodeView.setTextColor(getResources().getColor(R.color.color_summary));

        SpannableString spanText = new SpannableString(getString(R.string.register_sms_code_msg));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.black));

        // Characters 0 to 3 become the SMS part and index 5 to the end the voice part; index 4
        // keeps the summary colour. The string resource needs at least five characters for these
        // offsets.
        spanText.setSpan(colorSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 5, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan smsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                sendVerifyCode(0);
            }
        };
        ClickableSpan voiceSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The voice option asks for confirmation first; only the positive button sends the
                // code with 1.
                new AlertDialog.Builder(AlipayAddActivity.this)
                        .setMessage(R.string.sms_code_voice_msg)
                        .setPositiveButton(R.string.sms_code_voice_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendVerifyCode(1);
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
            }
        };
        spanText.setSpan(smsSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanText.setSpan(voiceSpan, 5, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets taps reach the ClickableSpans, and setEnabled(true) undoes the
        // disabling done during the countdown.
        sendCodeView.setMovementMethod(LinkMovementMethod.getInstance());
        sendCodeView.setText(spanText);
        sendCodeView.setEnabled(true);

    }
}
