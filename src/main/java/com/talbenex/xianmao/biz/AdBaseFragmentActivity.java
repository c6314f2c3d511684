/*
 * Abstract base for fragment-hosting screens with the same push and analytics lifecycle hooks as
 * the plain base activity, plus logout handling and Rx subscription ownership. Once
 * registerEventBus has run, an EventLogout event finishes the activity, and onDestroy unregisters
 * it. Rx subscriptions passed to addSubscription collect in a lazily created SubscriptionHolder
 * that onDestroy unsubscribes. Each loading method replaces the single progressDialog field after
 * dismissing a showing dialog, and dismissLoading clears it.
 */
package com.talbenex.xianmao.biz;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talbenex.activity.library.SubscriptionHolder;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.eventbus.EventLogout;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.utils.InputMethodLeakFixer;
import com.belnevio.freeza.activity.ResultFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Subscription;

@Deprecated
public abstract class AdBaseFragmentActivity extends AppCompatActivity implements View.OnClickListener {

    protected View backButton;

    /**
     * Set by registerEventBus and never cleared; read by onDestroy and by the logout handler.
     */
    private boolean eventBusRegistered;
    private ProgressDialog progressDialog;
    /**
     * Created on the first addSubscription or getSubscriptionHolder call and otherwise left null,
     * which onDestroy checks before unsubscribing.
     */
    private SubscriptionHolder subscriptionHolder = null;

    protected void initBackButton() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }

    protected void showDivider() {
        findViewById(R.id.ab_divider).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();

        // A null bundle means a fresh launch, not a recreation, so the extras are tracked once per
        // real entry.
        if (savedInstanceState == null) {
            AnalyticsManager2.getInstance().trackActivityData(this, getIntent().getExtras());
        }
    }

    /**
     * 设置status bar 透明
     */
    @TargetApi(19)
    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // OR-ing sets only the translucent-status bit and AND-ing with its complement clears only
        // it; setAttributes makes the window apply the change.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (makeTranslucent) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The concrete subclass's class name is the page name, matched by onPageEnd in onPause.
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
    protected void onStart() {
        super.onStart();
        AnalyticsManager.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsManager.getInstance().onActivityStopped(this);
    }

    protected void setActionBarTitle(String title) {
        ((TextView) findViewById(R.id.ab_title)).setText(title);
    }

    @Override
    public void onClick(View v) {
        // Only R.id.back is handled; any other id leaves the switch with no effect.
        switch (v.getId()) {
            case R.id.back: {
                finish();
            }
        }
    }

    /**
     * Recursively delivers a result to a fragment and then, depth first, to every non-null child
     * in its child fragment manager. The request code is masked to its low 16 bits, so 0x10005
     * arrives as 5.
     */
    private void dispatchResultToChildren(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // 只保留低16位的请求码
        fragment.onActivityResult(requestCode & 0xffff, resultCode, data);

        // getFragments may return null when no child fragment exists, hence the check; null slots
        // in the list are skipped too.
        List<Fragment> lists = fragment.getChildFragmentManager().getFragments();
        if (lists != null) {
            for (Fragment child : lists ) {
                if (child != null) {
                    dispatchResultToChildren(child, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Unlike the recursive dispatch, this passes the request code unmasked and only to a
     * ResultFragment; any other fragment gets nothing.
     */
    protected void forwardActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (fragment instanceof ResultFragment) {
            ((ResultFragment) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Without a focused view there is no window token to hide the keyboard from, so nothing
     * happens.
     */
    protected void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Each show method dismisses any earlier dialog before creating a new one and replacing the
     * reference.
     */
    protected void showLoadingDefault() {
        // Skipped while finishing; dismissLoading first closes a showing dialog so that two do not
        // stack.
        if (!isFinishing()) {
            dismissLoading();
            progressDialog = ProgressDialog.show(this, "", getString(R.string.fr_loading), true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancel only dismisses; the field stays set until the next show call
                            // or dismissLoading replaces or clears it.
                            progressDialog.dismiss();
                        }
                    });
        }
    }

    protected void showLoadingMessage(String msg) {
        if (!isFinishing()) {
            dismissLoading();
            progressDialog = ProgressDialog.show(this, "", msg, true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (progressDialog != null) progressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Same as showLoadingMessage, except that the caller decides whether the dialog can be
     * cancelled.
     */
    protected void showLoadingDialog(String msg, boolean cancelable) {
        if (!isFinishing()) {
            dismissLoading();
            progressDialog = ProgressDialog.show(this, "", msg, true, cancelable,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (progressDialog != null) progressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Always cancelable, with a caller-given title.
     */
    protected void showProgressDialog(String title, String message) {
        if (!isFinishing()) {
            dismissLoading();
            progressDialog = ProgressDialog.show(this, title, message, true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (progressDialog != null) progressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * The field is cleared only when the dialog was showing; one already closed by cancel stays
     * referenced until the next show call replaces it.
     */
    protected void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void registerEventBus() {
        // The flag is set first so that onDestroy unregisters and the logout handler acts.
        eventBusRegistered = true;
        EventBus.getDefault().register(this);
    }

    public void onEvent(RegisterVo vo) {}

    /**
     * 登出处理
     */
    public void onEvent(EventLogout vo) {
        // EventBus delivers only while registered, and the flag check also keeps a direct call
        // from finishing an activity that never registered.
        if (eventBusRegistered) this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before unsubscribing, so no event reaches the activity while its Rx work is
        // being cancelled.
        if (eventBusRegistered) EventBus.getDefault().unregister(this);
        if (subscriptionHolder != null) {
            subscriptionHolder.unsubscribe();
        }
        InputMethodLeakFixer.fixInputMethodLeak(this);
    }

    @Override
    public void startActivityForResult( Intent intent, int requestCode )
    {
        // Records the page entry before the new activity is launched.
        AnalyticsManager2.getInstance().enterPage((Context) this);
        super.startActivityForResult( intent, requestCode );
    }

    /******************************************************************************
     * 处理Rx订阅
     */
    protected void addSubscription(Subscription subscription) {
        // Creates the holder on demand, so subscriptions added at any point before onDestroy are
        // cancelled there.
        ensureSubscriptionHolder();
        subscriptionHolder.getSubscriptions().add(subscription);
    }

    /**
     * Never returns null, because the holder is created if missing.
     */
    protected SubscriptionHolder getSubscriptionHolder() {
        ensureSubscriptionHolder();
        return subscriptionHolder;
    }

    private void ensureSubscriptionHolder() {
        if (subscriptionHolder == null) {
            subscriptionHolder = createSubscriptionHolder();
        }
    }

    private SubscriptionHolder createSubscriptionHolder() {
        return new SubscriptionHolder();
    }

}
