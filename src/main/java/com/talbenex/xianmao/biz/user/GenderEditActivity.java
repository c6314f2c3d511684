/*
 * Lets the signed-in user switch their gender between the two options on screen, where 1 maps to
 * the male row and 2 to the female row. onCreate marks the checked image for the session user's
 * current value and finishes at once if there is no session user. Tapping the other option sends
 * an update through the API, shows a toast and closes the screen.
 */
package com.talbenex.xianmao.biz.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.belnevio.freeza.util.ToastUtils;

public class GenderEditActivity extends AdBaseActivity {
    private UserInfoVo currentUser;

    private View maleOption;
    private View femaleOption;
    private ImageView maleChecked;
    private ImageView femaleChecked;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, GenderEditActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_gender_edit);
        initBackButton();

        initViews();
        UserInfoVo user = SessionManager.getInstance().getUserInfo();
        // Without a session user the screen closes and currentUser is never set.
        if (user == null) {
            finish();
        } else {
            currentUser = user;
            // A gender other than 1 or 2 leaves both check images in their layout state.
            if (user.getGender() == 2) {
                femaleChecked.setImageResource(R.drawable.checked_big);
            }else if (user.getGender() == 1) {
                maleChecked.setImageResource(R.drawable.checked_big);
            }

        }
    }

    private void initViews() {
        maleOption = findViewById(R.id.edit_gender_male);
        maleOption.setOnClickListener(this);
        femaleOption = findViewById(R.id.edit_gender_female);
        femaleOption.setOnClickListener(this);
        maleChecked = (ImageView) findViewById(R.id.edit_gender_man_checked);
        femaleChecked = (ImageView) findViewById(R.id.edit_gender_female_checked);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.edit_gender_male:
                // Tapping the option that already matches the stored gender sends nothing. A
                // request is sent only for a real change.
                if (currentUser.getGender() != 1) {
                    updateGender(1);
                }
                break;
            case R.id.edit_gender_female:
                if (currentUser.getGender() != 2) {
                    updateGender(2);
                }
                break;
        }
    }

    /**
     * 调用接口修改性别
     */
    private void updateGender(final int newGender){
        this.showLoadingMessage("正在修改...");
        // Only newGender carries a value here. The other fields go as an empty string, 0L or null.
        ApiManager.getInstance().getOrderApi().updateUserInfo(
                currentUser.getUser_id(), "", newGender, 0L, null, null, null,
                new WeakContextCallback<String>(this){

            @Override
            public void onDataReceived(String data) {
                onSuccess(data);
            }

            public void onSuccess(final String token) {
                dismissLoading();
                // A non-empty returned string is shown as the toast text as-is, and an empty or
                // null one shows the local success message. The screen finishes in both cases.
                if (!TextUtils.isEmpty(token)) {
                    ToastUtils.show(GenderEditActivity.this,token);
                }else{
                    ToastUtils.show(GenderEditActivity.this,R.string.profile_update_info_success);
                }
                GenderEditActivity.this.finish();
            }

            @Override
            public void onException(String exMsg) {
                super.onException(exMsg);
                // On failure the loading dialog closes and the screen stays open, so the user can
                // tap again.
                dismissLoading();
            }
        });
    }
}
