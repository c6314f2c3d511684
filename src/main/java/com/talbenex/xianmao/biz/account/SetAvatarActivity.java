/*
 * Lets a new user pick an avatar and a nickname, then completes registration with them. A caller
 * launches it through start with the phone, code and password gathered earlier, and onCreate reads
 * these back from the Intent. The submit click sends them to UserApi.registerWithoutInvitation
 * together with the trimmed nickname and the inherited photoPath. The avatar click opens the
 * inherited picture picker, and onActivityResult handles each returned step, storing the cropped
 * and compressed image's path in photoPath and showing it. On success the activity returns
 * RESULT_OK to its caller and finishes; on failure it stays open with the loading view dismissed.
 */
package com.talbenex.xianmao.biz.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.tongdun.android.shell.FMAgent;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdCameraBaseActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.api2.UserApi;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.belnevio.freeza.util.ImageUtils;
import com.belnevio.freeza.util.PhotoPicker;
import com.belnevio.freeza.util.ToastUtils;
import com.belnevio.freeza.widget.RoundedCornersImage;

import java.io.File;

/**
 * 设置头像与昵称界面
 */
public class SetAvatarActivity extends AdCameraBaseActivity
{
    /** 手机号 **/
    private String phone;

    /** 验证码 **/
    private String code;

    /** 密码 **/
    private String password;

    /** 头像 **/
    private RoundedCornersImage avatarImage;

    /** 昵称 **/
    private EditText nickEdit;

    /** 提交按钮 **/
    private View submitButton;

    /** Account API **/
    private UserApi accountApi;

    /**
     * 启动设置头像界面
     */
    public static void start(Activity context, String phone, String code, String password,
            int requestCode)
    {
        // The extra keys must match the ones onCreate reads; a mismatch leaves those fields null,
        // and the registration call then gets nulls.
        Intent intent = new Intent(context, SetAvatarActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        intent.putExtra("password", password);

        // Started for a result, so the caller's onActivityResult receives RESULT_OK with the given
        // requestCode once registration succeeds.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for a missing key, so launching this screen without start
        // leaves these fields null.
        this.phone = getIntent().getStringExtra("phone");
        this.code = getIntent().getStringExtra("code");
        this.password = getIntent().getStringExtra("password");

        accountApi = ApiManager.getInstance().getUserApi();

        setContentView(R.layout.set_avatar);
        initBackButton();
        avatarImage = (RoundedCornersImage) findViewById(R.id.set_avatar_image);
        // The activity itself listens to both the avatar and the submit button, and onClick tells
        // them apart by view id.
        avatarImage.setOnClickListener(this);
        nickEdit = (EditText) findViewById(R.id.set_nick);
        submitButton = findViewById(R.id.set_avatar_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The base class sees every click first, before the ids handled here.
        super.onClick(v);
        switch (v.getId())
        {
            // 选择头像
            case R.id.set_avatar_image:
                showPicPicker(getString(R.string.set_avatar));
                break;
            // 提交
            case R.id.set_avatar_submit:
                // Whitespace is trimmed first, so a nickname of only spaces counts as empty and
                // stops the submit with a toast before any request is made.
                String nickname = nickEdit.getText().toString().trim();
                if (TextUtils.isEmpty(nickname))
                {
                    ToastUtils.show(this, R.string.nick_empty);
                    return;
                }

                // onSuccess and onException both dismiss this loading view, so it is hidden
                // whichever way the request ends.
                showLoadingDefault();
                // photoPath is the inherited field that the crop branch of onActivityResult fills;
                // the callback is built from this activity.
                accountApi.registerWithoutInvitation(phone, code, password, nickname, photoPath,
                        FMAgent.onEvent(this), new WeakContextCallback(this)
                        {

                            @Override
                            public void onDataReceived(Object result)
                            {
                                // The result is passed on as Void and is not used.
                                onSuccess((Void) result);
                            }

                            public void onSuccess(Void data)
                            {
                                dismissLoading();
                                // RESULT_OK tells the activity that called start that registration
                                // finished, and finish then closes this screen.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onException(String errorMessage)
                            {
                                // The base callback handles the error message first; the loading
                                // view is then dismissed so the user can edit and submit again.
                                super.onException(errorMessage);
                                dismissLoading();
                            }

                        });
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker steps are ignored, leaving photoUri and photoPath unchanged.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // 通知图库刷新
                case PhotoPicker.REQUEST_TAKE_PHOTO:
                    // The gallery is told about the taken photo only when the inherited photoUri
                    // is set.
                    if (photoUri != null)
                    {
                        PhotoPicker.notifyGallery(SetAvatarActivity.this, photoUri);
                    }
                    break;
                // 转换返回的图片Uri
                case PhotoPicker.REQUEST_PICK_PHOTO:
                    // The picked image's Uri is converted and kept in photoUri; a null Uri leaves
                    // the previous value in place.
                    Uri cameraUri = data.getData();
                    if (cameraUri != null)
                    {
                        photoUri = PhotoPicker.convertToPhotoUri(SetAvatarActivity.this,
                                cameraUri);
                    }
                    break;
                // 压缩图片并显示为头像
                case PhotoPicker.REQUEST_CROP_PHOTO:
                    Uri imageUri = data.getData();
                    if (imageUri != null)
                    {
                        // The cropped image is compressed into a file with the limits 800 and 600;
                        // a null file keeps the old photoPath and avatar.
                        File file = ImageUtils.compressUri(SetAvatarActivity.this, imageUri,
                                800, 600);
                        if (file != null)
                        {
                            // The path is stored before decoding, so photoPath is sent on submit
                            // even if decoding fails and the avatar preview is not updated.
                            photoPath = file.getAbsolutePath();
                            Bitmap image = BitmapFactory.decodeFile(photoPath);
                            if (image != null)
                            {
                                avatarImage.setImageBitmap(image);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
