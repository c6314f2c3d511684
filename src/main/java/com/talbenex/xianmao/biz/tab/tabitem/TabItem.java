/*
 * Holds a tab's title, icon resource ids, optional icon drawables and visibility. The resource ids
 * are fixed at construction, while the drawables, and the large-icon flag computed from the
 * selected one, are set later through the setters.
 */
package com.talbenex.xianmao.biz.tab.tabitem;

import android.graphics.drawable.Drawable;

import com.talbenex.widget.units.CommonUtils;
import com.talbenex.xianmao.AdApplication;
import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * FlycoTabLayout的Tab项，包含标题及选中/未选中图标（资源或Drawable），支持显示/隐藏。
 * 选中图标高度不小于35dp时视为大图标。
 */
public class TabItem implements CustomTabEntity {
    /**
     * 大图标的最小高度（单位dp）
     */
    private final static int ICON_MIN_HEIGHT_DP = 35;
    /**
     * Drawables are kept apart from the resource ids; their getters return null until the matching
     * setter is called.
     */
    private Drawable selectedIcon;
    private Drawable unselectedIcon;

    public String title;
    public int selectedIconRes;
    public int unselectedIconRes;

    /**
     * Recomputed only in setTabSelectedDrawable; the unselected drawable never affects it.
     */
    private boolean iconLarge;
    /**
     * A tab stays visible until setTabVisible(false) is called.
     */
    private boolean visible = true;

    /**
     * No drawables are set here, so isIconLarge stays false until setTabSelectedDrawable receives
     * a tall enough drawable.
     */
    public TabItem(String title, int selectedIconRes, int unselectedIconRes) {
        this.title = title;
        this.selectedIconRes = selectedIconRes;
        this.unselectedIconRes = unselectedIconRes;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIconRes;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIconRes;
    }

    @Override
    public Drawable getTabSelectedDrawable() {
        return selectedIcon;
    }

    @Override
    public Drawable getTabUnselectedDrawable() {
        return unselectedIcon;
    }

    @Override
    public boolean isIconLarge() {
        return iconLarge;
    }

    @Override
    public void setTabSelectedDrawable(Drawable drawable) {
        this.selectedIcon = drawable;
        // Heights are compared in pixels: at density 3.0 the 35dp threshold is 105px, so a
        // 120px-tall icon counts as large. A null or smaller drawable clears the flag.
        iconLarge = selectedIcon != null && selectedIcon.getIntrinsicHeight()
                >= CommonUtils.dpToPx(AdApplication.getInstance(),ICON_MIN_HEIGHT_DP);
    }

    @Override
    public void setTabUnselectedDrawable(Drawable drawable) {
        this.unselectedIcon = drawable;
    }

    @Override
    public boolean isTabVisible() {
        return visible;
    }

    @Override
    public void setTabVisible(boolean visible) {
        this.visible = visible;
    }
}
