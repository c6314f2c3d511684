/*
 * A vertical tab header with a title, a summary, a divider and an arrow that switches between
 * collapsed and expanded. The title comes from the android:title attribute in XML, and the summary
 * is set in code. toggleExpanded hides the divider and rotates the arrow to -90 degrees when
 * expanding, reverses both when collapsing, and returns the new state.
 */
package com.talbenex.xianmao.biz.publish.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;

/**
 * 选项卡
 */
public class TabItemLayout extends LinearLayout {

    /**
     * Duration in milliseconds, used for both arrow rotations.
     */
    public static final int ANIMATION_DURATION = 340;
    /**
     * A single-entry array, so index 0 of the styled attributes is android:title.
     */
    private static final int[] TITLE_ATTRS = {android.R.attr.title};

    private boolean expanded = false;

    public TabItemLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public TabItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TabItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.tab_item_layout, this);
        // The code-only constructor passes null, so the title keeps the layout's text.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, TITLE_ATTRS);
            String title = array.getString(0);
            // The TypedArray is recycled only after the string has been read from it.
            array.recycle();
            TextView titleView = (TextView) findViewById(R.id.tab_item_title);
            titleView.setText(title);
        }
    }

    public void setSummary(String summary) {
        TextView descTv = (TextView) findViewById(R.id.tab_item_desc);
        descTv.setText(summary);
    }

    public boolean toggleExpanded() {
        View divideView = findViewById(R.id.divider);
        View arrowView = findViewById(R.id.tab_item_arrow);
        ObjectAnimator animator;
        // True means the header is currently expanded, so this branch collapses it: the divider is
        // shown again and the arrow turns from -90 back to 0.
        if (expanded) {
            divideView.setVisibility(View.VISIBLE);
            animator = ObjectAnimator.ofFloat(arrowView, "rotation", -90F, 0F);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        } else {
            divideView.setVisibility(View.GONE);
            animator = ObjectAnimator.ofFloat(arrowView, "rotation", 0F, -90F);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        }
        // The flag flips immediately, not when the animation ends; starting from false, the first
        // call returns true.
        expanded = !expanded;
        return expanded;
    }

}
