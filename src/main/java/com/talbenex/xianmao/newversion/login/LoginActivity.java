/*
 * Login screen that slides up from the bottom when opened and slides back down when finished. Two
 * static helpers launch it either plainly or for a result, and onCreate inflates the login layout
 * and sets up the toolbar.
 */
package com.talbenex.xianmao.newversion.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;

public class LoginActivity extends BaseAppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        // The enter animation is applied only when an Activity did the launch, right after
        // startActivity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.no_change);
        }
    }

    public static void startForResult(Activity activity,int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent,requestCode);
        if (activity instanceof Activity) {
            activity.overridePendingTransition(R.anim.push_up_in, R.anim.no_change);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initToolbar();
    }

    private void initToolbar() {
        setupToolbar();
        setDividerVisible(false);
        setToolbarNavigationIcon(R.drawable.ic_return_white);
    }

    @Override
    public void finish() {
        // The exit transition must come right after super.finish to replace the default close
        // animation.
        super.finish();
        overridePendingTransition(R.anim.no_change, R.anim.push_down_out);
    }
}
