/*
 * Adds a hidden full-width view to the top of the window's decor view, sized to the system status
 * bar height; the two setters show it and set its color.
 */
package com.talbenex.xianmao.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 在透明状态栏下面铺一层可着色的视图
 */
public class StatusBarHelper {

    private final View tintView;

    public StatusBarHelper(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the dimension is missing, the height is 0, so the view shows nothing even when
        // enabled.
        int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        tintView.setVisibility(View.GONE);
        // Each helper adds its own view, so two helpers on one activity stack two views.
        decorView.addView(tintView);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintColor(int color) {
        tintView.setBackgroundColor(color);
    }
}
