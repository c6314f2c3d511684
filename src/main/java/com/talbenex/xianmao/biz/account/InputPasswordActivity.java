/*
 * Last screen of the legacy account flows. It receives phone, SMS code and flow type from
 * InputCodeActivity and asks for a password of 6 to 16 characters. A tag on the password field
 * holds its visibility flag, which the eye button flips. On success each request returns OK and
 * finishes, so each earlier screen's onActivityResult can close in turn.
 */
package com.talbenex.xianmao.biz.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.tongdun.android.shell.FMAgent;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.belnevio.freeza.util.ToastUtils;

/**
 * Final step of the legacy account flows. Type 1 registers, type 2 calls resetPassword, and type 4
 * calls bindPhone. Any other type validates the password and then sends nothing.
 */
@Deprecated
public class InputPasswordActivity extends AdBaseActivity {

    private String phone;
    
    /**
     * This code was already validated on the previous screen and is sent again with every final
     * request.
     */
    private String code;

    private int type;

    private EditText passwordInput;

    private Button submitButton;

    /**
     * InputCodeActivity starts this screen with request code 273.
     */
    public static void start(Activity callerActivity, String phone, String code, int mode,
            int requestCode) {
        Intent intent = new Intent(callerActivity, InputPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        intent.putExtra("type", mode);
        callerActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.phone = getIntent().getStringExtra("phone");
        this.code = getIntent().getStringExtra("code");
        this.type = getIntent().getIntExtra("type", 0);

        setContentView(R.layout.input_password);
        initBackButton();
        passwordInput = (EditText) findViewById(R.id.input_passwrod_1);
        submitButton = (Button) findViewById(R.id.input_passwrod_submit);
        submitButton.setOnClickListener(this);
        
        // Types 2 and 4 use the submit label. Other types keep the layout's text.
        if (type == 2
                || type == 4) {
            submitButton.setText(R.string.submit);
        }
        
        View eye = findViewById(R.id.password_eye);
        // The tag starts as false to match the hidden default. onClick casts it to Boolean, so it
        // must be set before the eye can be tapped.
        passwordInput.setTag(false);
        eye.setOnClickListener(this);
    }
    
    private void setPasswordVisible(boolean visible) {
        if (passwordInput != null) {
            if (visible) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the text after the transformation changes.
            passwordInput.setSelection(passwordInput.length());
            passwordInput.setTag(visible);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 273) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.password_eye:
                // Reads the current flag from the tag and applies its opposite, which also stores
                // the new flag.
                boolean visible = (Boolean) passwordInput.getTag();
                setPasswordVisible(!visible);
                break;
            case R.id.input_passwrod_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String pwd = passwordInput.getText().toString();
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd)) {
            ToastUtils.show(this, R.string.password_empty);
        } else {
            // Length is counted in characters and both ends are inclusive. Lengths 6 and 16 pass,
            // while 5 and 17 show the rule toast.
            if (pwd.length() < 6 || pwd.length() > 16) {
                ToastUtils.show(this, R.string.password_rule);
            } else {
                // Type 2 sends phone, password and code to resetPassword. On success it shows a
                // toast, returns OK and finishes.
                if (type == 2) {
                    showLoadingMessage("正在提交...");
                    ApiManager.getInstance().getUserApi().resetPassword(phone, pwd, code,
                            new WeakContextCallback<Void>(this) {
                                @Override
                                public void onDataReceived(Void data) {
                                    onSuccess(data);
                                }
                                
                                public void onSuccess(Void data) {
                                    ToastUtils.show(InputPasswordActivity.this, "重置密码成功");
                                    dismissLoading();
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onException(String errMsg) {
                                    super.onException(errMsg);
                                    dismissLoading();
                                }

                            });

                } else if (type == 1) {
                    submitRegistration(phone, code, pwd,null,null);
                } else if (type == 4) {
                    // bindPhone needs the signed-in user's id, which is read from SessionManager's
                    // user info.
                    int userId = SessionManager.getInstance().getUserInfo().getUser_id();
                    changePassword(userId, code,phone,pwd);
                }
            }
        }
    }

    /**
     * The two trailing arguments are passed through to registerWithoutInvitation, and every call
     * here passes null for both. FMAgent.onEvent(this) is evaluated on each submit.
     */
    private void submitRegistration(final String phone, final String code, final String pwd,String sss,String sd) {
        showLoadingDefault();
        
        ApiManager.getInstance().getUserApi().registerWithoutInvitation(phone,code,pwd,sss,sd, FMAgent.onEvent(this),
                new WeakContextCallback<Void>(this) {
            @Override
            public void onDataReceived(Void data) {
                onSuccess(data);
            }
            
            public void onSuccess(Void data) {
                // Returning OK lets InputCodeActivity and RegisterActivity finish in turn, and
                // lets LoginActivity close when its mode is not 2.
                dismissLoading();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onException(String errMsg) {
                super.onException(errMsg);
                dismissLoading();
            }

        });
    }

    /**
     * Sends userId, code, phone and pwd to bindPhone with null as the fifth argument. Success
     * returns OK and finishes; failure only hides the loading indicator.
     */
    private void changePassword(int userId, String code, String phone, String pwd) {
        showLoadingDefault();
        ApiManager.getInstance().getUserApi()
                .bindPhone(userId, code, phone, pwd, null, new WeakContextCallback<Void>(this) {
                    @Override
                    public void onDataReceived(Void data) {
                        onSuccess(data);
                    }

                    public void onSuccess(Void data) {
                        dismissLoading();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onException(String errMsg) {
                        super.onException(errMsg);
                        dismissLoading();
                    }

                });
    }

}
