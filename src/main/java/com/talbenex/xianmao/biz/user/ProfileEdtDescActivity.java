/*
 * Edits the shop description passed in by the caller and returns the saved text as an activity
 * result. The text arrives and leaves under the same BUNDLE_DATA extra key. The save item in the
 * action bar validates the trimmed text and sends it through updateUserInfo with the session
 * user's id and no name. On any reply it sets RESULT_OK with the cleaned text and closes; an
 * exception only dismisses the loading view.
 */
package com.talbenex.xianmao.biz.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.util.ToastUtils;

/**
 * 店铺简介
 */
public class ProfileEdtDescActivity extends AdBaseActivity {

    /**
     * The limit applies to the trimmed text before removeInvalidChars: 200 characters pass, 201
     * are rejected with a toast that shows this number.
     */
    private static final int MAX_DESC_LENGTH = 200; // 最大字符数量

    private EditText descEditText = null; // 简介EditText

    /**
     * The caller's current description goes in under BUNDLE_DATA; the saved one comes back to
     * onActivityResult with requestCode under the same key.
     */
    public static void start(Activity activity, int requestCode, String data) {
        Intent intent = new Intent(activity, ProfileEdtDescActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_edt_desc_layout);
        initViews();
    }

    private void initViews() {
        initActionBar();
        descEditText = (EditText) findViewById(android.R.id.edit);

        String desc = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_DATA");
        // A missing or empty extra leaves the field blank; otherwise the cursor is placed after
        // the last character.
        if (!TextUtils.isEmpty(desc)) {
            descEditText.setText(desc);
            descEditText.setSelection(desc.length());
        }
    }

    private void initActionBar() {
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.ab_title)).setText(R.string.profile_desc_edt_title);
        TextView saveView = (TextView) findViewById(R.id.ab_edit);
        saveView.setText(R.string.menu_save);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDescription();
            }
        });
    }

    private void saveDescription() {
        // Whitespace-only text is trimmed to empty and fails this check.
        if (TextUtils.isEmpty(descEditText.getText().toString().trim())) {
            ToastUtils.show(this, R.string.profile_desc_edt_error_0);
        } else if (descEditText.getText().toString().trim().length() > MAX_DESC_LENGTH) {
            ToastUtils.show(this, getString(R.string.profile_desc_edt_error_1, MAX_DESC_LENGTH));
        } else {
            // desc is final because the callback puts it in the result intent; it is the trimmed
            // and cleaned text, not the raw field.
            final String desc = CommonUtils.removeInvalidChars(descEditText.getText().toString().trim());
            showLoadingDefault();
            ApiManager.getInstance().getOrderApi().updateUserInfo(SessionManager.getInstance().getUserInfo()
                    .getUser_id(), null, 0, 0L, desc, null, null, new WeakContextCallback(this) {
                @Override
                public void onDataReceived(Object data) {
                    onSaved((String) data);
                }

                // A non-empty reply string is shown as a toast, otherwise a success toast. Either
                // way the result is RESULT_OK with desc, so the caller receives the new text in
                // both cases.
                public void onSaved(String error) {
                    dismissLoading();
                    if (!TextUtils.isEmpty(error)) {
                        ToastUtils.show(ProfileEdtDescActivity.this, error);
                    } else {
                        ToastUtils.show(ProfileEdtDescActivity.this, R.string.profile_update_info_success);
                    }
                    Intent data = new Intent();
                    data.putExtra("com.talbenex.xianmao.BUNDLE_DATA", desc);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }

                @Override
                public void onException(String error) {
                    super.onException(error);
                    // No result is set here and finish is not called, so the caller gets nothing
                    // from this path.
                    dismissLoading();
                }
            });
        }
    }
}
