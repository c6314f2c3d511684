/*
 * Lays out a 40dp tab bar above a frame that stacks every menu view and an optional content view.
 * setMenus rebuilds tabs and menus together as parallel lists, and a menu entry may be null.
 * openPosition tracks the open tab. toggle and closeMenu keep it in step with the frame's
 * visibility, the menu's visibility and the tab's selected state, and report each change to the
 * callback. At most one menu is open, because opening one always closes the previous one first.
 */
package com.talbenex.xianmao.widget.dropmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.widget.dropmenu.model.DropMenuTab;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, each opening its own menu view below the row (over a dimmed mask); tapping the
 * open tab or the mask closes it. Tabs and menu views are paired by index.
 */
public class SimpleDropMenu extends LinearLayout {

    public interface OnDropDownMenuCallBack {
        /** A tab's title was changed to the chosen value. */
        void onTitleSelected(int position, String menuTitle);

        /** A tab's menu was opened (show true) or closed. */
        void onMenuToggled(int position, boolean show);
    }

    private final LinearLayout tabBar;
    private final FrameLayout menuContainer;
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> menus = new ArrayList<>();
    private OnDropDownMenuCallBack callBack;
    /**
     * -1 means no menu is open. Any other value indexes both tabs and menus.
     */
    private int openPosition = -1;

    public SimpleDropMenu(Context context) {
        this(context, null);
    }

    public SimpleDropMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        // The tab bar is 40dp tall, which is 80 px at density 2.
        addView(tabBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * getResources().getDisplayMetrics().density)));
        menuContainer = new FrameLayout(context);
        // Semi-transparent black behind the open menu. A tap that reaches the frame itself closes
        // the menu.
        menuContainer.setBackgroundColor(0x88000000);
        menuContainer.setVisibility(GONE);
        menuContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        addView(menuContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param contentView the view shown under the menu, or null when it lies outside this widget
     */
    public void setMenus(List<DropMenuTab> titles, List<View> menuViews, View contentView) {
        // Closing first reports the old tab as closed and resets openPosition before the lists it
        // indexes are cleared.
        closeMenu();
        tabBar.removeAllViews();
        menuContainer.removeAllViews();
        tabs.clear();
        menus.clear();
        if (contentView != null) {
            // A view can have only one parent, and addView throws if the view already has one. So
            // the view is detached from its old parent first.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            // The content view is added first, so the menus added after it are drawn on top of it.
            menuContainer.addView(contentView);
        }
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            final DropMenuTab tab = titles.get(i);
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(tab.getTitle());
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tabs without a menu ignore taps.
                    if (tab.hasMenu()) {
                        toggle(position);
                    }
                }
            });
            // Zero width with weight 1 splits the bar equally among the tabs.
            tabBar.addView(text, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabs.add(text);
            // If menuViews is shorter than titles, the missing entries are null so the two lists
            // stay aligned by index. Menu views beyond the number of titles are ignored.
            View menu = i < menuViews.size() ? menuViews.get(i) : null;
            menus.add(menu);
            if (menu != null) {
                if (menu.getParent() instanceof ViewGroup) {
                    ((ViewGroup) menu.getParent()).removeView(menu);
                }
                menu.setVisibility(GONE);
                menuContainer.addView(menu);
            }
        }
    }

    public void setOnDropDownMenuCallBack(OnDropDownMenuCallBack callBack) {
        this.callBack = callBack;
    }

    public void setTabText(int position, String text) {
        // position must be a valid tab index. The callback is told even when the text is
        // unchanged.
        tabs.get(position).setText(text);
        if (callBack != null) {
            callBack.onTitleSelected(position, text);
        }
    }

    private void toggle(int position) {
        // Tapping the open tab closes it. Tapping another tab closes the current one and then
        // opens the new one, so the callback sees false and then true.
        if (openPosition == position) {
            closeMenu();
            return;
        }
        closeMenu();
        View menu = menus.get(position);
        if (menu != null) {
            menu.setVisibility(VISIBLE);
        }
        // The frame is shown even when this tab's menu entry is null. Only the mask and any
        // content view then appear.
        menuContainer.setVisibility(VISIBLE);
        tabs.get(position).setSelected(true);
        openPosition = position;
        if (callBack != null) {
            callBack.onMenuToggled(position, true);
        }
    }

    public void closeMenu() {
        if (openPosition < 0) {
            return;
        }
        // openPosition is cleared before the callback runs, so a callback that calls closeMenu
        // again returns at once.
        int position = openPosition;
        openPosition = -1;
        View menu = menus.get(position);
        if (menu != null) {
            menu.setVisibility(GONE);
        }
        tabs.get(position).setSelected(false);
        menuContainer.setVisibility(GONE);
        if (callBack != null) {
            callBack.onMenuToggled(position, false);
        }
    }
}
