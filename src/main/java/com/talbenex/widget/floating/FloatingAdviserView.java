/*
 * A floating icon that keeps the parent view's scroll-driven sliding and its hiding after the
 * first layout, but swaps in its own image and click action. Each constructor runs the parent's
 * setup first and then this class's, so the background and click listener set here replace the
 * parent's.
 */
package com.talbenex.widget.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talbenex.widget.R;

/**
 * 悬浮的专属导购view
 */
public class FloatingAdviserView extends FloatingBackTopView {

    public FloatingAdviserView(Context context) {
        super(context);
        initView();
    }

    public FloatingAdviserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatingAdviserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FloatingAdviserView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.mipmap.list_adviser_icon);
        // Replaces the parent's scroll-to-top click, so a click only forwards to iconClickListener
        // and does nothing while none is registered.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iconClickListener != null) {
                    iconClickListener.onIconClick();
                }
            }
        });
    }

    /**
     * 点击专属导购view响应
     */
    public OnIconClickListener iconClickListener;

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.iconClickListener = listener;
    }

    public interface OnIconClickListener {
        void onIconClick();
    }
}
