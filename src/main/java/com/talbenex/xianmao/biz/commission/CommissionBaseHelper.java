/*
 * Base class for the list action helpers. It keeps the context, the result callback, a
 * SubscriptionHolder that collects Rx subscriptions, and one shared ProgressDialog. Subclasses
 * call showLoading before a request and hideProgress when it ends.
 */
package com.talbenex.xianmao.biz.commission;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talbenex.activity.library.SubscriptionHolder;
import com.talbenex.xianmao.R;

import rx.Subscription;

public abstract class CommissionBaseHelper {

    protected SubscriptionHolder presenter;

    /**
     * Stored as a raw type, so the T given to setCallback is not checked against the objects
     * subclasses pass to onAction.
     */
    protected ActionCallback callback;

    protected Context context;

    protected ProgressDialog progressDialog;

    public CommissionBaseHelper(Context context) {
        this.context = context;
    }

    public void setPresenter(SubscriptionHolder presenter) {
        this.presenter = presenter;
    }

    public <T> void setCallback(ActionCallback<T> callback) {
        this.callback = callback;
    }

    protected Context getContext() {
        return context;
    }


    public interface ActionCallback<T> {

        void onFailure();

        void onAction(int action, T obj);
    }


    protected void showLoading() {
        showProgress(context.getString(R.string.fr_loading));
    }

    protected void showProgress(String msg) {
        showProgressCancelable(msg, true);
    }

    protected void showProgressCancelable(String mgr, boolean isCancelable) {
        showProgressDialog("", mgr, isCancelable);
    }

    protected void showProgressDialog(String title, String msg, boolean isCancelable) {
        // Progress is shown only when the context is an Activity that is not finishing. Any other
        // context shows nothing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {

            // One dialog is reused. If it already exists but is hidden, it is shown again instead
            // of a new one being created.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(context, title, msg, true, isCancelable, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling only dismisses the dialog and leaves the field set, so the
                        // next showProgressDialog shows the same dialog again.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // The field is cleared only when a showing dialog is dismissed. A cancelled dialog,
            // which is already hidden, stays referenced.
            progressDialog = null;
        }
    }


    protected void addSubscription(Subscription subscription) {
        // Requests fail with IllegalArgumentException until setPresenter has been called.
        if (presenter == null) {
            throw new IllegalArgumentException("u must call setSubscription first");
        }
        presenter.getSubscriptions().add(subscription);
    }
}
