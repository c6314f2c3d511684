/*
 * Builds a flyco-based dialog with a title, a content text whose links can be tapped, and either
 * one close button or a cancel/confirm pair. The fluent setters only record values in fields.
 * onCreateView inflates the layout and finds the views, and setUiBeforShow later copies every
 * stored value into them and wires the clicks, so setters must be called before the dialog is
 * shown to take effect. The ButtonCount passed to the constructor decides which buttons are
 * visible and how many values each plural setter accepts. Each button click dismisses the dialog
 * first and then runs its optional listener.
 */
package com.talbenex.xianmao.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;

/**
 * Dialog with a title, a content text and either one or two buttons. Setters only store values;
 * nothing reaches the views until setUiBeforShow() copies them.
 */
public class CommonDialog extends com.flyco.dialog.widget.base.BaseDialog<CommonDialog> {

    /**
     * Fixed at construction; it selects the visible button group in setUiBeforShow and the
     * required argument count in every setButton* method.
     */
    private ButtonCount buttonMode;

    private TextView titleView;
    private CharSequence titleText;
    private int titleColor = 0xFF333333;
    /**
     * Title and content sizes are applied in sp units, not pixels.
     */
    private float titleSize = 18;
    /**
     * When false the title is set to GONE, so it takes no space in the layout.
     */
    private boolean titleVisible = true;

    private TextView contentView;
    private CharSequence contentText;
    private int contentGravity = Gravity.CENTER;
    private int contentColor = 0xFF696969;
    private float contentSize = 14;

    /**
     * cancelText and confirmText matter only in TWO mode, and closeText only in ONE mode; all
     * three buttons receive their text, but only one group is visible.
     */
    private CharSequence cancelText = "取消";
    private CharSequence confirmText = "确定";
    private CharSequence closeText = "确定";
    private int cancelTextColor = 0xFFB7905E;
    private int confirmTextColor = 0xFFFFFFFF;
    private int closeTextColor = 0xFFFFFFFF;

    private TextView closeButton;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Holds the cancel/confirm pair and is shown only in TWO mode; closeButton lies outside it and
     * is shown only in ONE mode.
     */
    private LinearLayout buttonLayout;
    private float cancelTextSize = 14;
    private float confirmTextSize = 14;
    private float closeTextSize = 14;

    /**
     * In dp; it is converted with dp2px when the background drawable is built in onCreateView.
     */
    private float cornerRadius = 7;
    private int backgroundColor = Color.WHITE;

    /**
     * Read only by onBackPressed below; being private, it plays no part in cancelling by touching
     * outside.
     */
    private boolean cancelable = true;

    //对话框取消、确认、关闭监听
    private com.flyco.dialog.listener.OnBtnClickL cancelListener;
    /**
     * Any of these may be null, in which case the button only dismisses the dialog.
     */
    private com.flyco.dialog.listener.OnBtnClickL confirmListener;
    private com.flyco.dialog.listener.OnBtnClickL closeListener;

    /**
     * 两个按钮
     *
     * @param context
     */
    public CommonDialog(Context context) {
        super(context);
        // The one-argument constructor always gives the two-button layout.
        this.buttonMode = ButtonCount.TWO;
    }

    public CommonDialog(Context context, ButtonCount buttonMode) {
        super(context);
        this.buttonMode = buttonMode;
    }

    public enum ButtonCount {
        ONE, TWO
    }

    @Override
    public View onCreateView() {
        //整体控件自定义
        widthScale(0.85f);

        View mView = View.inflate(mContext, R.layout.dialog_common, null);

        // Corner radius and background color are read here, when the view is created, rather than
        // in setUiBeforShow with the other values.
        mView.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils
                .cornerDrawable(backgroundColor, dp2px(cornerRadius)));

        titleView = (TextView) mView.findViewById(R.id.tv_title);
        contentView = (TextView) mView.findViewById(R.id.tv_content);
        cancelButton = (TextView) mView.findViewById(R.id.tv_cancel);
        confirmButton = (TextView) mView.findViewById(R.id.tv_confirm);
        closeButton = (TextView) mView.findViewById(R.id.tv_close);
        // ll_two is the container of the cancel/confirm pair that the mode switch toggles.
        buttonLayout = (LinearLayout) mView.findViewById(R.id.ll_two);

        return mView;
    }

    @Override
    public void setUiBeforShow() {
        titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        titleView.setText(titleText);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);

        contentView.setGravity(contentGravity);
        contentView.setText(contentText);
        contentView.setTextColor(contentColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
        // No fixed extra spacing and a 1.3 multiplier, so each line is about 1.3 times its normal
        // height.
        contentView.setLineSpacing(0, 1.3f);

        contentView.setMovementMethod(LinkMovementMethod.getInstance());// 如果不设置movementmethod那么url将不可点击
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        closeButton.setText(closeText);
        cancelButton.setTextColor(cancelTextColor);
        confirmButton.setTextColor(confirmTextColor);
        closeButton.setTextColor(closeTextColor);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelTextSize);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, confirmTextSize);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, closeTextSize);

        // dismiss() runs before the listener, so a listener sees the dialog already closing and
        // may safely open another dialog.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onBtnClick();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onBtnClick();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (closeListener != null) {
                    closeListener.onBtnClick();
                }
            }
        });

        // All three buttons were configured above; this switch only hides the group that the
        // current mode does not use.
        switch (buttonMode) {
            case TWO:
                buttonLayout.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                break;
            case ONE:
                buttonLayout.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                break;
        }

    }

    public CommonDialog setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        return this;
    }

    public CommonDialog setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public CommonDialog setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public CommonDialog setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        return this;
    }

    public CommonDialog setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
        return this;
    }

    public CommonDialog setContentText(CharSequence contentText) {
        this.contentText = contentText;
        return this;
    }

    public CommonDialog setContentColor(int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    public CommonDialog setContentSize(float contentSize) {
        this.contentSize = contentSize;
        return this;
    }

    public CommonDialog setCornerRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    public CommonDialog setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Arguments are positional: in TWO mode index 0 is the cancel text and index 1 the confirm
     * text, as in setButtonTexts("No", "Yes"). A wrong count throws IllegalStateException before
     * any field changes.
     */
    public CommonDialog setButtonTexts(CharSequence... btnTexts) {
        switch (buttonMode) {
            case ONE:
                if (btnTexts.length != 1)
                    throw new IllegalStateException(" range of param btnTexts length is 1");
                closeText = btnTexts[0];
                break;
            case TWO:
                if (btnTexts.length != 2)
                    throw new IllegalStateException(" range of param btnTexts length is 2");
                cancelText = btnTexts[0];
                confirmText = btnTexts[1];
                break;
        }
        return this;
    }

    /**
     * Same order and count rules as setButtonTexts, with colors as ARGB ints.
     */
    public CommonDialog setButtonTextColors(int... btnTextColors) {
        switch (buttonMode) {
            case ONE:
                if (btnTextColors.length != 1)
                    throw new IllegalStateException(" range of param btnTextColors length is 1");
                closeTextColor = btnTextColors[0];
                break;
            case TWO:
                if (btnTextColors.length != 2)
                    throw new IllegalStateException(" range of param btnTextColors length is 2");
                cancelTextColor = btnTextColors[0];
                confirmTextColor = btnTextColors[1];
                break;
        }
        return this;
    }

    // 控制返回键能否关闭对话框
    public CommonDialog setBackPressEnabled(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Sizes are in sp, with the same order and count rules as setButtonTexts.
     */
    public CommonDialog setButtonTextSizes(float... btnTextSizes) {
        switch (buttonMode) {
            case ONE:
                if (btnTextSizes.length != 1)
                    throw new IllegalStateException(" range of param btnTextSizes length is 1");
                closeTextSize = btnTextSizes[0];
                break;
            case TWO:
                if (btnTextSizes.length != 2)
                    throw new IllegalStateException(" range of param btnTextSizes length is 2");
                cancelTextSize = btnTextSizes[0];
                confirmTextSize = btnTextSizes[1];
                break;
        }
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be chained and must end a chain or
     * stand as its own statement.
     */
    public void setButtonClickListeners(com.flyco.dialog.listener.OnBtnClickL... onBtnClickLs) {
        switch (buttonMode) {
            case ONE:
                if (onBtnClickLs.length != 1)
                    throw new IllegalStateException(" range of param onBtnClickLs length is 1");
                closeListener = onBtnClickLs[0];
                break;
            case TWO:
                if (onBtnClickLs.length != 2)
                    throw new IllegalStateException(" range of param onBtnClickLs length is 2");
                cancelListener = onBtnClickLs[0];
                confirmListener = onBtnClickLs[1];
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When disabled, the back key is consumed without calling super, so the dialog stays open.
        if (cancelable) {
            super.onBackPressed();
        }
    }
}
