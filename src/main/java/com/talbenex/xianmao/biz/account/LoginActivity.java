/*
 * Legacy login screen. It posts phone and password to loginByPassword and finishes on success. An
 * error string of "40007" opens a dialog leading to registration, and other errors go to the base
 * callback. The register and forgot-password buttons store a mode and start RegisterActivity with
 * request code 273. onActivityResult reads that mode, so a finished registration closes this
 * screen with OK while a finished reset leaves it open. The screen slides up when opened from an
 * activity and slides down on every finish.
 */
package com.talbenex.xianmao.biz.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.api2.UserApi;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.belnevio.freeza.util.ToastUtils;
import com.belnevio.freeza.widget.PhoneEditText;

@Deprecated
public class LoginActivity extends AdBaseActivity {

    private PhoneEditText phoneInput;

    private EditText passwordInput;

    private View loginButton;

    private View registerButton;

    private View forgetButton;

    /**
     * Last flow type started from this screen: 1 for registration, 2 for password reset.
     * onActivityResult reads it back.
     */
    private int mode;
    
    private UserApi accountApi;
    
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. The
        // slide-in animation is applied only when the caller is an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.push_up_in, R.anim.no_change);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountApi = ApiManager.getInstance().getUserApi();
        
        setContentView(R.layout.login);
        initBackButton();
        bindViews();
    }

    private void bindViews() {
        phoneInput = (PhoneEditText) findViewById(R.id.login_phone);
        passwordInput = (EditText) findViewById(R.id.login_password);
        loginButton = findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        registerButton = findViewById(R.id.register_btn);
        registerButton.setOnClickListener(this);

        forgetButton = findViewById(R.id.forget_password);
        forgetButton.setOnClickListener(this);
    }

    private void login() {
        String phone = phoneInput.getPhoneNumber();
        String pwd = passwordInput.getText().toString();
        // If either field is empty, the same toast is shown and nothing is sent.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            ToastUtils.show(this, R.string.login_phone_empty);
        } else {
            showLoadingMessage("正在登录...");
            accountApi.loginByPassword(phone, pwd, null, loginCallback);
        }
    }

    /**
     * A single callback instance is created with this activity as its context when the activity is
     * constructed, and every login attempt reuses it.
     */
    private WeakContextCallback<Void> loginCallback = new WeakContextCallback<Void>(this) {
        @Override
        public void onDataReceived(Void data) {
            onLoginSuccess(data);
        }
        
        // Success only finishes this screen and sets no result.
        public void onLoginSuccess(Void data) {
            dismissLoading();
            finish();
        }
        
        @Override
        public void onException(String errMsg) {
            // The loading indicator is hidden first on both error paths.
            dismissLoading();
            // "40007": the phone number has no account yet
            if (errMsg.equals("40007")) {
                showUnregisteredDialog();
            } else {
                super.onException(errMsg);
            }
        }

    };

    protected void showUnregisteredDialog() {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("该手机号尚未注册，请先注册")
                .setPositiveButton("注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores mode 1 before starting, so the OK result from registration closes
                        // this screen.
                        mode = 1;
                        RegisterActivity.start(LoginActivity.this, mode, 273);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.register_btn:
                mode = 1;
                RegisterActivity.start(LoginActivity.this, mode, 273);
                break;
            case R.id.forget_password:
                mode = 2;
                RegisterActivity.start(LoginActivity.this, mode, 273);
                break;
            case R.id.login_btn:
                login();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 273) {
                // After a reset (mode 2) the user stays here to log in with the new password. Any
                // other completed flow returns OK and closes the login screen.
                if (mode != 2) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    /**
     * Every finish, including after login or registration, plays the slide-down animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_change, R.anim.push_down_out);
    }

}
