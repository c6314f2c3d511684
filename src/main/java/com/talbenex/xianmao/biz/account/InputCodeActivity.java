/*
 * Second screen of the legacy phone flows. It shows the phone number passed in, starts a
 * TimerService countdown for it and collects the SMS code. On submit it sends phone, code and flow
 * type to validateAuthCode, and on success opens InputPasswordActivity with request code 273. When
 * that screen returns OK, this one returns OK and finishes, so the result travels back up the
 * chain. While the screen is resumed, a broadcast receiver turns the timer's seconds into a
 * disabled countdown label, and at zero into clickable text offering an SMS or voice resend.
 */
package com.talbenex.xianmao.biz.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.talbenex.xianmao.framework.api2.UserApi;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.belnevio.freeza.util.ToastUtils;

@Deprecated
public class InputCodeActivity extends AdBaseActivity {

    /**
     * Phone number from the "phone" extra. It is displayed, sent with every request and forwarded
     * to the password screen.
     */
    private String phone;

    /**
     * Flow type from the "type" extra, 0 when absent. Values 2 and 4 relabel the submit button,
     * and the value is passed unchanged to TimerService, both API calls and InputPasswordActivity.
     */
    private int type;

    private TextView phoneText;

    private EditText codeInput;

    private TextView resendText;

    private Button submitButton;

    private UserApi accountApi;

    /**
     * The caller gets the outcome in onActivityResult with the given request code.
     * RegisterActivity passes 273 in both of its calls.
     */
    public static void start(Activity callerActivity, String phone, int mode,
            int requestCode) {
        Intent intent = new Intent(callerActivity, InputCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", mode);
        callerActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.phone = getIntent().getStringExtra("phone");
        this.type = getIntent().getIntExtra("type", 0);
        accountApi = ApiManager.getInstance().getUserApi();

        setContentView(R.layout.input_code);
        initBackButton();
        bindViews();

        phoneText.setText(phone);
        // Any type other than 2 or 4 keeps the button text from the layout.
        if (type == 2) {
            submitButton.setText(R.string.submit);
        } else if (type == 4) {
            submitButton.setText(R.string.next);
        }
        
        // RegisterActivity opens this screen either after sendAuthCode succeeds or while
        // TimerService.isRunning reports a countdown for this type.
        TimerService.start(this, phone, type);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for 273, the code InputPasswordActivity is started with, closes this
        // screen. A cancelled password screen leaves the user here to try again.
        if (resultCode == RESULT_OK) {
            if (requestCode == 273) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void bindViews() {
        phoneText = (TextView) findViewById(R.id.input_code_phone);
        codeInput = (EditText) findViewById(R.id.input_code_text);
        resendText = (TextView) findViewById(R.id.input_code_resend);
        
        submitButton = (Button) findViewById(R.id.input_code_submit);
        // Only the submit button goes through onClick. The resend label gets its clicks from the
        // spans set in showResendLink.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.input_code_submit:
                String code = codeInput.getText().toString();
                // An empty code is rejected locally and no request is sent.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(this, R.string.phone_code_empty);
                } else {
                    submitCode(code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The parameter type is the second option sent to sendAuthCode: 0 from the resend link and 1
     * from the voice dialog. this.type is the flow type. The countdown restarts before the
     * request, so it runs even if the request fails.
     */
    private void resendCode(String phone , int type) {

        showLoadingDefault();

        TimerService.start(this, phone, this.type);
        accountApi.sendAuthCode(phone, this.type, type, new WeakContextCallback<Void>(this) {
            @Override
            public void onDataReceived(Void data) {
                onSuccess(data);
            }

            public void onSuccess(Void data) {
                dismissLoading();
            }

            @Override
            public void onException(String errMsg) {
                // super.onException runs first, then the loading indicator is hidden. The
                // countdown started above keeps going.
                super.onException(errMsg);
                dismissLoading();
            }

        });
    }

    private void submitCode(final String code) {
        showLoadingDefault();
        // The server checks the code before the password screen opens. The same code string is
        // forwarded so the final request can send it again.
        accountApi.validateAuthCode(phone, code, this.type,
                new WeakContextCallback<Void>(this) {
                    @Override
                    public void onDataReceived(Void data) {
                        onSuccess(data);
                    }

                    public void onSuccess(Void data) {
                        dismissLoading();
                        // Request code 273 is what onActivityResult waits for to pass OK back to
                        // RegisterActivity.
                        InputPasswordActivity.start(InputCodeActivity.this, phone, code, type,
                                273);
                    }

                    @Override
                    public void onException(String errMsg) {
                        super.onException(errMsg);
                        dismissLoading();
                    }

                });
    }

    // Shows the resend countdown broadcast by TimerService for this activity's type
    private BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // resendText is null until bindViews runs. A null intent or view turns the broadcast
            // into a no-op.
            if (intent == null || resendText == null) {
                return;
            }
            if (!intent.getAction().equals("com.talbenex.xianmao.TIMER")) {
                return;
            }

            // A broadcast is dropped unless TimerService reports this activity's type as the
            // current one.
            if (!TimerService.isCurrentType(type)) {
                return;
            }

            // A missing extra reads as 0 and shows the resend link. For example, a value of 45
            // gives a disabled gray label reading the resend text followed by "(45)".
            int secondsLeft = intent.getIntExtra("com.talbenex.xianmao.BUNDLE_DATA", 0);
            if (secondsLeft <= 0) {
                showResendLink();
            } else {
                resendText.setEnabled(false);
                resendText.setTextColor(getResources().getColor(
                        R.color.text_gray_color));
                resendText.setText(getString(R.string.input_code_resend) + "("
                        + secondsLeft + ")");
            }
        }
    };

    /**
     * The receiver is registered only between onResume and onPause, so ticks sent while the screen
     * is hidden are not received.
     */
    private void registerTimerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talbenex.xianmao.TIMER");
        registerReceiver(timerReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerTimerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(timerReceiver);

    }

    /**
     * Replaces the countdown with sms_code_msg and colors and links characters 7 to 10 and 12 to
     * 15. The resource string must have at least 16 characters, or setSpan throws.
     */
    private void showResendLink() {
        resendText.setTextColor(getResources().getColor(R.color.text_gray_color));

        SpannableString sp = new SpannableString(getString(R.string.sms_code_msg));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.yellow));
        sp.setSpan(span, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 12, 16,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        // The first range sends the code again with option 0.
        ClickableSpan resendSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                resendCode(phone, 0);
            }
        };
        // The second range asks for confirmation in a dialog, then resends with option 1.
        ClickableSpan voiceSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new AlertDialog.Builder(InputCodeActivity.this)
                        .setTitle(R.string.menu_alert)
                        .setMessage(R.string.sms_code_voice_msg)
                        .setPositiveButton(R.string.sms_code_voice_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                resendCode(phone,1);
                            }
                        })
                        .setNegativeButton(R.string.menu_delete_cancel, null)
                        .show();
            }
        };
        sp.setSpan(resendSpan, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(voiceSpan, 12, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        resendText.setMovementMethod(LinkMovementMethod.getInstance());

        resendText.setText(sp);
        // Re-enables the label that the countdown branch disabled.
        resendText.setEnabled(true);
    }

}
