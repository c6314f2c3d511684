// Stand-in for FlycoDialog (com.flyco.dialog, not served): a Dialog whose subclass builds its view
// (onCreateView) and fills it before each showing (setUiBeforShow); the view is widthScale of the
// screen wide on a transparent window.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Offers only a width scale and no show or dismiss animation, unlike FlycoDialog's BaseDialog,
 * which also takes a height scale and animations.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context mContext;
    private float mWidthScale = 1f;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    public int dp2px(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View view = onCreateView();
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * mWidthScale);
        setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
    }
}
