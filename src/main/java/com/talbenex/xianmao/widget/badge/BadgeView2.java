/*
 * Builds a red, round count label and places it over an icon in one of two ways. An ImageView
 * target is itself the icon: it is swapped out of its parent for a FrameLayout that holds it and
 * the label, reusing its index and layout params. A ViewGroup target gets a new ImageView and the
 * label added as children. Any other target gets neither, so setIcon does nothing and the label is
 * never shown.
 */
package com.talbenex.xianmao.widget.badge;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An icon with a count bubble at its top-right corner, put into a target view (a menu item's
 * action view or a layout's container). A count of 0 or less hides the bubble; above 99 it
 * reads "99+".
 */
public class BadgeView2 {

    private final View target;
    private ImageView icon;
    private final TextView countView;
    private final GradientDrawable bubble = new GradientDrawable();

    private BadgeView2(View target) {
        this.target = target;
        countView = new TextView(target.getContext());
        countView.setTextSize(10);
        countView.setGravity(Gravity.CENTER);
        countView.setTextColor(0xffffffff);
        // A large corner radius rounds the ends fully, giving a circle for one digit and a pill
        // for "99+".
        bubble.setCornerRadius(100);
        bubble.setColor(0xffff0000);
        countView.setBackground(bubble);
        // Hidden until a positive count is set.
        countView.setVisibility(View.GONE);
        if (target instanceof ImageView) {
            icon = (ImageView) target;
            if (target.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) target.getParent();
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams params = target.getLayoutParams();
                parent.removeView(target);
                FrameLayout container = new FrameLayout(target.getContext());
                container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                container.addView(countView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                // The container takes the icon's old slot and params, so the surrounding layout
                // sees no change; inside it the icon fills the container.
                parent.addView(container, index, params);
            }
        } else if (target instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target;
            icon = new ImageView(target.getContext());
            group.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            group.addView(countView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }

    public static BadgeView2 attach(View target) {
        return new BadgeView2(target);
    }

    public void setIcon(int resId) {
        if (icon != null) {
            icon.setImageResource(resId);
        }
    }

    public void setIconWithCount(int resId, int count) {
        setIcon(resId);
        setBadgeCount(count);
    }

    public void setBadgeCount(int count) {
        // Example: 5 shows "5", 150 shows "99+", and 0 or -3 set their text but hide the label.
        countView.setText(count > 99 ? "99+" : String.valueOf(count));
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setBadgeColor(int color) {
        bubble.setColor(color);
    }

    public void setTextColor(int color) {
        countView.setTextColor(color);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // The listener goes on the target, which for an ImageView target is the icon, not the new
        // container.
        target.setOnClickListener(listener);
    }
}
