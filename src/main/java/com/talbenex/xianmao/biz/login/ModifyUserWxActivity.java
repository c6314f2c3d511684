/*
 * Screen for editing the user's WeChat ID. It can prefill the field from the BUNDLE_VALUE extra,
 * and on submit it cleans the text, requires login and sends only the ID through updateUserInfo.
 * On success, it shows the server message or a default string and returns the cleaned ID under
 * BUNDLE_DATA with RESULT_OK.
 */
package com.talbenex.xianmao.biz.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.util.ToastUtils;

public class ModifyUserWxActivity extends AdBaseActivity {

    private EditText wxInput;


    public static void start(Context context) {
        ActivityNavigator.startActivity(context, ModifyUserWxActivity.class);
    }

    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, ModifyUserWxActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
    /**
     * Passes the current value so the editor opens with it; start and startForResult open with an
     * empty field.
     */
    public static void startForResultWithValue(Activity context, int requestCode, String value) {
        Intent intent = new Intent(context, ModifyUserWxActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_VALUE", value);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_user_wx_activity);
        initViews();
    }

    private void initViews() {
        initToolbar();
        wxInput = (EditText) findViewById(R.id.user_wx);
        String wx = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_VALUE");
        if(!TextUtils.isEmpty(wx)){
            wxInput.setText(wx);
            // Puts the cursor after the prefilled text, so typing appends to it.
            wxInput.setSelection(wx.length());
        }
    }

    private void initToolbar() {
        initBackButton();
        setActionBarTitle(getString(R.string.user_modify_weixin_id_title));
        setEditAction(getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Cleaning happens before the empty check, so input that removeInvalidChars empties gets
        // the not-null toast.
        final String wx = CommonUtils.removeInvalidChars(wxInput.getText().toString());
        if (TextUtils.isEmpty(wx)) {
            ToastUtils.show(this, R.string.user_modify_weixin_id_not_null);
        } else {
            if (CommonUtils.requireLogin(this)) {
                // The ID goes in the sixth argument with the name null, the reverse of
                // ModifyUserActivity. Unlike that screen, success changes no session flag.
                ApiManager.getInstance().getOrderApi().updateUserInfo(SessionManager.getInstance().getUserInfo().getUser_id(), null, 0, 0L, null, wx, null, new WeakContextCallback<String>(this) {
                    @Override
                    public void onDataReceived(String message) {
                        onUpdateSuccess(message);
                    }

                    public void onUpdateSuccess(String message) {
                        dismissLoading();
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(ModifyUserWxActivity.this, message);
                        } else {
                            ToastUtils.show(ModifyUserWxActivity.this, R.string.profile_update_info_success);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", wx);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onException(String errorCode) {
                        super.onException(errorCode);
                        dismissLoading();
                    }
                });
            }

        }
    }

}
