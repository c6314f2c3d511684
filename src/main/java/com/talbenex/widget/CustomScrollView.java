/*
 * Extends ScrollView so that each change of scroll position, after the framework's own handling,
 * is passed to at most one registered listener along with the view, its new scroll offsets and its
 * previous ones.
 */
package com.talbenex.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 带有滚动监听的
 */

public class CustomScrollView extends ScrollView{
    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This constructor only exists in ScrollView from API 21, so the annotation silences lint and
     * callers must check the platform version themselves.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Holds a single listener; while it is null, scroll changes are not reported.
     */
    private OnScrollChangeListener onScrollChangeListener = null;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first so the base view's scroll handling is done before the listener
        // is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if(onScrollChangeListener != null){
            onScrollChangeListener.onScrollChange(this,l,t,oldl,oldt);
        }
    }

    public OnScrollChangeListener getOnScrollChangeListener() {
        return onScrollChangeListener;
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    /**
     * This nested type is separate from the framework's View.OnScrollChangeListener, so listeners
     * must implement this one.
     */
    public interface OnScrollChangeListener{
        void onScrollChange(View view, int l, int t, int oldl, int oldt);
    }
}
