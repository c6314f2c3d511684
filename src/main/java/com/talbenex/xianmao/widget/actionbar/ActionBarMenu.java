package com.talbenex.xianmao.widget.actionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The menu part of a custom action bar. Views with an id in the menu layout report their id to
 * the listener when tapped; tapping elsewhere on the menu opens the popup layout below it (once
 * attached to an activity), whose views with an id report the same way and close the popup.
 */
public class ActionBarMenu {

    public interface OnMenuClickListener {
        void onMenuClick(int resId);
    }

    private Drawable background;
    private int popupLayout;
    private int menuLayout;
    private OnMenuClickListener listener;
    private Activity activity;
    private PopupWindow popup;

    public ActionBarMenu setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public ActionBarMenu setPopupLayout(int layout) {
        this.popupLayout = layout;
        return this;
    }

    public ActionBarMenu setMenuLayout(int layout) {
        this.menuLayout = layout;
        return this;
    }

    public ActionBarMenu setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
        return this;
    }

    public View createView(Context context) {
        final View menu = LayoutInflater.from(context).inflate(menuLayout, null);
        if (background != null) {
            menu.setBackground(background);
        }
        bindClicks(menu, null);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });
        return menu;
    }

    /** The popup opens only in the window of an attached activity. */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    private void showPopup(View anchor) {
        if (activity == null || popupLayout == 0 || activity.isFinishing()) {
            return;
        }
        if (popup == null) {
            View content = LayoutInflater.from(activity).inflate(popupLayout, null);
            popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(background);
            popup.setOutsideTouchable(true);
            bindClicks(content, popup);
        }
        popup.showAsDropDown(anchor);
    }

    private void bindClicks(View view, final PopupWindow owner) {
        if (view.getId() != View.NO_ID && view.getParent() != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (owner != null) {
                        owner.dismiss();
                    }
                    if (listener != null) {
                        listener.onMenuClick(v.getId());
                    }
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindClicks(group.getChildAt(i), owner);
            }
        }
    }
}
