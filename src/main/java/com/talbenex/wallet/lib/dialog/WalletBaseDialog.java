/*
 * Base for the wallet dialogs. It holds Rx subscriptions and cancels them all whenever the dialog
 * is dismissed. bindButtons wires a backdrop, a cancel view and a confirm view to one click
 * handler. The handler closes on a backdrop tap and passes a confirm tap to the subclass's
 * onConfirm.
 */
package com.talbenex.wallet.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talbenex.activity.library.SubscriptionHolder;
import com.talbenex.wallet.lib.R;

import rx.Subscription;

public abstract class WalletBaseDialog extends Dialog implements View.OnClickListener {
    private SubscriptionHolder subscriptions = new SubscriptionHolder();

    protected View backgroundView;
    protected View cancelView;
    protected View confirmView;

    public WalletBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Anything added here is unsubscribed by dismiss, so work started by a dialog does not outlive
     * it.
     */
    protected void addSubscription(Subscription subscription) {
        subscriptions.getSubscriptions().add(subscription);
    }

    @Override
    public void dismiss() {
        // Unsubscribes after the window is closed; a later subscription goes into the same holder.
        super.dismiss();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Call only after setContentView, with a layout holding all three ids, or a lookup returns
     * null and the next setOnClickListener throws.
     */
    protected void bindButtons() {
        backgroundView = findViewById(R.id.dialog_bg);
        backgroundView.setOnClickListener(this);
        cancelView = findViewById(R.id.express_dialog_cancel);
        cancelView.setOnClickListener(this);
        confirmView = findViewById(R.id.express_dialog_confirm);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A cancel tap does nothing here; subclasses that want it to close must override onClick.
        if (v.getId() == R.id.express_dialog_cancel) {

        } else if (v.getId() == R.id.dialog_bg) {
            dismiss();
        } else if (v.getId() == R.id.express_dialog_confirm) {
            onConfirm();
        }
    }

    protected abstract void onConfirm();
}
