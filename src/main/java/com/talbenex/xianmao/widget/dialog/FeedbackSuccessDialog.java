/*
 * Shows a feedback-success dialog whose close icon and confirm button each dismiss it and then
 * notify an optional ActionListener. A tap on the background view only dismisses, with no
 * callback. The views are found and wired in onCreate, so the layout must contain all three ids
 * used there.
 */
package com.talbenex.xianmao.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.talbenex.xianmao.R;

public class FeedbackSuccessDialog extends BaseDialog {

    private ImageView closeView;
    private Button confirmButton2;

    private ActionListener listener;
    private View bgView;

    public FeedbackSuccessDialog(Context context) {
        super(context, R.style.Share_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the dialog appears and lets the window resize if the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.feedback_success_dialog);

        bgView = findViewById(R.id.dialog_bg);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeView = (ImageView) findViewById(R.id.dialog_close);
        confirmButton2 = (Button) findViewById(R.id.dialog_confirm);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null) {
                    listener.onClose();
                }
            }
        });
        confirmButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    @Override
    protected void onConfirm() {

    }

    /**
     * Can be set before or after show, because the click handlers read the field at click time;
     * null means no callbacks.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onConfirm();
        void onClose();
    }
}
