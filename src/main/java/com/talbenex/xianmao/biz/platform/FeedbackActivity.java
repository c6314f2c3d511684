/*
 * Feedback form with up to 200 characters of text and optional pictures from FourColumnLayout.
 * Submitting empty text shows a toast. With no pictures, the text is sent with an empty picture
 * list. Otherwise local pictures are uploaded first through the product API, and the returned URLs
 * are joined with commas and sent with the text and user id. Success shows a dialog whose confirm
 * button closes the page. Permission and activity results are relayed through PermissionHelper to
 * the picture layout, which needs camera and storage access to pick photos.
 */
package com.talbenex.xianmao.biz.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.widget.units.CommonUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.api2.LaunchApi;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.widget.dialog.FeedbackSuccessDialog;
import com.talbenex.xianmao.widget.imageSelect.FourColumnLayout;
import com.talbenex.xianmao.widget.imageSelect.SelectImageAdapter;
import com.belnevio.freeza.util.ToastUtils;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.fastaccess.permission.base.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈页
 */
public class FeedbackActivity extends AdBaseActivity implements View.OnClickListener, OnPermissionCallback {

    /**
     * The TextWatcher below enforces this limit.
     */
    private static final int MAX_LENGTH = 200;

    private EditText feedbackEdit = null;

    private FourColumnLayout pictureLayout;

    private PermissionHelper permissionHelper;

    private FeedbackSuccessDialog successDialog;
    public static void start(Context context) {
        ActivityNavigator.startActivity(context, FeedbackActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_activity);

        initToolbar();

        initPictureAndInput();
    }

    private void initPictureAndInput() {
        feedbackEdit = (EditText) findViewById(R.id.feedback_edt);
        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the last character is cut, and setText fires this watcher again. A paste
                // that reaches 205 characters is trimmed one call at a time, 204, 203 and so on,
                // down to 200. The cursor is then moved to the end.
                if (s.length() > MAX_LENGTH) {
                    feedbackEdit.setText(s.subSequence(0, s.length() - 1));
                    feedbackEdit.setSelection(feedbackEdit.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        pictureLayout = (FourColumnLayout)findViewById(R.id.picture_layout);
        // One helper instance is shared with the picture layout, and this activity receives its
        // callbacks through OnPermissionCallback.
        permissionHelper = PermissionHelper.getInstance(this);
        pictureLayout.setPermissionHelper(permissionHelper);
    }

    /**
     * 标题栏初始化
     */
    private void initToolbar() {
        TextView titleText = (TextView) findViewById(R.id.ab_title);
        titleText.setText(R.string.feedback_title);
        // Both back and submit are handled in this activity's onClick.
        findViewById(R.id.back).setOnClickListener(this);
        ((Button) findViewById(R.id.feedback_submit)).setOnClickListener(this);
    }

    /**
     * 提交反馈信息
     * */
    private void submit(List<String> picutes) {
        // The text is checked again here, because submit is also reached from the upload callback.
        if(!TextUtils.isEmpty(feedbackEdit.getText())) {
            String contents = joinPictureUrls(picutes);
            UserInfoVo userInfo = SessionManager.getInstance().getUserInfo();
            // User id 0 is sent when no user is logged in.
            int user_id = 0;
            if(userInfo != null) {
                user_id = userInfo.getUser_id();
            }

            // Loading is dismissed in both callbacks below, so every outcome clears the loading
            // indicator.
            showLoadingDefault();
            LaunchApi api = ApiManager.getInstance().getLaunchApi();
            api.sendFeedback(feedbackEdit.getText().toString(), user_id, contents, new WeakContextCallback<Void>(this) {
                @Override
                public void onDataReceived(Void data) {
                    dismissLoading();
                    showSuccessDialog();
                }

                @Override
                public void onException(String errMsg) {
                    super.onException(errMsg);
                    dismissLoading();
                }
            });
        }else{
            ToastUtils.show(FeedbackActivity.this, R.string.feedback_info_is_null);
        }
    }

    /**
     * A new dialog is built for each success. Close only dismisses it, and confirm finishes the
     * page.
     */
    private void showSuccessDialog() {
        successDialog = new FeedbackSuccessDialog(this);
        successDialog.setListener(new FeedbackSuccessDialog.ActionListener() {
            @Override
            public void onClose() {
                if (successDialog.isShowing()) {
                    successDialog.dismiss();
                }
            }

            @Override
            public void onConfirm() {
                finish();
            }
        });
        successDialog.show();
    }

    /**
     * Joins with commas and then drops the trailing comma. For example, a and b give "a,b", and a
     * null or empty list gives an empty string.
     */
    private String joinPictureUrls(List<String> pictures) {
        StringBuffer buffer = new StringBuffer();
        if (pictures != null && pictures.size() > 0) {
            for (String item: pictures) {
                buffer.append(item).append(",");
            }
        }

        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.feedback_submit:
            {
                String content = feedbackEdit.getEditableText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(this, R.string.feedback_info_is_null);
                } else {
                    // No pictures at all means the text is sent right away with an empty list.
                    if (pictureLayout.getPictureVoItems() == null || pictureLayout.getPictureVoItems().size() <= 0) {
                        submit(new ArrayList<String>());
                    } else {
                        List<PictureVo> pictures = pictureLayout.getPictureVoItems();
                        List<String> uploadResource = new ArrayList<String>();
                        if (pictures != null && pictures.size() > 0) {
                            for (PictureVo item : pictures) {
                                // Pictures that isRemotePicture reports as remote are not added to
                                // the upload list. Only local paths are uploaded.
                                if (!SelectImageAdapter.isRemotePicture(item)) {
                                    uploadResource.add(item.getPic_url());
                                }
                            }
                            uploadPictures(uploadResource);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Submits with the URLs the server returns. A null or empty result only dismisses loading.
     * Errors go to the callback's default handling first, and then loading is dismissed.
     */
    private void uploadPictures(List<String> paths) {
        if (paths.size() <= 0) {
            return;
        }
        showLoadingDefault();
        ApiManager.getInstance().getProductApi().uploadPictures(paths, new WeakContextCallback<List<String>>(this) {
            @Override
            public void onDataReceived(List<String> urls) {
                if (urls != null && urls.size() > 0) {
                    submit(urls);
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onException(String errMsg) {
                super.onException(errMsg);
                dismissLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper gets the request code first, and then the picture layout handles the picked
        // or captured image.
        super.onActivityResult(requestCode, resultCode, data);
        permissionHelper.onActivityForResult(requestCode);
        pictureLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper turns these results into calls to the callback methods below.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(@NonNull String[] permissionName) {
        pictureLayout.onPermissionGranted(permissionName);
    }

    @Override
    public void onPermissionDeclined(@NonNull String[] permissionName) {
        // The denial is relayed to the picture layout.
        pictureLayout.onPermissionDenied(permissionName);
    }

    @Override
    public void onPermissionPreGranted(@NonNull String permissionName) {

    }

    @Override
    public void onPermissionNeedExplanation(@NonNull String permissionName) {
        // onPermissionNeedExplanation and onPermissionReallyDeclined show the same camera and storage permission dialog.
        CommonUtils.showPermissionDialog(this, getString(R.string.permission_text_camera_storage));
    }

    @Override
    public void onPermissionReallyDeclined(@NonNull String permissionName) {
        // This shows the same camera and storage dialog as onPermissionNeedExplanation.
        CommonUtils.showPermissionDialog(this, getString(R.string.permission_text_camera_storage));
    }

    @Override
    public void onNoPermissionNeeded() {
        pictureLayout.showPhotoPicker();
    }
}
