/*
 * One screen serves five phone-number flows: registering, binding a phone to the logged-in
 * account, resetting a password, binding after third-party login, and confirming the current phone
 * before changing it. The mode is read from the launch intent and then drives which views show,
 * which SMS type is requested, and which user API call submit ends in. Sending a code starts a
 * TimerService countdown, and the registered receiver turns its broadcasts into the send button's
 * countdown text or a resend link. Each server call shows a loading indicator and clears it in
 * both callbacks, and most successful flows set RESULT_OK and finish.
 */
package com.talbenex.xianmao.biz.login;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.tongdun.android.shell.FMAgent;

import com.talbenex.widget.service.TimerService;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.log.Logger;
import com.talbenex.xianmao.newversion.web.WebActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.widget.dialog.CommonDialog;
import com.belnevio.freeza.util.ToastUtils;

/**
 * 注册 绑定手机号 重置密码
 */

public class RegisterActivity extends AdBaseActivity {
    /**
     * 页面模式
     */
    public enum RegisterMode {
        /**
         * 正常注册
         */
        REGISTER(0),
        /**
         * 绑定账号
         */
        BIND(1),
        /**
         * 重置密码
         */
        RESET(2),
        /**
         * 第三方登录绑定手机号
         */
        THIRD_BIND(3),

        /**
         * Confirms the account's current phone before it is replaced; after that,
         * UpdatePhoneActivity does the change.
         */
        CHECK_PHONE(4);

        /**
         * Maps the integer stored in the launch intent back to a mode. Any unknown code, such as
         * 9, falls back to REGISTER, so a bad extra opens the plain registration screen.
         */
        public static RegisterMode fromCode(int code) {
            switch (code) {
                case 0:
                    return REGISTER;
                case 1:
                    return BIND;
                case 2:
                    return RESET;
                case 3:
                    return THIRD_BIND;
                case 4:
                    return CHECK_PHONE;
                default:
                    return REGISTER;
            }
        }

        /**
         * The value the start helpers put under the BUNDLE_INTEGER extra. fromCode reverses it.
         */
        public int getCode() {
            return code;
        }

        private int code = 0;

        RegisterMode(int cd) {
            this.code = cd;
        }

    }

    /**
     * The view fields below are null until initViews runs. The timer receiver is registered before
     * that, so it checks sendCodeView for null.
     */
    private EditText phoneEdit = null;
    private EditText passwordEdit = null;
    private EditText invitationCodeEdit = null;
    private CheckBox agreementCheck = null;
    private TextView sendCodeView = null;
    private TextView verifyCodeView = null;

    private View invitationView = null;
    private TextView invitationText = null;
    private ImageView invitationArrow = null;
    private ImageView invitationArrowIcon = null;
    private TextView bindPhoneText = null;

    /**
     * Request code for UpdatePhoneActivity. onActivityResult matches it to end the CHECK_PHONE
     * flow.
     */
    private static final int UPDATE_PHONE_REQUEST_CODE = 12;
    /**
     * Set once from the intent in loadMode. Every mode switch in this class reads it.
     */
    private RegisterMode mode = RegisterMode.REGISTER;

    /**
     * Opens plain registration for a result under request code 273.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_INTEGER", RegisterMode.REGISTER.getCode());
        activity.startActivityForResult(intent, 273);
    }

    /**
     * The phone extra is not shown in REGISTER mode, because initViews fills the field only for
     * BIND, RESET and CHECK_PHONE.
     */
    public static void start(Activity activity, String phone) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_PHONE", phone);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_INTEGER", RegisterMode.REGISTER.getCode());
        activity.startActivityForResult(intent, 273);
    }

    /**
     * Starts without asking for a result, so setResult calls in the success callbacks reach no
     * caller.
     */
    public static void start(Context context, RegisterMode registerMode) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_INTEGER", registerMode.getCode());
        context.startActivity(intent);
    }

    public static void start(Activity activity, RegisterMode mode, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_INTEGER", mode.getCode());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passing a phone in RESET or CHECK_PHONE mode pre-fills the field, and updateUi then locks it
     * against edits.
     */
    public static void start(Activity activity, RegisterMode mode, int requestCode, String phone) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_INTEGER", mode.getCode());
        intent.putExtra("com.talbenex.xianmao.BUNDLE_PHONE", phone);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, RegisterMode registerMode, String phone) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_INTEGER", registerMode.getCode());
        intent.putExtra("com.talbenex.xianmao.BUNDLE_PHONE", phone);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows launching from a non-activity context such as a service or
     * application context.
     */
    public static void startNewTask(Context context, RegisterMode registerMode) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_INTEGER", registerMode.getCode());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadMode must run before initViews, because initViews and updateUi branch on mode, which
        // defaults to REGISTER until loadMode sets it.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.register_activity);
        loadMode();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in loadMode. That call always runs in onCreate, so
        // the receiver is registered here.
        unregisterReceiver(timerReceiver);
    }

    private void loadMode() {
        // Defaults to code 0 (REGISTER) when the extra is missing.
        this.mode = RegisterMode.fromCode(getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_INTEGER", 0));
        // Registered here, before any views exist, which is why onReceive guards against a null
        // sendCodeView.
        registerTimerReceiver();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        bindPhoneText = (TextView) findViewById(R.id.bind_phone_text);
        invitationView = findViewById(R.id.invitation_view);
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        invitationCodeEdit = (EditText) findViewById(R.id.register_active_code);
        agreementCheck = (CheckBox) findViewById(R.id.register_checkbox);
        sendCodeView = (TextView) findViewById(R.id.send_code);
        verifyCodeView = (TextView) findViewById(R.id.register_code);
        invitationText = (TextView) findViewById(R.id.invitation_text);
        invitationArrow = (ImageView) findViewById(R.id.invitation_arrow);
        // Bound to the same view id as invitationArrow. toggleInvitation animates this reference.
        invitationArrowIcon = (ImageView) findViewById(R.id.invitation_arrow);
        View contact = this.findViewById(R.id.register_contact);
        View login = this.findViewById(R.id.register_login);
        login.setOnClickListener(this);
        contact.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        invitationText.setOnClickListener(this);
        invitationArrow.setOnClickListener(this);

        // The switch only changes how the password is displayed; the stored text stays the same.
        Switch eye = (Switch) findViewById(R.id.switch_eye);
        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                  passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method moves the cursor, so it is put back at the
                // end of the text.
                passwordEdit.setSelection(passwordEdit.length());
            }
        });

        // Pre-fill happens before updateUi, which relies on the filled text to decide whether to
        // disable the phone field in RESET and CHECK_PHONE.
        String phone = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_PHONE");
        if (!TextUtils.isEmpty(phone)) {
            if (mode != RegisterMode.REGISTER
                    && mode != RegisterMode.THIRD_BIND) {
                        phoneEdit.setText(phone);
                        phoneEdit.setSelection(phoneEdit.getText().length());
                    }
        }
        findViewById(R.id.register_btn).setOnClickListener(this);
        View checkbox = findViewById(R.id.protocol_check);
        View serviceAgreementText = this.findViewById(R.id.tv_service_agreement);
        View privacyPolicyText = this.findViewById(R.id.tv_privacy_policy);

        serviceAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        // The link back to login and the agreement checkbox appear only in the two modes that
        // create or attach a new account. In those modes submit also requires the agreement.
        if (mode == RegisterMode.REGISTER || mode == RegisterMode.THIRD_BIND) {
            login.setVisibility(View.VISIBLE);
            checkbox.setVisibility(View.VISIBLE);
        } else {
            login.setVisibility(View.GONE);
            checkbox.setVisibility(View.GONE);
        }
        findViewById(R.id.back).setOnClickListener(this);
        // Runs last because it reads phoneEdit's pre-filled text and changes the title, button
        // label and hints for the current mode.
        updateUi();

    }

    /**
     * Changes text and visibility only; click handling is wired in initViews and is the same for
     * every mode.
     */
    private void updateUi() {
        TextView title = (TextView) findViewById(R.id.register_title);
        TextView submitText = (TextView) findViewById(R.id.register_btn);
        switch (mode) {
            case REGISTER:
                title.setText(R.string.register_title);
                submitText.setText(R.string.register);
                break;
            case BIND:
                title.setText(R.string.login_bind_title);
                submitText.setText(R.string.register_bind);
                // BIND and THIRD_BIND look identical here. They differ only in dispatchSubmit and
                // in back navigation.
                bindPhoneText.setVisibility(View.VISIBLE);
                break;
            case RESET:
                title.setText(R.string.register_reset);
                submitText.setText(R.string.menu_sure);
                // The phone is locked only when a number was passed in, so a reset started without
                // a phone lets the user type one.
                if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    phoneEdit.setEnabled(false);
                }
                passwordEdit.setHint(R.string.reset_new_password);
                break;
            case THIRD_BIND:
                title.setText(R.string.login_bind_title);
                submitText.setText(R.string.register_bind);
                bindPhoneText.setVisibility(View.VISIBLE);
                break;
            case CHECK_PHONE:
                title.setText(R.string.update_phone);
                submitText.setText(R.string.next);
                if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    phoneEdit.setEnabled(false);
                }
                passwordEdit.setHint(R.string.login_password);
                break;
            default:
                break;
        }
    }

    /**
     * Reacts to TimerService countdown broadcasts. The BUNDLE_DATA extra holds the seconds left,
     * and it defaults to 0 when missing.
     */
    private BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // isCurrentType filters out countdowns started for another SMS type, so a reset
            // countdown does not drive the registration button.
            if (intent != null && sendCodeView != null && intent.getAction().equals("com.talbenex.xianmao.TIMER") && TimerService.isCurrentType(getSmsType())) {
                int token = intent.getIntExtra("com.talbenex.xianmao.BUNDLE_DATA",0);
                Logger.printWithoutThrowable("" +token,new Object[0]);
                // At zero or below (including a missing extra), the countdown ends and the button
                // becomes a resend link. Otherwise, 45 shows as the resend label followed by
                // "(45)" and the button stays disabled.
                if (token <= 0) {
                    // 重发
                    showResendLink();
                } else {
                    // 显示倒计时 按钮不可用
                    sendCodeView.setEnabled(false);
                    sendCodeView.setTextColor(getResources().getColor(R.color.text_gray_color));
                    sendCodeView.setText(getString(R.string.input_code_resend) + "(" + token + ")");

                }
            }

        }
    };

    /**
     * 注册TimerService广播
     */
    private void registerTimerReceiver() {
        // Listens only for the TIMER action sent by the countdown.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talbenex.xianmao.TIMER");
        registerReceiver(timerReceiver, filter);
    }

    /**
     * 手机号码确认
     */
    private void showPhoneConfirmDialog() {
        // Checks in order: empty phone, then length. Only an exactly 11-character number opens the
        // confirmation dialog.
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            ToastUtils.show(this, R.string.register_phone_empty);
        } else if (phoneEdit.getText().length() != 11) {
            ToastUtils.show(this, R.string.login_phone_error);
        } else {
            final CommonDialog dialog = new CommonDialog(this);
            // The dialog shows the number so the user can check it before an SMS goes out.
            dialog.setTitleText(getString(R.string.confirm_phone)).
                    setContentText(getString(R.string.auth_code_dialog_msg) + phoneEdit.getText().toString())
                    .setButtonTexts(new CharSequence[]{"取消", "好"})
                    .show();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setButtonClickListeners(new com.flyco.dialog.listener.OnBtnClickL[]{
                    new com.flyco.dialog.listener.OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new com.flyco.dialog.listener.OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            // The second button ("好") sends a text code; 0 is passed as isVoice.
                            sendVerifyCode(0);
                        }
                    }
            });
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode(int isVoice) {
        // The SMS type is derived from mode, so each flow requests the code kind its submit
        // endpoint expects.
        final String phone = phoneEdit.getText().toString();
        final int smsType = getSmsType();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.register_phone_empty);
        } else if (!TimerService.isRunning(this, smsType)) {
            showLoadingDefault();
            ApiManager.getInstance().getUserApi().sendAuthCode(phone, smsType, isVoice, new WeakContextCallback<Void>(this) {
                        @Override
                        public void onDataReceived(Void data) {
                            dismissLoading();
                            // The countdown starts only after the server accepts the request; a
                            // failed send leaves the button usable.
                            TimerService.start(RegisterActivity.this, phone, smsType);
                        }

                        @Override
                        public void onException(String error) {
                            super.onException(error);
                            dismissLoading();
                        }
                    });
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Validation runs top to bottom and stops at the first failure with a toast. Phone must be
        // 11 characters, a code must be present, and the password must be 6 to 16 characters
        // inclusive, so 5 is rejected and 16 is accepted.
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            ToastUtils.show(this, R.string.register_phone_empty);
        } else if (phoneEdit.getText().length() != 11) {
            ToastUtils.show(this, R.string.login_phone_error);
        } else if (TextUtils.isEmpty(verifyCodeView.getText())) {
            ToastUtils.show(this, R.string.phone_code_empty);
        } else if (TextUtils.isEmpty(passwordEdit.getText())) {
            ToastUtils.show(this, R.string.password_empty);
        } else if (passwordEdit.getText().length() < 6 || passwordEdit.getText().length() > 16) {
            ToastUtils.show(this, R.string.password_rule);
        } else if (!agreementCheck.isChecked()
                && (mode == RegisterMode.REGISTER
                || mode == RegisterMode.THIRD_BIND)) {
            showAgreementDialog();
        } else {
            // Reached only when every check above passes; the raw field text is forwarded.
            dispatchSubmit(phoneEdit.getText().toString(), verifyCodeView.getText().toString()
                    , passwordEdit.getText().toString());
        }

    }

    /**
     * 显示服务协议内容对话框
     */
    private void showAgreementDialog() {
        // Shows the agreement text with decline and accept buttons, titled in the app's UI
        // language.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleText("服务协议与隐私政策")
                .setContentText(getString(R.string.agreement_doc))
                .setContentGravity(Gravity.LEFT)
                .setContentSize(14f)
                .setTitleSize(16f)
                .setButtonTexts(new CharSequence[]{"不同意", "同意"})
                .show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setButtonClickListeners(new com.flyco.dialog.listener.OnBtnClickL[]{
                new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Accepting ticks the checkbox and calls submit again, which re-runs every
                        // validation and now gets past the agreement branch.
                        agreementCheck.setChecked(true);
                        submit();
                    }
                }
        });
    }

    /**
     * Routes the validated input to one server call per mode. THIRD_BIND is the only bind that
     * sends the invitation code; BIND passes null.
     */
    private void dispatchSubmit(String phone, String verifyCode, String password) {
        switch (mode) {
            case REGISTER:
                registerAccount(phone, verifyCode, password, null, null);
                break;
            case BIND:
                bindAccount(phone, verifyCode, password, null);
                break;
            case RESET:
                resetPassword(phone, verifyCode, password);
                break;
            case THIRD_BIND:
                bindAccount(phone, verifyCode, password, invitationCodeEdit.getText().toString());
                break;
            case CHECK_PHONE:
                updatePhone(phone, verifyCode, password);
                break;
            default:
                break;
        }
    }

    /**
     * Confirms the current phone with password and code. On success it opens the phone update
     * screen and waits for its result in onActivityResult instead of finishing here.
     */
    private void updatePhone(final String phone, String verifyCode, String password) {
        showLoadingDefault();
        ApiManager.getInstance().getUserApi().checkPhone(phone, password, verifyCode, new WeakContextCallback<Void>(this) {

            @Override
            public void onDataReceived(Void data) {
                dismissLoading();
                UpdatePhoneActivity.launch(RegisterActivity.this, UPDATE_PHONE_REQUEST_CODE);
            }

            @Override
            public void onException(String error) {
                super.onException(error);
                dismissLoading();
            }
        });
    }

    /**
     * Sends the invitation field's text even when that field is hidden, so it may be an empty
     * string. It also sends the value returned by FMAgent.onEvent for this activity.
     */
    private void registerAccount(String phone, String verifyCode, String password, String userName, String icon) {
        showLoadingDefault();
        ApiManager.getInstance().getUserApi().register(phone, verifyCode
                , password, userName, icon, invitationCodeEdit.getText().toString()
                , FMAgent.onEvent(this)
                , new WeakContextCallback<Void>(this) {

                    @Override
                    public void onDataReceived(Void data) {
                        dismissLoading();
                        // Opens the profile editor, then reports success to the caller and closes
                        // this screen.
                        ModifyUserActivity.start(RegisterActivity.this);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onException(String error) {
                        super.onException(error);
                        dismissLoading();
                    }
                });

    }

    /**
     * 绑定账号
     *
     * @param phone      手机号码
     * @param verifyCode 验证码
     * @param password   密码
     */
    private void bindAccount(String phone, String verifyCode, String password, String inviteCode) {
        // Binding needs a session. When requireLogin returns false nothing is sent, and the user
        // id is read only after that check.
        if (CommonUtils.requireLogin(this)) {
            int userId = SessionManager.getInstance().getUserInfo().getUser_id();
            showLoadingDefault();
            ApiManager.getInstance().getUserApi().bindPhone(userId, verifyCode, phone, password, inviteCode,
                    new WeakContextCallback<Void>(this) {
                        @Override
                        public void onDataReceived(Void data) {
                            dismissLoading();
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onException(String error) {
                            super.onException(error);
                            dismissLoading();
                        }
                    });
        }
    }

    /**
     * 重置密码
     *
     * @param phone      手机号码
     * @param verifyCode 验证码
     * @param password   密码
     */
    private void resetPassword(String phone, String verifyCode, String password) {
        showLoadingDefault();
        ApiManager.getInstance().getUserApi().resetPassword(phone, password, verifyCode, new WeakContextCallback<Void>(this) {

            @Override
            public void onDataReceived(Void data) {
                // The success toast is shown before finish so the user sees it as the screen
                // closes.
                ToastUtils.show(RegisterActivity.this, R.string.register_reset_password_success);
                dismissLoading();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onException(String error) {
                super.onException(error);
                dismissLoading();
            }
        });
    }

    /**
     * 获取短信类型
     *
     * @return 短信类型
     */
    private int getSmsType() {
        // Maps mode to the server's SMS type: REGISTER 1, RESET 2, BIND and THIRD_BIND 4,
        // CHECK_PHONE 7. The shared 4 means the two bind modes also share one countdown through
        // TimerService.
        int smsType;
        switch (mode) {
            case REGISTER:
                smsType = 1;
                break;
            case BIND://绑定手机号与第三方登录绑定手机号使用同一短信类型
                smsType = 4;
                break;
            case RESET:
                smsType = 2;
                break;
            case THIRD_BIND:
                smsType = 4;
                break;
            case CHECK_PHONE:
                smsType = 7;
                break;
            default:
                smsType = 1;
                break;
        }
        return smsType;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                // In THIRD_BIND, leaving logs out the session first; the screen closes only after
                // the logout succeeds.
                if (mode == RegisterMode.THIRD_BIND) {
                    cancelAndFinish();
                    break;
                } else {
                    finish();
                }
                break;
            case R.id.register_btn:
                submit();
                break;
            case R.id.tv_service_agreement:
               // The agreement URLs come from SharedPrefs under the "SERVICE" and "SECRET" keys;
               // an empty title is passed.
               WebActivity.start(this,SharedPrefs.getString("SERVICE"),"");

                break;
            case R.id.tv_privacy_policy:
                WebActivity.start(this, SharedPrefs.getString("SECRET"),"");
                break;
            case R.id.send_code:
                // Sending a code always goes through the phone confirmation dialog first. The
                // resend link later skips it.
                showPhoneConfirmDialog();
                break;
            case R.id.invitation_text:
                toggleInvitation();
                break;
            case R.id.invitation_arrow:
                toggleInvitation();
                break;
            case R.id.register_login:
                // Closes this screen (logging out first in THIRD_BIND) and opens the login screen
                // straight away, without waiting for the logout callback.
                if (mode == RegisterMode.THIRD_BIND) {
                    cancelAndFinish();
                } else {
                    finish();
                }

                LoginActivity.start(this);
                break;
            case R.id.register_contact:
                // Dials a fixed contact number.
                CommonUtils.dialPhone(this,"4000000000");
                break;
            default:
                break;
        }
    }

    /**
     * The code field's visibility is the toggle state. INVISIBLE keeps its layout space, so the
     * form does not shift when it is shown or hidden.
     */
    private void toggleInvitation() {
        if (invitationCodeEdit.getVisibility() == View.VISIBLE) {
            rotateArrow(false, invitationArrowIcon);
            invitationCodeEdit.setVisibility(View.INVISIBLE);
        } else {
            rotateArrow(true, invitationArrowIcon);
            invitationCodeEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Spins the arrow 0→180 degrees when opening and 180→0 when closing, over 100 ms. A null view
     * is ignored.
     */
    private void rotateArrow(boolean up, View view) {
        if (view != null) {
            int start;
            int end;
            if (up) {
                start = 0;
                end = 180;
            } else {
                start = 180;
                end = 0;
            }
            ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", start, end);
            rotation.setDuration(100);
            rotation.start();
        }
    }

    /**
     * 显示重发按钮
     */
    private void showResendLink() {
        // The plain click listener is removed so taps reach only the ClickableSpan. The send_code
        // case in onClick therefore stops firing once this link is shown.
        sendCodeView.setOnClickListener(null);
        sendCodeView.setTextColor(getResources().getColor(R.color.text_gray_color));
        SpannableString content = new SpannableString("重新发送短信");
        // Both spans cover offsets 0 to 6, which is the whole six-character label.
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Resending skips the confirmation dialog. sendVerifyCode still refuses while a
                // countdown for this type runs.
                sendVerifyCode(0);
            }
        }, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not send touches to the ClickableSpan.
        sendCodeView.setMovementMethod(LinkMovementMethod.getInstance());
        sendCodeView.setText(content);
        sendCodeView.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Same exit rules as the back button: only THIRD_BIND logs out before closing.
        if (mode == RegisterMode.THIRD_BIND) {
            cancelAndFinish();
        } else {
            finish();
        }
    }

    /**
     * Undoes the partial third-party login. If logout fails, onDataReceived never runs and the
     * screen stays open.
     */
    private void cancelAndFinish() {
        ApiManager.getInstance().getUserApi().logout(new WeakContextCallback<Void>(this) {
            @Override
            public void onDataReceived(Void data) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards a successful phone update to this screen's caller and closes it. Any other
        // result leaves the user here.
        if (resultCode == RESULT_OK && requestCode == UPDATE_PHONE_REQUEST_CODE) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
