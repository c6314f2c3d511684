/*
 * Shows a pay tip dialog whose text is rendered as HTML. Tapping the close icon or the background
 * dismisses it.
 */
package com.talbenex.xianmao.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.PayTipVo;

public class PayTipDialog extends BaseDialog {
    private ImageView dismissButton;
    private TextView tipText;

    public PayTipDialog(Context context) {
        super(context, R.style.share_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the dialog opens, and lets the window resize if the
        // keyboard appears later.
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.pay_tip_dialog);
        dismissButton = (ImageView) findViewById(R.id.dismiss);
        tipText = (TextView) findViewById(R.id.text);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.dialog_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * tipText is only assigned in onCreate, so this must be called after the dialog has been
     * created. A null tip or empty text leaves the current text in place.
     */
    public void showTip(PayTipVo tipVo) {
        if (tipVo != null) {
            String text = tipVo.getShowText();
            if (!TextUtils.isEmpty(text)) {
                // 包含所有的换行
                if (text.contains("\n")) {
                    // HTML rendering ignores plain line breaks, so each newline becomes a br tag;
                    // for example, "a\nb" shows on two lines.
                    String html = text.replaceAll("\n", "<br/>");
                    tipText.setText(Html.fromHtml(html));
                } else {
                    tipText.setText(Html.fromHtml(text));
                }
            }
        }
    }

    @Override
    protected void onConfirm() {

    }
}
