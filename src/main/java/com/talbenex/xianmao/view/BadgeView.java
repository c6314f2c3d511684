/*
 * A white-on-red rounded count label that sets its look in code and places itself over the
 * top-right corner of another view. setTargetView first detaches it from any old parent, then adds
 * it to the target's FrameLayout parent, or replaces the target with a new FrameLayout that holds
 * the target and the badge at the target's old index and params. Visibility follows the count in
 * setBadgeCount, or the text in refresh.
 */
package com.talbenex.xianmao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small red count bubble drawn over the top-right corner of a target view.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // The sizes are in dp: on a screen with density 2.0 the side padding is 8 px and the
        // minimum size is 32×32 px, and the 8 dp radius makes a single-digit badge round.
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(dp(8));
        setBackground(bg);
        // These are FrameLayout params because setTargetView adds the badge only to a FrameLayout;
        // the top-right gravity places it, and setBadgeMargin casts the params back.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
    }

    private int dp(int value) {
        // Truncates the result, so 3 dp at density 1.5 gives 4 px instead of 4.5.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Puts the badge over the target: the target is wrapped in a FrameLayout at its own place. */
    public void setTargetView(View target) {
        // A view can have only one parent, so the badge leaves its old one first; this also lets
        // it move between targets.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A null target only detaches the badge.
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        // A FrameLayout parent can already stack the badge over the target, so no wrapper is
        // needed.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The index and params are read before the target is removed, so the wrapper takes the
            // target's exact slot and size.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            group.removeView(target);
            FrameLayout holder = new FrameLayout(getContext());
            group.addView(holder, index, params);
            // The target fills the wrapper, and the badge is added last so it draws on top.
            holder.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder.addView(this);
        }
    }

    public void setBadgeMargin(int left, int top, int right, int bottom) {
        // Relies on the FrameLayout params that the constructor set.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(left, top, right, bottom);
        setLayoutParams(params);
    }

    /** Shows the count, or hides the badge when there is nothing to count. */
    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // Zero and negative counts still set the text, so 0 shows as "0", but the badge is hidden
        // with GONE.
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** Hides the badge while its text is empty. */
    public void refresh() {
        setVisibility(getText() == null || getText().length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void apply() {
        refresh();
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
