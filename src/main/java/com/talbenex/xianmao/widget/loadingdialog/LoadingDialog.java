/*
 * Builds a plain Dialog around a vertical layout with the spinner above the text, and exposes
 * chainable setters for the texts and cancelability. show() shows the spinner. showSuccess and
 * showFailed hide it, put the stored text in its place, and post a dismiss to the main looper.
 * That dismiss runs RESULT_DELAY later.
 */
package com.talbenex.xianmao.widget.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner with a text; showSuccess/showFailed show the matching text and then close by themselves.
 */
public class LoadingDialog {

    /**
     * Milliseconds the result text stays up before the posted dismiss runs.
     */
    private static final long RESULT_DELAY = 800;

    private final Dialog dialog;
    private final ProgressBar progress;
    private final TextView text;
    private String successText = "";
    private String failedText = "";

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 16dp of padding, e.g. 48 px at density 3.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        root.addView(progress);
        root.addView(text);
        dialog.setContentView(root);
    }

    public LoadingDialog setSuccessText(String successText) {
        this.successText = successText;
        return this;
    }

    public LoadingDialog setFailedText(String failedText) {
        this.failedText = failedText;
        return this;
    }

    public LoadingDialog setLoadingText(String loadingText) {
        text.setText(loadingText);
        return this;
    }

    public LoadingDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        // Brings back the spinner that a previous result hid. The text is left as it is, so after
        // a result the result text stays until setLoadingText is called.
        progress.setVisibility(ProgressBar.VISIBLE);
        dialog.show();
    }

    public void dismiss() {
        // The check lets the delayed dismiss run harmlessly after the dialog was already closed by
        // hand or by cancel.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showSuccess() {
        showResult(successText);
    }

    public void showFailed() {
        showResult(failedText);
    }

    private void showResult(String result) {
        progress.setVisibility(ProgressBar.GONE);
        text.setText(result);
        // A new main-looper Handler is made on each call, and the delayed dismiss is never
        // cancelled. Showing the dialog again within 800 ms of a result therefore still gets it
        // closed by that dismiss.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, RESULT_DELAY);
    }
}
