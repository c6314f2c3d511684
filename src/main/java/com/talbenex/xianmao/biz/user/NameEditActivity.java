/*
 * Lets the signed-in user change their name. onCreate inflates the layout, wires the save and
 * clear buttons to this activity's onClick, and fills the text field from the session's user info.
 * If no user is stored, the activity closes at once. Saving strips characters through
 * CommonUtils.removeInvalidChars and sends only the name through updateUserInfo, with the user's
 * id. On success it turns off further name changes in the session and closes; on an exception only
 * the loading message is dismissed.
 */
package com.talbenex.xianmao.biz.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;

/**
 * An activity allow user to edit their name.
 */
@Deprecated
public class NameEditActivity extends AdBaseActivity {

    private View saveButton;
    private EditText nameEditText;
    private View deleteButton;

    /**
     * Session user read in loadCurrentName; its id is the one saveName sends, so saving relies on
     * this having been set.
     */
    private UserInfoVo userInfo;

    /**
     * Start {@link NameEditActivity}.
     *
     * @param context Context
     */
    public static final void start(Context context) {
        Intent intent = new Intent(context, NameEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_name_edit);

        initBackButton();
        // initViews has to run before loadCurrentName, which writes into the nameEditText found
        // there.
        initViews();
        loadCurrentName();
    }

    /**
     * Initialize views in current Activity.
     */
    private void initViews() {
        saveButton = findViewById(R.id.profile_name_edit_save);
        saveButton.setOnClickListener(this);
        nameEditText = (EditText) findViewById(R.id.profile_name_edit_text);
        deleteButton = findViewById(R.id.profile_name_edit_delete);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Load current user's name and set it to the EditText.
     */
    private void loadCurrentName() {
        userInfo = SessionManager.getInstance().getUserInfo();
        // With no stored session user there is nothing to edit, so the screen closes straight
        // away.
        if (userInfo == null) {
            finish();
        } else {
            nameEditText.setText(userInfo.getUsername());
            // Puts the cursor after the last character, so typing appends; for a five-letter name
            // the selection index is 5.
            nameEditText.setSelection(userInfo.getUsername().length());
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees each click first; only then are the two buttons of this screen
        // matched by id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.profile_name_edit_save:
                saveName();
                break;

            case R.id.profile_name_edit_delete:
                // Clearing only empties the field; nothing is sent to the server until save is
                // pressed.
                nameEditText.setText("");
                break;
        }
    }

    /**
     * Save current edited name to server side.
     */
    private void saveName() {
        showLoadingMessage("正在保存...");
        // The name sent is the cleaned text, so it can differ from what the field shows.
        String name = CommonUtils.removeInvalidChars(nameEditText.getText().toString());
        ApiManager.getInstance().getOrderApi().updateUserInfo(userInfo.getUser_id(), name, 0, 0L, null,
                null, null, new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object data) {
                        onSaved((String) data);
                    }

            public void onSaved(String avatarUrl) {
                NameEditActivity.this.dismissLoading();
                // After a successful save the session marks name changing as disabled before the
                // activity closes.
                SessionManager.getInstance().setModifyUsernameEnabled(false);
                NameEditActivity.this.finish();
            }

            @Override
            public void onException(String error) {
                super.onException(error);
                // Unlike the success path, this one does not call finish itself.
                NameEditActivity.this.dismissLoading();
            }
        });
    }
}
