/*
 * Base activity that ties each screen into push, Umeng page analytics and the app's own analytics
 * across the lifecycle, and gives subclasses helpers for the action-bar views, the keyboard, a
 * progress dialog and EventBus. onCreate starts push and, on a fresh launch only, records the
 * intent extras. onStart/onStop and onResume/onPause pair up the analytics calls, and onDestroy
 * undoes EventBus registration and releases share resources. The loading helpers all funnel into
 * showProgressDialog, which shares the progressDialog field with dismissLoading, so one dialog
 * object is held at a time.
 */
package com.talbenex.xianmao.biz;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.utils.ClickGuard;
import com.talbenex.xianmao.utils.InputMethodLeakFixer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

/**
 * Activity的基础类
 */
@Deprecated
public class AdBaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Compile-time constant; because it is false, any if (DEBUG) block is dropped by the Java
     * compiler.
     */
    public final static boolean DEBUG = false;

    protected View backButton;

    /**
     * Set by registerEventBus and never cleared; onDestroy reads it so that only a registered
     * activity is unregistered.
     */
    private boolean eventBusRegistered;
    private ProgressDialog progressDialog;

    /**
     * Needs a view with id R.id.back in the current layout, so call it after setContentView; its
     * click reaches onClick, which finishes the activity.
     */
    protected void initBackButton() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();

        // A null bundle means a fresh launch rather than a recreation after rotation or process
        // restore, so the launch extras are tracked once per real entry.
        if (savedInstanceState == null) {
            AnalyticsManager2.getInstance().trackActivityData(this, getIntent().getExtras());
        }
    }

    /**
     * 设置status bar透明
     */
    @TargetApi(19)
    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // FLAG_TRANSLUCENT_STATUS exists from API 19; OR-ing sets only that bit and AND-ing with
        // its complement clears only that bit, leaving the other window flags as they were.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (makeTranslucent) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The window picks up the changed flags only when the attributes are set back.
        win.setAttributes(winParams);
    }

    protected void onViewClicked(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the concrete subclass's full class name, so each screen reports
        // separately; onPause ends the same name.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // A click that ClickGuard judges to follow too closely on the previous one is ignored
        // before any id is checked.
        if (ClickGuard.isFastDoubleClick()) return ;
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    /** Shows the action bar's bottom line; the layout must contain R.id.ab_divider. */
    protected void showDivider() {
        findViewById(R.id.ab_divider).setVisibility(View.VISIBLE);
    }

    protected void setActionBarTitle(String title) {
        ((TextView) findViewById(R.id.ab_title)).setText(title);
    }

    /**
     * The given listener, not this activity, handles clicks on R.id.ab_edit; the layout must
     * contain that TextView.
     */
    protected void setEditAction(String text, View.OnClickListener listener) {
        final TextView action = (TextView) findViewById(R.id.ab_edit);
        action.setText(text);
        action.setOnClickListener(listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsManager.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsManager.getInstance().onActivityStopped(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registerEventBus ran, since the flag is the only record of
        // registration.
        if (eventBusRegistered) EventBus.getDefault().unregister(this);
        InputMethodLeakFixer.fixInputMethodLeak(this);

        UMShareAPI.get( this ).release();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Uses the fr_loading string and a cancelable dialog.
     */
    protected void showLoadingDefault() {
        showLoadingMessage(getString(R.string.fr_loading));
    }

    protected void showLoadingMessage(String msg) {
        showLoadingDialog(msg, true);
    }

    /**
     * This path always passes an empty title.
     */
    protected void showLoadingDialog(String msg, boolean cancelable) {
        showProgressDialog("", msg, cancelable);
    }

    /**
     * Does nothing while finishing, so no dialog is attached to a window that is going away. The
     * first call creates an indeterminate dialog; while the field stays set, later calls only
     * re-show that same dialog, so a new title, message or cancelable flag is not applied.
     */
    protected void showProgressDialog(String title, String message, boolean cancelable) {
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, title, message, true, cancelable,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // Cancel only dismisses and keeps the reference, so the next show call
                            // reuses this dialog.
                            if (progressDialog != null) progressDialog.dismiss();
                        }
                    });
            } else {
                if (!progressDialog.isShowing()) { progressDialog.show(); }
            }
        }
    }

    /**
     * The field is cleared only when the dialog was showing; a dialog already closed by cancel
     * stays referenced.
     */
    protected void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void registerEventBus() {
        // The flag is set first so that onDestroy knows to unregister.
        eventBusRegistered = true;
        EventBus.getDefault().register(this);
    }

    /**
     * Handler for RegisterVo events while registered; empty here so subclasses can override it.
     */
    public void onEvent(RegisterVo vo) {}

    @Override
    public void startActivityForResult( Intent intent, int requestCode )
    {
        // Records the page entry before the new activity is launched.
        AnalyticsManager2.getInstance().enterPage((Context) this);
        super.startActivityForResult( intent, requestCode );
    }

}
