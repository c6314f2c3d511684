/*
 * First screen of the legacy register and password-reset flows. It reads the flow type, takes a
 * phone number and requires the agreement checkbox to be checked before continuing. If
 * TimerService reports a countdown already running for the type, the code screen opens at once.
 * Otherwise a confirmation dialog leads to sendAuthCode and then to InputCodeActivity with request
 * code 273. An OK result from that chain is passed back to the caller and this screen closes.
 */
package com.talbenex.xianmao.biz.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talbenex.widget.service.TimerService;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.api2.UserApi;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.belnevio.freeza.util.ToastUtils;
import com.belnevio.freeza.widget.PhoneEditText;

@Deprecated
public class RegisterActivity extends AdBaseActivity implements View.OnClickListener {

    /**
     * Flow type from the "type" extra. The field's own default of 0 is used when the extra is
     * absent.
     */
    private int type;

    private TextView titleText;

    /**
     * LoginActivity calls this with mode 1 or 2 and request code 273.
     */
    public static void start(Activity callerActivity, int mode, int requestCode) {
        Intent intent = new Intent(callerActivity, RegisterActivity.class);
        intent.putExtra("type", mode);
        callerActivity.startActivityForResult(intent, requestCode);
    }

    private PhoneEditText phoneInput;

    private Button nextButton;

    private TextView protocolText;

    private CheckBox agreeCheckBox;

    private UserApi accountApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountApi = ApiManager.getInstance().getUserApi();
        type = getIntent().getIntExtra("type", type);

        setContentView(R.layout.register);
        initBackButton();
        bindViews();
        setupProtocolText();
        if (type == 2) {
            titleText.setText(R.string.forget_password);
            nextButton.setText(R.string.submit);
            // Type 2 relabels the title and button and hides the protocol text and checkbox.
            protocolText.setVisibility(View.GONE);
            agreeCheckBox.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.register_title);
        phoneInput = (PhoneEditText) findViewById(R.id.register_phone);
        nextButton = (Button) findViewById(R.id.register_next);
        nextButton.setOnClickListener(this);

        protocolText = (TextView) findViewById(R.id.register_protocal);
        agreeCheckBox = (CheckBox) findViewById(R.id.register_checkbox);
    }

    /**
     * The clickable, colored span runs from character 6 to the end of user_protocol, so the
     * resource needs at least 6 characters. Tapping it opens a web page titled with the privacy
     * string.
     */
    private void setupProtocolText() {
        final String msg = getString(R.string.user_protocol);
        SpannableString sp = new SpannableString(msg);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.startWithTitle(
                        RegisterActivity.this, "http://activity.shop.example/app/rules.html",
                        getString(R.string.privacy));
            }
        };
        sp.setSpan(span, 6, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 6,
                msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the span receive taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(sp);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.register_next:
                // The checkbox state is tested for every type before continuing.
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.show(RegisterActivity.this, "请同意我们的隐私政策...");
                } else {
                    onNextClicked();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // An OK result for 273 from the code screen is passed on to LoginActivity.
            if (requestCode == 273) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void sendCode(final String phone) {
        showLoadingDefault();

        // The third argument 0 is the same option InputCodeActivity's resend link sends; its voice
        // option sends 1.
        accountApi.sendAuthCode(phone,type, 0,new WeakContextCallback<Void>(this) {
            @Override
            public void onDataReceived(Void data) {
                onSuccess(data);
            }

            public void onSuccess(Void data) {
                dismissLoading();
                // The code screen opens only after the send succeeds. On failure the user stays on
                // this screen.
                InputCodeActivity.start(RegisterActivity.this, phone, type, 273);
            }

            @Override
            public void onException(String errMsg) {
                super.onException(errMsg);
                dismissLoading();
            }

        });
    }

    private void onNextClicked() {
        final String phone = phoneInput.getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.register_phone_empty);
        } else {
            // A countdown still running means a code was already sent
            if(TimerService.isRunning(this, type)){
                // Skips both the dialog and the send, so no extra SMS goes out while a countdown
                // is active.
                InputCodeActivity.start(this, phone, type, 273);
            }else{
                new AlertDialog.Builder(this)
                .setTitle(getString(R.string.confirm_phone))
                .setMessage("我们将发送验证码短信到这个号码\r\n" + phone)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendCode(phone);
                    }
                }).setNegativeButton(getString(R.string.cancel), null)
                .show();
            }
        }
    }

}
