/*
 * Login screen that signs the user in either with a phone number and password or through QQ,
 * WeChat or Weibo authorization followed by a server-side third-party login, and finishes with
 * RESULT_OK on success. onCreate wires the views, marks the last used login type, measures the
 * free space below the form and starts a keyboard watcher. The keyboard callbacks share bottomGap,
 * isKeyboardShifted and the two timestamps: when the keyboard would cover the form, they slide it
 * up and fade out the title, and they undo this when the keyboard hides. Third-party sign-in runs
 * through startOauth, then umAuthListener, then loadPlatformInfo, then thirdPartyLogin. Both login
 * paths also call fetchAdviser.
 */
package com.talbenex.xianmao.biz.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.tongdun.android.shell.FMAgent;

import com.talbenex.widget.keyboard.KeyboardWatcher;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.log.Logger;
import com.talbenex.xianmao.newversion.web.WebActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.belnevio.freeza.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Duration in milliseconds shared by the slide-up and slide-back animations.
     */
    private static final int ANIMATION_DURATION = 320;

    private EditText phoneInput = null;
    private EditText passwordInput = null;
    private CheckBox agreeCheckBox = null;
    private View loginContainer = null;
    private View titleContainer = null;
    /**
     * Pixels between the bottom of loginContainer and the bottom of the screen, set once after the
     * first layout pass. A keyboard no taller than this leaves the form uncovered, so no shift is
     * done.
     */
    private int bottomGap;
    /**
     * True while loginContainer is translated up and the title is hidden. It stops repeated show
     * events from stacking a second slide, and it tells the delayed hide task whether there is
     * anything to undo.
     */
    private boolean isKeyboardShifted = false;
    /**
     * The hide task compares this timestamp with the one below to tell whether the keyboard came
     * back during its delay.
     */
    private long keyboardHideTime; // 键盘隐藏
    private long keyboardShowTime; // 键盘显示

    /**
     * A non-Activity context has no task to push into, so it needs FLAG_ACTIVITY_NEW_TASK. Only an
     * Activity can apply the push-up entry animation.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.no_change);
        }
    }

    /**
     * The caller receives RESULT_OK after a successful sign-in and RESULT_CANCELED when the user
     * backs out.
     */
    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivityForResult(intent, requestCode);
        if (context instanceof Activity) {
            context.overridePendingTransition(R.anim.push_up_in, R.anim.no_change);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // initViews must run first, because measureBottomGap and watchKeyboard read loginContainer
        // and titleContainer, which it assigns.
        initViews();
        showLastLoginMethod();
        measureBottomGap();
        watchKeyboard();
    }

    /**
     * The measurement waits for the first global layout, because getBottom() is 0 before layout.
     * The listener removes itself, so bottomGap is computed only once. Example: screen height 1920
     * and container bottom 1500 give bottomGap 420.
     */
    private void measureBottomGap() {
        /*先获取到锚点的bottom值*/
        final ViewTreeObserver observer = loginContainer.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN); older
                // versions need the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    loginContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    loginContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                bottomGap = CommonUtils.getScreenSize(LoginActivity.this).y - loginContainer.getBottom();   // 底边距离底部的间距
            }
        });
    }

    private void watchKeyboard() {
        /*监听键盘*/
        KeyboardWatcher.watch(this, new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShow(int keyboardSize) {
                // Recorded before the early return, so the hide task sees that a show happened
                // even when no shift was done.
                keyboardShowTime = System.currentTimeMillis();
                // With bottomGap 420, a 300 px keyboard returns here, while an 800 px keyboard
                // moves the form up by 800 - 420 = 380 px, just enough to clear it.
                if (isKeyboardShifted || keyboardSize <= bottomGap) {
                    return;
                }
                isKeyboardShifted = true;
                final ObjectAnimator lToolbarAnimation =
                                ObjectAnimator.ofFloat(titleContainer, "alpha", 1.0f, 0.0f);

                final ObjectAnimator lTextAnimation =
                                ObjectAnimator.ofFloat(loginContainer, "translationY", 0.0f, -(keyboardSize - bottomGap));
                final AnimatorSet lAnimatorSet = new AnimatorSet();
                lAnimatorSet.playTogether(lTextAnimation, lToolbarAnimation);
                lAnimatorSet.setDuration(ANIMATION_DURATION);
                lAnimatorSet.setInterpolator(new DecelerateInterpolator());
                lAnimatorSet.start();
                // The listener is attached after start(), but onAnimationEnd fires later, so it is
                // still reached. INVISIBLE keeps the title's layout space, so hiding it does not
                // trigger a relayout of the form.
                lAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        titleContainer.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onKeyboardHide(int keyboardSize) {
                keyboardHideTime = System.currentTimeMillis();
                // The reversal is delayed by 300 ms so that a show arriving within that window can
                // cancel it, through the timestamp check below.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // A negative difference means the last show came before this hide, so the
                        // keyboard has not reappeared during the delay. The reverse animation
                        // starts from the offset computed with the size reported on hide.
                        if (isKeyboardShifted && keyboardShowTime - keyboardHideTime < 0) {
                            final ObjectAnimator lToolbarAnimation =
                                            ObjectAnimator.ofFloat(titleContainer, "alpha", 0.0f, 1.0f);

                            final ObjectAnimator lTextAnimation =
                                            ObjectAnimator.ofFloat(loginContainer, "translationY", -(keyboardSize - bottomGap), 0.0f);
                            final AnimatorSet lAnimatorSet = new AnimatorSet();
                            lAnimatorSet.playTogether(lTextAnimation, lToolbarAnimation);
                            lAnimatorSet.setDuration(ANIMATION_DURATION);
                            lAnimatorSet.setInterpolator(new DecelerateInterpolator());
                            lAnimatorSet.start();
                            lAnimatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    titleContainer.setVisibility(View.VISIBLE);
                                }
                            });
                            // Cleared at once rather than at animation end, so a show during the
                            // reverse animation can start a new shift.
                            isKeyboardShifted = false;
                        }

                    }

                }, 300);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Each finish() call, whether from success, back or the close icon, slides the screen
        // down, mirroring the push_up_in entry in start.
        overridePendingTransition(R.anim.no_change, R.anim.push_down_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
    }

    /**
     * Every tappable view is routed to onClick, and the password field's send action also submits
     * the login.
     */
    private void initViews() {
        setupToolbar();
        setDividerVisible(false);
        setToolbarNavigationIcon(R.mipmap.close_icon);
        phoneInput = (EditText) findViewById(R.id.login_phone);
        passwordInput = (EditText) findViewById(R.id.login_password);
        agreeCheckBox = (CheckBox) findViewById(R.id.register_checkbox);
        View protocolTV = findViewById(R.id.tv_service_agreement);
        View policyTV = findViewById(R.id.tv_privacy_policy);
        protocolTV.setOnClickListener(this);
        policyTV.setOnClickListener(this);
        View regButton = findViewById(R.id.login_register);
        View forgetButton = findViewById(R.id.login_forget);
        regButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);

        // 初始化三方登录
        View wxLogin = findViewById(R.id.wx_login);
        View weiboLogin = findViewById(R.id.weibo_login);
        View qqLogin = findViewById(R.id.qq_login);
        wxLogin.setOnClickListener(this);
        weiboLogin.setOnClickListener(this);
        qqLogin.setOnClickListener(this);

        loginContainer = findViewById(R.id.login_container);
        titleContainer = findViewById(R.id.title_container);
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only IME_ACTION_SEND is consumed; returning false for other actions leaves them
                // to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    doLogin();
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * The platform's reply arrives through onActivityResult, which forwards it to UMShareAPI so
     * that umAuthListener can be called.
     */
    private void startOauth(SHARE_MEDIA leftSMS) {
        UMShareAPI.get(this).doOauthVerify(this, leftSMS, umAuthListener);
    }

    // 第三方登录授权
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // QQ gets no loading message at this step; for the other platforms, the dialog shown
            // here is dismissed by onComplete, onError or onCancel.
            if (share_media != SHARE_MEDIA.QQ) {
                showLoadingMessage(getString(R.string.new_login_other_wait_1));
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            dismissLoadingDialog();
            // uid is preferred; when it is empty, openid is used instead, and that value becomes
            // the openId sent to the server.
            String uid = map.get("uid");
            String openId = map.get("openid");
            Logger.print("open_id = " + openId);
            if (!TextUtils.isEmpty(uid)) {
                loadPlatformInfo(share_media, uid);
            } else {
                loadPlatformInfo(share_media, openId);
                dismissLoadingDialog();
            }
            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dismissLoadingDialog();
            Toast.makeText(LoginActivity.this, "登录失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dismissLoadingDialog();

        }
    };

    /**
     * 获取平台信息
     */
    private void loadPlatformInfo(final SHARE_MEDIA platform, final String openId) {
        // Second step of third-party sign-in: fetch the platform profile, map its fields and pass
        // them to thirdPartyLogin together with the id obtained during authorization.
        UMAuthListener listener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Logger.printWithoutThrowable(map != null ? map.keySet().toString() : "null");
                // Once the activity is finishing, nothing is done, so no dialog or request is
                // started for a closing screen.
                if (!isFinishing()) {
                    dismissLoadingDialog();
                    if (map != null && map.size() > 0) {
                        String screen_name =
                                        map.get("screen_name") != null ? map.get("screen_name").toString()
                                        : null;

                        String profile_image_url =
                                        map.get("profile_image_url") != null ? map.get("profile_image_url").toString()
                                        : null;

                        // The generic keys are read first, then nickname and headimgurl override
                        // them when present. Example: screen_name "A" and nickname "B" yield "B".
                        screen_name =
                                        map.get("nickname") != null ? map.get("nickname").toString()
                                        : screen_name;
                        profile_image_url =
                                        map.get("headimgurl") != null ? map.get("headimgurl").toString()
                                        : profile_image_url;

                        String unionId = "";
                        String type = null;

                        // Maps the platform to the type string sent to the server and stored as
                        // the last login type. Only WEIXIN reads a unionId, and any other platform
                        // leaves type null, which thirdPartyLogin rejects.
                        switch (platform){
                            case QQ:
                                type = "qq";
                                break;
                            case WEIXIN:
                                type = "weixin";
                                unionId = map.get("unionid").toString();
                                break;
                            case SINA:
                                type = "weibo";
                                break;
                        }

                        // When no unionId was found, openId is used, so QQ and Weibo send the same
                        // value in both fields.
                        unionId = TextUtils.isEmpty(unionId)?openId:unionId;
                        thirdPartyLogin(type,openId,unionId,screen_name,profile_image_url);

                    } else {
                        ToastUtils.show(LoginActivity.this, R.string.new_login_other_fail_1);
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Logger.printWithoutThrowable("错误" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Logger.printWithoutThrowable("用户已取消");
            }
        };
        UMShareAPI.get(this)
                        .getPlatformInfo(this, platform, listener);
    }

    // 第三方登陆接口
    private void thirdPartyLogin(String platform, String openId, String unionId, String nickName, String avatarUrl){

        // Returns silently, with no message, when the type, openId or nickname is empty.
        if (TextUtils.isEmpty(platform) || TextUtils.isEmpty(openId) || TextUtils.isEmpty(nickName)) {return;}

        showLoadingMessage(getString(R.string.new_login_other_wait));
        ApiManager.getInstance().getUserApi().loginByThirdParty(platform, openId, unionId, nickName, avatarUrl, new WeakContextCallback<RegisterVo>(this) {
            @Override
            public void onDataReceived(RegisterVo data) {
                onRegisterSuccess(data);
            }

            public void onRegisterSuccess(RegisterVo result) {
                dismissLoadingDialog();
                fetchAdviser();
                // This type is what showLastLoginMethod reads the next time the screen opens.
                SessionManager.getInstance().setLastLoginType(platform);
                // 未绑定手机的用户需去绑定手机
                if (result != null && result.getUser() != null && TextUtils.isEmpty(result.getUser().getPhone())) {
                    RegisterActivity.start(LoginActivity.this, RegisterActivity.RegisterMode.THIRD_BIND);
                }
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onException(String errorCode) {
                // super handles the error report; the loading dialog is dismissed afterwards.
                super.onException(errorCode);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Both fields are checked for emptiness only, not trimmed, so whitespace-only input passes.
     * The value returned by FMAgent.onEvent goes as the third argument to loginByPassword.
     */
    private void doLogin() {
        if (TextUtils.isEmpty(phoneInput.getText())) {
            ToastUtils.show(this, R.string.register_phone_empty);
            return;
        }
        if (TextUtils.isEmpty(passwordInput.getText())) {
            ToastUtils.show(this, R.string.password_empty);
            return;
        }
        showLoadingMessage(getString(R.string.login_wait));
        // Captured as a final local, so the error handler can hand this exact number to
        // registration even if the field changes meanwhile.
        final String phone = phoneInput.getText().toString();
        ApiManager.getInstance().getUserApi().loginByPassword(phone, passwordInput.getText().toString(), FMAgent.onEvent(this), new WeakContextCallback<Void>(this) {
            @Override
            public void onDataReceived(Void data) {
                onLoginSuccess(data);
            }

            public void onLoginSuccess(Void result) {
                // Unlike the third-party path, this path does not store a last login type, and it
                // also reloads goods, passing null.
                fetchAdviser();
                dismissLoadingDialog();
                ApiManager.getInstance().getGoodsApi().loadGoods(null);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onException(String errorCode) {
                dismissLoadingDialog();
                // Code 40007 is handled here by offering registration for this phone; every other
                // code falls through to the default handling in super.
                if (errorCode.equals("40007")) {
                    showAccountExistsDialog(phone);
                } else {
                    super.onException(errorCode);
                }
            }
        });
    }

    /**
     * The positive button passes the account to RegisterActivity.start; the negative button only
     * closes the dialog and keeps the user on this screen.
     */
    protected void showAccountExistsDialog(final String account) {
        new AlertDialog.Builder(this, R.style.BDAlertDialog)
                        .setTitle(R.string.register)
                        .setMessage(R.string.login_error_40007)
                        .setPositiveButton(R.string.menu_sure,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                RegisterActivity.start(LoginActivity.this, account);
                                            }
                                        })
                        .setNegativeButton(R.string.menu_delete_cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                        .show();
    }

    @Override
    public void onClick(View View) {
        // R.id.back only sets RESULT_CANCELED and does not finish. The terms and privacy links
        // open the URLs stored in SharedPrefs under SERVICE and SECRET.
        switch (View.getId()) {
            case R.id.back:
                setResult(RESULT_CANCELED);
                break;
            case R.id.login_btn:
                doLogin();
                break;
            case R.id.tv_service_agreement:
                WebActivity.start(this, SharedPrefs.getString("SERVICE"), "");
                break;
            case R.id.tv_privacy_policy:
                WebActivity.start(this, SharedPrefs.getString("SECRET"), "");
                break;
            case R.id.login_forget:
                RegisterActivity.start(this, RegisterActivity.RegisterMode.RESET);
                break;
            case R.id.login_register:
                RegisterActivity.start(this);
                break;
            case R.id.wx_login:
                startOauth(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.weibo_login:
                startOauth(SHARE_MEDIA.SINA);
                break;
            case R.id.qq_login:
                startOauth(SHARE_MEDIA.QQ);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 273 closes this screen with RESULT_OK too, passing success up to
        // whoever opened login. Every result is still forwarded to UMShareAPI afterwards, so
        // authorization replies are delivered.
        if (resultCode == Activity.RESULT_OK && requestCode == 273) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        UMShareAPI.get(this)
                        .onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseViews();
    }

    /**
     * After destruction, empties the window's root view group and drops the input references, so
     * the view tree is not held through these fields.
     */
    private void releaseViews() {
        if (getWindow().getDecorView() != null && getWindow().getDecorView().getRootView() != null && getWindow().getDecorView().getRootView() instanceof ViewGroup) {
            ViewGroup mainCtv = (ViewGroup) getWindow().getDecorView().getRootView();
            mainCtv.removeAllViews();
        }
        phoneInput = null;
        passwordInput = null;
        agreeCheckBox = null;
    }

    /**
     * Requests the adviser list after a sign-in; both the result and any error are ignored here.
     */
    private void fetchAdviser() {
        ApiManager.getInstance().getAdviserApi().getAdviserList(new WeakContextCallback<AdviserListVo>(this) {
            @Override
            public void onDataReceived(AdviserListVo data) {
                onAdviserLoaded(data);
            }

            public void onAdviserLoaded(AdviserListVo result) {

            }

            @Override
            public void onException(String errorCode) {
            }
        });
    }

    // 展示上次登录的方式
    private void showLastLoginMethod() {
        View weixinLoginLast = findViewById(R.id.wx_login_last);
        View weiboLoginLast = findViewById(R.id.weibo_login_last);
        View qqLoginLast = findViewById(R.id.qq_login_last);
        // At most one badge is shown, for weixin, weibo or qq; an empty value, phone or any other
        // value leaves all three hidden.
        String type = SessionManager.getInstance().getLastLoginType();
        if (!TextUtils.isEmpty(type) && !type.equals("phone")) {
            if (type.equals("weixin")) {
                weixinLoginLast.setVisibility(View.VISIBLE);
            } else if (type.equals("weibo")) {
                weiboLoginLast.setVisibility(View.VISIBLE);
            } else if (type.equals("qq")) {
                qqLoginLast.setVisibility(View.VISIBLE);
            }
        }
    }
}
