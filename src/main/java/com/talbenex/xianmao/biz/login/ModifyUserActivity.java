/*
 * Screen for changing the user's display name. A text watcher keeps a live character count, and
 * the toolbar submit action cleans the text, checks login and sends only the name through
 * updateUserInfo. After success, it also turns off the modify-username flag in SessionManager
 * before returning.
 */
package com.talbenex.xianmao.biz.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.util.ToastUtils;

/**
 * Edits the user name. On success it returns the cleaned name under
 * "com.talbenex.xianmao.BUNDLE_DATA" with RESULT_OK.
 */
public class ModifyUserActivity extends AdBaseActivity {

    /**
     * Shown as the counter's denominator, for example "7/15"; submit does not check the length
     * against it.
     */
    private static final int MAX_LENGTH = 15;

    private EditText userNameInput;
    private TextView countView;

    public static void start(Context context) {
        ActivityNavigator.startActivity(context, ModifyUserActivity.class);
    }

    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, ModifyUserActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_user_activity);
        initViews();
    }

    private void initViews() {
        initToolbar();
        userNameInput = (EditText) findViewById(R.id.user_name);
        countView = (TextView) findViewById(R.id.count_size);
        userNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignored
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ignored
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text, before the removeInvalidChars step that submit applies.
                int currentSize = s.length();
                countView.setText(currentSize + "/" + MAX_LENGTH);
            }
        });
    }

    private void initToolbar() {
        initBackButton();
        setActionBarTitle(getString(R.string.login_username_modify));
        setEditAction(getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Emptiness is checked after cleaning, so input reduced to nothing by removeInvalidChars
        // gets the empty-name toast.
        final String userName = CommonUtils.removeInvalidChars(userNameInput.getText().toString());
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show(this, R.string.login_username_empty);
        } else {
            // When requireLogin returns false, no request is sent and this method shows no
            // message.
            if (CommonUtils.requireLogin(this)) {
                // Only the name argument is filled; the other update fields go as null or zero.
                ApiManager.getInstance().getOrderApi().updateUserInfo(SessionManager.getInstance().getUserInfo().getUser_id(), userName, 0, 0L, null, null, null, new WeakContextCallback<String>(this) {
                    @Override
                    public void onDataReceived(String message) {
                        onUpdateSuccess(message);
                    }

                    public void onUpdateSuccess(String message) {
                        dismissLoading();
                        // A non-empty server message is shown as is; otherwise the generic success
                        // string is used.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(ModifyUserActivity.this, message);
                        } else {
                            ToastUtils.show(ModifyUserActivity.this, R.string.profile_update_info_success);
                        }
                        // Username modification is marked disabled in the session before the new
                        // name is returned to the caller.
                        SessionManager.getInstance().setModifyUsernameEnabled(false);
                        Intent intent = new Intent();
                        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", userName);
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
