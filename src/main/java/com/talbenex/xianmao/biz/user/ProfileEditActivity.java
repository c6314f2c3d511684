/*
 * Lets a logged-in user view and edit their profile: avatar, name, gender, phone, WeChat id,
 * signature, birthday and third-party account bindings. Session data fills the header at once,
 * then loadProfile fetches the full detail into userDetail, which child editors (returning through
 * onActivityResult) and EventBus events keep updated in place. Only the birthday is tracked as
 * unsaved: the save button, the back key and the back view compare selectedBirthday with
 * initialBirthday, then either send it with updateUserInfo or close, and setResultData returns
 * userDetail's user info and gallery as the result. Binding runs Umeng OAuth, then a platform
 * profile request, then bindThirdAccount, and each button's tag chooses between bind and unbind.
 */
package com.talbenex.xianmao.biz.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdCameraBaseActivity;
import com.talbenex.xianmao.biz.login.ModifyUserActivity;
import com.talbenex.xianmao.biz.login.ModifyUserWxActivity;
import com.talbenex.xianmao.biz.login.RegisterActivity;
import com.talbenex.xianmao.biz.mine.AddressManagerActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.UnBindThirdVo;
import com.talbenex.xianmao.framework.model.UserDetailInfoVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.model.Wallet;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.log.Logger;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.belnevio.freeza.util.ImageUtils;
import com.belnevio.freeza.util.PhotoPicker;
import com.belnevio.freeza.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 编辑资料页面 包含添加地址，性别、性别，生日 修改头像
 */
public class ProfileEditActivity extends AdCameraBaseActivity {
    /**
     * Snapshot of the session's user info, taken in fillFromSession; the avatar, name and gender
     * are seeded from it before the server detail arrives.
     */
    private UserInfoVo userInfo;
    // 修改生日
    private TextView birthdayView = null;
    private TextView descView = null;
    /**
     * Null until the birthday picker first opens. After that it holds the year, zero-based month
     * and day of the last pick, so reopening the picker starts from that date. isBirthdayChanged
     * also requires it to be non-null before it reports a change.
     */
    private int[] pickerDate = null;
    /**
     * Birthday in epoch milliseconds as saveProfile will send it. It starts equal to
     * initialBirthday and is replaced whenever a date is picked.
     */
    private long selectedBirthday;
    /**
     * Server birthday in milliseconds, stored only when it is greater than zero. Otherwise it
     * stays 0, so with no server birthday any picked date counts as a change, for example 0
     * against the non-zero millis of the picked day.
     */
    private long initialBirthday;
    /**
     * Null until loadProfile succeeds. Results from child editors and EventBus updates are written
     * into its user info so setResultData can hand the edited values back. While it is null,
     * hasChanges is false and setResultData sets no result.
     */
    private UserDetailInfoVo userDetail = null;
    // 修改头像
    private View avatarView;
    private MagicImageView avatarImage;
    private TextView usernameView;
    // 修改用户名
    private static final int REQUEST_EDIT_DESC = 103;
    /**
     * The description, username and WeChat results carry the edited text in the
     * "com.talbenex.xianmao.BUNDLE_DATA" extra. REQUEST_PHONE_REFRESH instead rereads the phone
     * from the session.
     */
    private static final int REQUEST_EDIT_USERNAME = 104;
    private static final int REQUEST_PHONE_REFRESH = 105;
    private static final int REQUEST_EDIT_WEIXIN = 106;
    private TextView usernameTextView;
    // 修改性别
    private TextView genderView;
    private View genderTextLayout;
    // 手机号码
    private TextView phoneLabel;
    private View phoneLayout;
    private TextView phoneText;
    // 微信号
    private TextView weixinText;
    private View weixinLayout;
    // 绑定账号
    private Button weixinBindButton;
    /**
     * Each bind button keeps its state in its view tag. updateBindButton sets 0 when the platform
     * is shown as bound (unbind text) and 1 when it is shown as unbound. onClick parses that tag
     * to choose between OAuth binding and unbinding.
     */
    private Button weiboBindButton;
    private Button qqBindButton;

    // 跳转
    public static void start(Context context) {
        // Started without a request code, so whatever setResultData sets is not delivered to the
        // caller; startForResult is the variant that receives the edited user info.
        Intent intent = new Intent(context, ProfileEditActivity.class);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        // On leaving, setResultData can set RESULT_OK with the user info and gallery list, which
        // is delivered to the caller under requestCode.
        Intent intent = new Intent(activity, ProfileEditActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_edit);
        // Without a logged-in user the screen closes immediately, before any view setup, EventBus
        // registration or network request.
        if (!CommonUtils.requireLogin(this)) {
            finish();
            return;
        }

        // Order matters here. initViews must bind the views before fillFromSession writes the
        // session name, avatar and gender into them. EventBus is registered before loadProfile
        // starts its request.
        initBackButton();
        initViews();
        fillFromSession();

        EventBus.getDefault().register(this);
        loadProfile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so returning from ModifyUserActivity or any other screen
        // reflects the session's current flag.
        setUsernameEnabled(SessionManager.getInstance().isModifyUsernameEnabled());
    }


    // 获取用户详情
    private void loadProfile() {
        // Fetches the full user detail for the session user id. The loading indicator stays until
        // either callback dismisses it.
        showLoadingDefault();
        ApiManager.getInstance().getOrderApi().getUserDetail(SessionManager.getInstance().getUserId(),
                new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object data) {
                        handleUserDetail((UserDetailInfoVo) data);
                    }

                    public void handleUserDetail(UserDetailInfoVo userDetail) {
                        dismissLoading();
                        if (userDetail != null) {
                            // Kept as the baseline that later edits are mirrored into, and that
                            // hasChanges and setResultData depend on.
                            ProfileEditActivity.this.userDetail = userDetail;

                            // 填充个人资料
                            if (birthdayView != null && userDetail.getUser_info() != null && userDetail.getUser_info().getBirthday() > 0) {
                                // Only a birthday greater than zero is shown and used as the
                                // baseline. Both initialBirthday and selectedBirthday are set, so
                                // a freshly loaded profile reports no change.
                                birthdayView.setText(CommonUtils.formatDate("yyyy-MM-dd", userDetail.getUser_info().getBirthday()));
                                initialBirthday = userDetail.getUser_info().getBirthday();
                                selectedBirthday = initialBirthday;
                            }
                            // 改签名
                            if (descView != null && userDetail.getUser_info() != null) {
                                // An empty summary or WeChat id leaves whatever text the layout
                                // already shows.
                                if (!TextUtils.isEmpty(userDetail.getUser_info().getSummary())) {
                                    descView.setText(userDetail.getUser_info().getSummary());
                                }
                            }
                            //微信
                            if (weixinText != null && userDetail.getUser_info() != null) {
                                if (!TextUtils.isEmpty(userDetail.getUser_info().getWeinxin_id())) {
                                    weixinText.setText(userDetail.getUser_info().getWeinxin_id());
                                }
                            }
                            // Bindings are refreshed only when the server lists at least one
                            // platform. refreshBindings only ever switches buttons to the bound
                            // state, so unlisted platforms keep their layout state.
                            if (userDetail.getUser_info() != null
                                    && userDetail.getUser_info().getThirdPart() != null
                                    && userDetail.getUser_info().getThirdPart().size() > 0) {
                                refreshBindings(userDetail.getUser_info().getThirdPart());
                            }
                        }
                    }

                    @Override
                    public void onException(String errorMsg) {
                        super.onException(errorMsg);
                        // On failure the screen stays open with session data only. userDetail
                        // stays null, which keeps hasChanges false and stops setResultData from
                        // setting a result.
                        dismissLoading();
                    }
                });
    }

    private void reserved() {
    }

    // 编辑 初始化
    private void initViews() {
        // 完成
        initSaveButton();

        // 修改头像
        avatarView = findViewById(R.id.profile_avatar);
        // Each clickable row and bind button registers this activity as its listener, and onClick
        // dispatches by view id.
        avatarView.setOnClickListener(this);
        avatarImage = (MagicImageView) findViewById(R.id.profile_avatar_image);

        // 修改用户名
        usernameView = (TextView) findViewById(R.id.edit_profile_username);
        usernameTextView = (TextView) findViewById(R.id.edit_profile_username_text);
        usernameTextView.setOnClickListener(this);

        // 修改性别
        genderView = (TextView) findViewById(R.id.edit_profile_gender);
        genderTextLayout = findViewById(R.id.edit_profile_gender_text);
        genderTextLayout.setOnClickListener(this);

        // 手机号框
        phoneLayout = findViewById(R.id.phone_tv_view);
        phoneLayout.setOnClickListener(this);
        phoneLabel = (TextView) findViewById(R.id.phone_label);

        // 修改生日
        birthdayView = (TextView) findViewById(R.id.edit_profile_birthday);
        // 改签名
        descView = (TextView) findViewById(R.id.edit_profile_desc);
        // 微信
        weixinText = (TextView) findViewById(R.id.edit_profile_wx);
        weixinLayout = findViewById(R.id.edit_profile_wx_layout);
        weixinLayout.setOnClickListener(this);

        // 以下按钮响应相同的事件
        View addressManagerLayout = findViewById(R.id.address_manager_layout);
        View addressReturnLayout = findViewById(R.id.address_return_layout);
        // Both address rows open AddressManagerActivity, with 0 or 1 as its second argument.
        addressManagerLayout.setOnClickListener(this);
        addressReturnLayout.setOnClickListener(this);
        findViewById(R.id.edit_profile_birthday_layout).setOnClickListener(this);
        findViewById(R.id.edit_profile_desc_layout).setOnClickListener(this);

        // 电话、重置密码
        phoneText = (TextView) findViewById(R.id.phone_tv);
        weixinBindButton = (Button) findViewById(R.id.btn_wx_bind);
        qqBindButton = (Button) findViewById(R.id.btn_qq_bind);
        weiboBindButton = (Button) findViewById(R.id.btn_wb_bind);
        weixinBindButton.setOnClickListener(this);
        qqBindButton.setOnClickListener(this);
        weiboBindButton.setOnClickListener(this);
        findViewById(R.id.password_reset_layout).setOnClickListener(this);
        // 初始化电话号码
        if (!TextUtils.isEmpty(SessionManager.getInstance().getPhone())) {

            // When the session already holds a phone, it is shown and the label switches to the
            // update text. The same pair of updates is made when a bind-phone request returns.
            phoneText.setText(SessionManager.getInstance().getPhone());
            phoneLabel.setText(R.string.update_phone);
        }

        findViewById(R.id.profile_qr).setOnClickListener(this);
    }

    private void initSaveButton() {
        TextView saveView = (TextView) findViewById(R.id.save);
        saveView.setText(getString(R.string.menu_save));
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unsaved birthday counts as a change. Without one, the current userDetail
                // is returned as the result and the screen closes without a network call.
                if (hasChanges()) {
                    saveProfile();
                } else {
                    setResultData();
                    finish();
                }

            }
        });
    }

    private void fillFromSession() {
        // Runs before the network detail arrives, so the avatar, name and gender appear
        // immediately; loadProfile later fills the remaining fields.
        userInfo = SessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            avatarImage.loadImage(userInfo.getAvatar_url());
            usernameView.setText(userInfo.getUsername());
            setGender(userInfo.getGender());
        }
    }

    /**
     * greenrobot EventBus subscriber for UserInfoVo posts, active between the register call in
     * onCreate and the unregister call in onDestroy. It updates the username and gender text, and
     * mirrors the username into userDetail so setResultData returns it.
     */
    public void onEvent(UserInfoVo vo) {
        if (vo != null) {
            usernameView.setText(vo.getUsername());
            setGender(vo.getGender());
            if (userDetail != null && userDetail.getUser_info() != null) {
                userDetail.getUser_info().setUsername(vo.getUsername());
            }
        }
    }

    private void setUsernameEnabled(boolean usernameEnabled) {
        if (usernameTextView != null) {
            usernameTextView.setEnabled(usernameEnabled);
            // The right arrow drawable appears only when editing is allowed. Passing 0 removes it,
            // so a disabled row shows no arrow and its disabled state ignores taps.
            usernameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, usernameEnabled ? R.drawable.arrow_right : 0, 0);
        }
    }

    private void setGender(int gender) {
        // 1 shows male and 2 shows female; any other value, including 0, leaves the current text
        // unchanged.
        if (gender == 1) {
            genderView.setText(getString(R.string.male));
        } else if (gender == 2) {
            genderView.setText(getString(R.string.female));
        }
    }

    // 选择生日
    private void showBirthdayPicker() {
        // The calendar is used only to seed today's date on first opening. Later openings start
        // from the last date picked, not from the loaded birthday.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(new Date());
        if (null == pickerDate) {
            pickerDate = new int[3];
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            pickerDate[0] = year;
            pickerDate[1] = month;
            pickerDate[2] = day;
        }

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int y, int m, int d) {
                // DatePicker months are zero-based, so the display adds 1; a picked month index of
                // 0 shows as 1. This text is not zero-padded, unlike the yyyy-MM-dd text set in
                // loadProfile.
                birthdayView.setText(y + "-" + (m + 1) + "-" + d);
                pickerDate[0] = y;
                pickerDate[1] = m;
                pickerDate[2] = d;
                // Builds local midnight of the chosen day in the default time zone. Its
                // millisecond value becomes the birthday that saveProfile sends and that
                // isBirthdayChanged compares with initialBirthday.
                GregorianCalendar gc = new GregorianCalendar(pickerDate[0],
                        pickerDate[1], pickerDate[2]);
                selectedBirthday = gc.getTimeInMillis();
            }
        }, pickerDate[0], pickerDate[1], pickerDate[2]);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    // 按钮点击事件
    @Override
    public void onClick(View v) {
        // Dispatches clicks from every view wired in initViews, plus the back view.
        switch (v.getId()) {
            case R.id.back:
                handleBack();
                break;
            case R.id.address_manager_layout:
                AddressManagerActivity.start(this, 0);
                break;
            case R.id.address_return_layout:
                AddressManagerActivity.start(this, 1);
                break;
            // 修改头像
            case R.id.profile_avatar: // 头像点击
                showPicPicker(getString(R.string.set_avatar));
                break;
            // 修改用户名
            case R.id.edit_profile_username_text:
                ModifyUserActivity.startForResult(this, REQUEST_EDIT_USERNAME);
                break;
            // 跳转到二维码
            case R.id.profile_qr: // 二维码点击
                UserQRCodeActivity.start(this);
                break;
            // 修改性别
            case R.id.edit_profile_gender_text:
                GenderEditActivity.launch(this);
                break;
            // 修改生日
            case R.id.edit_profile_birthday_layout:
                showBirthdayPicker();
                break;
            case R.id.edit_profile_wx_layout:
                // A known WeChat id is passed to the editor as its starting value; otherwise the
                // editor starts without one.
                if (userDetail != null && userDetail.getUser_info() != null && !TextUtils.isEmpty(userDetail.getUser_info().getWeinxin_id())) {
                    ModifyUserWxActivity.startForResultWithValue(this, REQUEST_EDIT_WEIXIN, userDetail.getUser_info().getWeinxin_id());
                } else {
                    ModifyUserWxActivity.startForResult(this, REQUEST_EDIT_WEIXIN);
                }
                break;
            // 修改签名
            case R.id.edit_profile_desc_layout:
                if (userDetail != null && userDetail.getUser_info() != null && !TextUtils.isEmpty(userDetail.getUser_info().getSummary())) {
                    // The signature editor always receives a string, which is empty when no
                    // summary is known.
                    ProfileEdtDescActivity.start(this, REQUEST_EDIT_DESC, userDetail.getUser_info().getSummary());
                } else {
                    ProfileEdtDescActivity.start(this, REQUEST_EDIT_DESC, "");
                }
                break;
            // 手机号码点击
            case R.id.phone_tv_view:
                // With no phone, the user is sent to bind one, using request code 10, which
                // matches REQUEST_BIND_PHONE. With a phone, changing it goes through the wallet
                // check first.
                if (TextUtils.isEmpty(SessionManager.getInstance().getPhone())) {
                    RegisterActivity.start(this, RegisterActivity.RegisterMode.BIND, 10);
                } else {
                    checkWalletThenPhone();
                }
                break;
            // 重置密码
            case R.id.password_reset_layout:
                String phone = SessionManager.getInstance().getPhone();
                // Password reset needs a phone. Without one the bind flow starts instead, here
                // without a request code, so nothing is handled on return.
                if (TextUtils.isEmpty(phone)) {
                    RegisterActivity.start(this, RegisterActivity.RegisterMode.BIND);
                } else {
                    RegisterActivity.start(this, RegisterActivity.RegisterMode.RESET, phone);
                }
                break;
            // 绑定第三方
            case R.id.btn_wx_bind:
                // Tag 1 means the platform is shown as unbound, so a tap runs OAuth and then
                // binds. Any other tag means it is shown as bound: the tap sends bindThirdAccount
                // with bind set to 1, and a null response then flips the button back to unbound.
                if (Integer.parseInt(weixinBindButton.getTag().toString()) == 1) {
                    startOauth(SHARE_MEDIA.WEIXIN);
                } else {
                    bindThirdParty("weixin", null, null, null, null, 1);
                }
                break;
            // 绑定第三方
            case R.id.btn_qq_bind:
                if (Integer.parseInt(qqBindButton.getTag().toString()) == 1) {
                    startOauth(SHARE_MEDIA.QQ);
                } else {
                    bindThirdParty("qq", null, null, null, null, 1);
                }
                break;
            // 绑定第三方
            case R.id.btn_wb_bind:
                if (Integer.parseInt(weiboBindButton.getTag().toString()) == 1) {
                    startOauth(SHARE_MEDIA.SINA);
                } else {
                    bindThirdParty("weibo", null, null, null, null, 1);
                }
                break;
        }
    }

    private void checkWalletThenPhone() {
        // Changing an existing phone is allowed only when the wallet's available money is exactly
        // zero. Both callbacks clear the loading indicator.
        showLoadingDefault();

        ApiManager.getInstance().getOrderApi().getWallet(SessionManager.getInstance().getUserId(),
                new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object data) {
                        handleWallet((Wallet) data);
                    }

                    public void handleWallet(Wallet wallet) {
                        dismissLoading();
                        if (wallet != null) {
                            // Compared as a double against 0, so any non-zero balance, however
                            // small, blocks the change with a toast.
                            boolean isZero = (wallet.getMoney_info().getAvailable_money().doubleValue() == 0);
                            if (!isZero) {
                                ToastUtils.show(ProfileEditActivity.this, R.string.update_phone_wallet_error);
                                return;
                            }
                            // The phone is re-read from the session when the response arrives.
                            // Request code 11 matches REQUEST_CHECK_PHONE, whose result updates
                            // the phone text.
                            String phone = SessionManager.getInstance().getPhone();
                            if (TextUtils.isEmpty(phone)) {
                                RegisterActivity.start(ProfileEditActivity.this, RegisterActivity.RegisterMode.CHECK_PHONE, 11);
                            } else {
                                RegisterActivity.start(ProfileEditActivity.this, RegisterActivity.RegisterMode.CHECK_PHONE, 11, phone);
                            }
                        }
                    }

                    @Override
                    public void onException(String errorMsg) {
                        super.onException(errorMsg);
                        dismissLoading();
                    }
                });
    }

    /**
     * These values match the literal 10 and 11 passed to RegisterActivity.start in onClick,
     * checkWalletThenPhone and showBindDialog, so onActivityResult can route those returns.
     */
    private static final int REQUEST_BIND_PHONE = 10;
    private static final int REQUEST_CHECK_PHONE = 11;

    /**
     * Makes the same decision as the save button's no-change path and onKeyDown: an unsaved
     * birthday prompts the save dialog; otherwise the result is set and the screen closes.
     */
    private void handleBack() {
        if (hasChanges()) {
            showSaveDialog();
        } else {
            setResultData();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled here, so a cancelled child screen changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BIND_PHONE:
                    // After binding, both the number and the label change. A phone check only
                    // refreshes the number, because the label already shows the update text.
                    phoneText.setText(SessionManager.getInstance().getPhone());
                    phoneLabel.setText(R.string.update_phone);
                    break;
                case REQUEST_CHECK_PHONE:
                    phoneText.setText(SessionManager.getInstance().getPhone());
                    break;
                case REQUEST_EDIT_DESC:
                    if (data != null) {
                        // An empty description leaves the visible text as it is, but is still
                        // written into userDetail, so the returned info carries the empty summary.
                        String desc = data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA");
                        if (!TextUtils.isEmpty(desc)) {
                            descView.setText(desc);
                        }
                        if (userDetail != null && userDetail.getUser_info() != null) {
                            userDetail.getUser_info().setSummary(desc);
                        }
                    }
                    break;
                case REQUEST_EDIT_USERNAME:
                    if (data != null) {
                        String username = data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA");
                        if (usernameView != null) {
                            // The returned username is applied even when it is null or empty.
                            usernameView.setText(username);
                        }
                        if (userDetail != null && userDetail.getUser_info() != null) {
                            userDetail.getUser_info().setUsername(username);
                        }
                    }
                    break;
                case REQUEST_EDIT_WEIXIN:
                    if (data != null) {
                        String weixin = data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA");
                        if (weixinText != null) {
                            weixinText.setText(weixin);
                        }
                        if (userDetail != null && userDetail.getUser_info() != null) {
                            userDetail.getUser_info().setWeinxin_id(weixin);
                        }
                    }
                    break;
                case REQUEST_PHONE_REFRESH:
                    if (phoneText != null) {
                        String phone = SessionManager.getInstance().getPhone();
                        if (!TextUtils.isEmpty(phone)) {
                            phoneText.setText(phone);
                        }
                    }
                    break;
                // These numeric codes drive the inherited photo flow. 10000 passes the inherited
                // photoUri to PhotoPicker.processCapturedPhoto; 10001 and 10002 store the Uri from
                // the Intent into photoUri and pass it to processPickedPhoto; 10003 compresses and
                // uploads the image.
                case 10000:
                    if (photoUri != null) {
                        PhotoPicker.processCapturedPhoto(this, photoUri);
                    }
                    break;
                case 10001:
                case 10002:
                    photoUri = data.getData();
                    if (photoUri != null) {
                        PhotoPicker.processPickedPhoto(this, photoUri);
                    }
                    break;
                case 10003:
                    // Prefers the Uri delivered in this result. The break at the end of this block
                    // means the photoUri fallback below runs only when the result carries no Uri.
                    Uri uri = data != null ? data.getData() : null;
                    if (uri != null) {
                        // Compressed to a local file with the arguments 800 and 600. When
                        // compression returns null, nothing is uploaded and no message is shown.
                        File file = ImageUtils.compressUri(this, uri, 800, 600);
                        if (file != null) {
                            photoPath = file.getAbsolutePath();

                            ApiManager.getInstance().getOrderApi().uploadAvatar(photoPath,
                                    new WeakContextCallback(this) {
                                        @Override
                                        public void onDataReceived(Object data) {
                                            handleAvatarUploaded((String) data);
                                        }

                                        public void handleAvatarUploaded(String fileUrl) {

                                            // After upload the local compressed file is decoded
                                            // for display, and the returned file URL is stored as
                                            // the avatar URL in userDetail.
                                            Bitmap bm = BitmapFactory.decodeFile(photoPath);
                                            if (bm != null) {
                                                avatarImage.setImageBitmap(bm);
                                            }

                                            if (userDetail != null && userDetail.getUser_info() != null) {
                                                userDetail.getUser_info().setAvatar_url(fileUrl);
                                            }
                                        }
                                    });
                        }
                        break;
                    }
                    // Fallback for a result without a Uri: the inherited photoUri from an earlier
                    // step is compressed and uploaded the same way.
                    File file = ImageUtils.compressUri(this, photoUri, 800, 600);
                    if (file != null) {
                        photoPath = file.getAbsolutePath();

                        ApiManager.getInstance().getOrderApi().uploadAvatar(photoPath,
                                new WeakContextCallback(this) {
                                    @Override
                                    public void onDataReceived(Object data) {
                                        handleAvatarUploaded((String) data);
                                    }

                                    public void handleAvatarUploaded(String fileUrl) {

                                        // Shows the local compressed file rather than the server
                                        // copy, and stores the returned URL into userDetail so
                                        // setResultData hands it back.
                                        Bitmap bm = BitmapFactory.decodeFile(photoPath);
                                        if (bm != null) {
                                            avatarImage.setImageBitmap(bm);
                                        }

                                        if (userDetail != null && userDetail.getUser_info() != null) {
                                            userDetail.getUser_info().setAvatar_url(fileUrl);
                                        }
                                    }
                                });
                    }
                    break;
            }
        }
        // Forwarded for every request and result code, including non-OK ones, so the Umeng OAuth
        // flow started in startOauth receives its result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with an unsaved birthday consumes the key and shows the dialog. Every other key,
        // not only back, first calls setResultData and then gets default handling, which for back
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasChanges()) {
            showSaveDialog();
        } else {
            setResultData();
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private boolean hasChanges() {
        // Requires the loaded detail, so before loadProfile succeeds nothing counts as changed and
        // leaving never prompts.
        return userDetail != null && isBirthdayChanged();
    }

    private void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BDAlertDialog);
        builder.setTitle(getString(R.string.profile_dialog_title));
        builder.setMessage(getString(R.string.profile_dialog_msg));
        // Save closes the screen only after the server replies. Cancel closes it right away
        // without calling setResultData, so edits mirrored into userDetail are not returned unless
        // a result was set earlier.
        builder.setPositiveButton(getString(R.string.menu_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveProfile();
            }
        });

        builder.setNegativeButton(getString(R.string.menu_delete_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.show();
    }

    private boolean isBirthdayChanged() {
        // A change needs the picker to have been opened at least once and the picked millis to
        // differ from the baseline. For example, a missing server birthday leaves both values at
        // 0; picking any date makes selectedBirthday non-zero, so this returns true.
        return pickerDate != null && initialBirthday != selectedBirthday;
    }

    private void saveProfile() {
        int userId = SessionManager.getInstance().getUserId();
        showLoadingDefault();
        // Sends only the birthday; the other profile fields are passed as null or 0.
        ApiManager.getInstance().getOrderApi().updateUserInfo(userId, null, 0, selectedBirthday, null, null, null,
                new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object data) {
                        handleSaveResult((String) data);
                    }

                    public void handleSaveResult(String error) {
                        dismissLoading();
                        // A non-empty string in the response is treated as an error message and
                        // shown as a toast. In either case the result is set and the screen
                        // closes.
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtils.show(ProfileEditActivity.this, error);
                        } else {
                            ToastUtils.show(ProfileEditActivity.this, R.string.profile_update_info_success);
                        }

                        setResultData();
                        finish();
                    }

                    @Override
                    public void onException(String errorMsg) {
                        super.onException(errorMsg);
                        // On an exception only the loading indicator is cleared, and the screen
                        // stays open so the user can retry.
                        dismissLoading();
                    }
                });

    }

    private void setResultData() {
        // No result is set until the detail has loaded. The user info goes into the BUNDLE_DATA
        // extra, cast to Serializable, and the gallery goes into BUNDLE_LIST; the raw ArrayList
        // cast lets it pass to putParcelableArrayListExtra.
        if (this.userDetail != null) {
            Intent data = new Intent();
            if (this.userDetail.getUser_info() != null) {
                data.putExtra("com.talbenex.xianmao.BUNDLE_DATA", (Serializable) this.userDetail.getUser_info());
            }
            data.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_LIST",
                    (ArrayList) this.userDetail.getGallary());
            setResult(RESULT_OK, data);
        }
    }

    //绑定第三方
    private void startOauth(SHARE_MEDIA media) {
        // Starts Umeng OAuth for the platform. authListener receives the outcome once
        // onActivityResult forwards the platform's result.
        UMShareAPI.get(this).doOauthVerify(this, media, authListener);
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // QQ gets no loading message here. For other platforms the message stays until a
            // callback dismisses it.
            if (platform != SHARE_MEDIA.QQ)
                showLoadingMessage(getString(R.string.new_login_other_wait_1));
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            dismissLoading();

            // "uid" is preferred over "openid" as the id passed to fetchPlatformInfo, and with
            // neither a failure toast ends the flow. The success toast appears as soon as the
            // profile request is sent, before the bind call completes.
            String uid = data.get("uid");
            String open_id = data.get("openid");
            Logger.print("open_id = " + open_id);
            if (!TextUtils.isEmpty(uid)) {
                fetchPlatformInfo(platform, uid);
            } else if (!TextUtils.isEmpty(open_id)) {
                fetchPlatformInfo(platform, open_id);
            } else {
                ToastUtils.show(ProfileEditActivity.this, R.string.new_login_other_fail);
                dismissLoading();
                return;
            }
            Toast.makeText(ProfileEditActivity.this, "成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissLoading();
            Toast.makeText(ProfileEditActivity.this, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoading();
        }
    };

    private void fetchPlatformInfo(SHARE_MEDIA platform, final String open_id) {
        // Second Umeng step: fetch the platform profile, then call bindThirdParty with bind 0.
        // Errors and cancels are only logged.
        UMShareAPI.get(this).getPlatformInfo(ProfileEditActivity.this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                Logger.printWithoutThrowable(String.valueOf(data));
                // Skips the rest if the screen is already closing, so no toast or network call
                // starts for an activity that is leaving.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                if (data == null || data.size() <= 0) {
                    ToastUtils.show(ProfileEditActivity.this, R.string.new_login_other_fail_1);
                    return;
                }
                String screen_name = null, icon_url = null, uid = null, type = null;
                // Keys from different platforms are tried in order, so "nickname" overrides
                // "screen_name" and "headimgurl" overrides "profile_image_url" when both are
                // present.
                if (data.get("screen_name") != null) {
                    screen_name = data.get("screen_name").toString();
                }
                if (data.get("profile_image_url") != null) {
                    icon_url = data.get("profile_image_url").toString();
                }
                if (data.get("nickname") != null) {
                    screen_name = data.get("nickname").toString();
                }
                if (data.get("headimgurl") != null) {
                    icon_url = data.get("headimgurl").toString();
                }
                // Only WeChat supplies its own uid, taken from "unionid". For QQ and Weibo the uid
                // stays null and falls back to open_id below; a QQ login, for example, yields type
                // "qq" with uid equal to open_id.
                switch (platform) {
                    case QQ:
                        type = "qq";
                        break;
                    case WEIXIN:
                        type = "weixin";
                        uid = data.get("unionid").toString();
                        break;
                    case SINA:
                        type = "weibo";
                        break;
                }
                if (TextUtils.isEmpty(uid)) {
                    uid = open_id;
                }

                // bind 0 marks this as a binding request. On success the same value drives
                // updateBindButton, which shows the platform as bound.
                bindThirdParty(type, open_id, uid, screen_name, icon_url, 0);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Logger.printWithoutThrowable("错误" + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Logger.printWithoutThrowable("用户已取消");
            }
        });
    }

    private void bindThirdParty(final String type, String openid, String uid, String nickname, String headimgurl, final int bind) {
        showLoadingDefault();
        // A null response means success, and the button is then set from the bind flag: 0 shows
        // bound, 1 shows unbound. A response of type 1 opens confirmUnbind with the other user id
        // from the response, type -1 opens showBindDialog, and any other type does nothing beyond
        // clearing the loading indicator.
        ApiManager.getInstance().getUserApi().bindThirdAccount(type, openid, uid, nickname, headimgurl, bind,
                new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object data) {
                        handleBindResult((UnBindThirdVo) data);
                    }

                    public void handleBindResult(UnBindThirdVo vo) {
                        dismissLoading();
                        if (vo != null) {
                            if (vo.getType() == 1) {
                                confirmUnbind(type, vo.getUnbind_userId(), vo.getMessage());
                            } else if (vo.getType() == -1) {
                                showBindDialog(vo.getMessage());
                            }
                        } else {
                            updateBindButton(type, bind);
                        }
                    }

                    @Override
                    public void onException(String errorMsg) {
                        dismissLoading();
                        ToastUtils.show(ProfileEditActivity.this, errorMsg);
                    }
                });
    }

    /**
     * 显示绑定对话框
     *
     * @param msg
     */
    private void confirmUnbind(final String type, final int userId, String msg) {
        // The confirm button unbinds the platform from the user id carried in the bind response;
        // cancel does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("继续绑定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unbindThirdParty(type, userId);
                    }
                });

        builder.show();
    }

    /**
     * 显示绑定对话框
     *
     * @param msg
     */
    private void showBindDialog(String msg) {
        // The confirm button starts the phone-bind flow with REQUEST_BIND_PHONE, whose result
        // updates the phone text and label.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("立即绑定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RegisterActivity.start(ProfileEditActivity.this, RegisterActivity.RegisterMode.BIND,
                                REQUEST_BIND_PHONE);
                    }
                });

        builder.show();
    }

    private void unbindThirdParty(final String type, final int userId) {
        showLoadingDefault();
        // The response body is ignored. Any successful reply marks the platform as bound on this
        // screen, without a second bind request.
        ApiManager.getInstance().getUserApi().unbindThirdAccount(type, userId,
                new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object data) {
                        handleUnbindResult((UnBindThirdVo) data);
                    }

                    public void handleUnbindResult(UnBindThirdVo vo) {
                        dismissLoading();
                        updateBindButton(type, 0);
                    }

                    @Override
                    public void onException(String errorMsg) {
                        dismissLoading();
                        ToastUtils.show(ProfileEditActivity.this, errorMsg);
                    }
                });
    }

    private void refreshBindings(List<String> types) {
        // Each listed type only switches its button to the bound state; types not in the list are
        // left untouched.
        if (weiboBindButton != null && types.contains("weibo")) {
            updateBindButton("weibo", 0);
        }
        if (qqBindButton != null && types.contains("qq")) {
            updateBindButton("qq", 0);
        }
        if (weixinBindButton != null && types.contains("weixin")) {
            updateBindButton("weixin", 0);
        }
    }

    /**
     * flag 0 shows the unbind text in gray with tag 0; any other flag shows the bind text with tag
     * 1. Type strings other than "weibo", "qq" and "weixin" change nothing.
     */
    private void updateBindButton(String type, int flag) {
        if (type.equals("weibo")) {
            if (flag == 0) {
                weiboBindButton.setText(R.string.remove_thrid_account);
                weiboBindButton.setTextColor(getResources().getColor(R.color.color_b2b2b2));
                weiboBindButton.setBackgroundResource(R.drawable.btn_gray_border_little_corner_shape);
                weiboBindButton.setTag(0);
            } else {
                weiboBindButton.setText(R.string.bind_thrid_account);
                weiboBindButton.setTextColor(getResources().getColor(R.color.color_info));
                weiboBindButton.setBackgroundResource(R.drawable.btn_black_border_little_corner_shape);
                weiboBindButton.setTag(1);
            }
        } else if (type.equals("qq")) {
            if (flag == 0) {
                qqBindButton.setText(R.string.remove_thrid_account);
                qqBindButton.setTextColor(getResources().getColor(R.color.color_b2b2b2));
                qqBindButton.setBackgroundResource(R.drawable.btn_gray_border_little_corner_shape);
                qqBindButton.setTag(0);
            } else {
                qqBindButton.setText(R.string.bind_thrid_account);
                qqBindButton.setTextColor(getResources().getColor(R.color.color_info));
                qqBindButton.setBackgroundResource(R.drawable.btn_black_border_little_corner_shape);
                qqBindButton.setTag(1);
            }
        } else if (type.equals("weixin")) {
            if (flag == 0) {
                weixinBindButton.setText(R.string.remove_thrid_account);
                weixinBindButton.setTextColor(getResources().getColor(R.color.color_b2b2b2));
                weixinBindButton.setBackgroundResource(R.drawable.btn_gray_border_little_corner_shape);
                weixinBindButton.setTag(0);
            } else {
                weixinBindButton.setText(R.string.bind_thrid_account);
                weixinBindButton.setTextColor(getResources().getColor(R.color.color_info));
                weixinBindButton.setBackgroundResource(R.drawable.btn_black_border_little_corner_shape);
                weixinBindButton.setTag(1);
            }
        }
    }

}
