/*
 * Base for dialogs whose layout has a background view, a cancel button and a confirm button.
 * Subclasses set their content and then call bindViews; after that, taps on the background or
 * cancel dismiss the dialog, and confirm runs onConfirm. The class also owns a single reusable
 * progress dialog for long-running work.
 */
package com.talbenex.xianmao.widget.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.talbenex.xianmao.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected View dialogBg;

    protected View cancelButton;

    protected View confirmButton;

    protected ProgressDialog progressDialog;


    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Must run after the content view is set; before that, findViewById returns null and
     * setOnClickListener throws.
     */
    protected void bindViews() {
        dialogBg = findViewById(R.id.dialog_bg);
        dialogBg.setOnClickListener(this);
        cancelButton = findViewById(R.id.express_dialog_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.express_dialog_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.express_dialog_cancel:
            case R.id.dialog_bg:
                dismiss();
                break;
            case R.id.express_dialog_confirm:
                onConfirm();
                break;
        }
    }

    protected abstract void onConfirm();

    public void showProgress() {
        // Created once as cancelable and indeterminate, then reused; a cancel only dismisses it
        // and keeps the instance for the next call.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getContext(), "", getContext().getString(R.string.fr_loading), true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Dropping the reference makes the next showProgress create a fresh dialog.
            progressDialog = null;
        }
    }
}
