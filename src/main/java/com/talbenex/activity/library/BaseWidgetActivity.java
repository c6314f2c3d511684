/*
 * Base activity that sets up a toolbar, a single shared loading dialog and a set of Rx
 * subscriptions that are cancelled together. Subclasses call setupToolbar after setContentView so
 * that findViewById can reach R.id.toolbar. They register each request with addSubscription and
 * pair showLoading with dismissProgressDialog. onDestroy closes the dialog and unsubscribes
 * everything before the superclass tears the activity down.
 */
package com.talbenex.activity.library;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;

import rx.Subscription;

/**
 * 库页面的基础 Activity: 工具栏、加载对话框、Rx 订阅管理
 */
public class BaseWidgetActivity extends AppCompatActivity {

    /**
     * Owns every subscription passed to addSubscription; all of them are cancelled together in
     * onDestroy.
     */
    private final SubscriptionHolder subscriptions = new SubscriptionHolder();
    /**
     * Null until the first showLoading and again after dismissProgressDialog, so one dialog
     * instance is reused between those calls.
     */
    private ProgressDialog progressDialog;

    /**
     * Does nothing without R.id.toolbar. Navigation clicks finish the activity; a custom
     * toolbar_title hides the default title.
     */
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        if (toolbar.findViewById(R.id.toolbar_title) != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setToolbarTitle(int resId) {
        // Writes into the custom title view when the layout has one, because setupToolbar hides
        // the action bar's own title in that case.
        TextView titleView = (TextView) findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(resId);
        } else {
            setTitle(resId);
        }
    }

    /**
     * Replaces the finish listener set by setupToolbar; the layout must contain R.id.toolbar.
     */
    protected void setNavigationClickListener(View.OnClickListener listener) {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(listener);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // Unchecked cast, so a wrong T surfaces only at the caller's assignment as a
        // ClassCastException.
        return (T) findViewById(id);
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.getSubscriptions().add(subscription);
    }

    protected void showLoading() {
        // No dialog is opened once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            // Indeterminate and cancelable: back dismisses it without clearing the field, so a
            // later call shows the same dialog again.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.fr_loading), true, true);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared so the next showLoading builds a fresh dialog.
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, while the activity still holds its
        // window.
        dismissProgressDialog();
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
