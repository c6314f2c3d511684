// Stand-in for FlycoTabLayout (com.flyco.tablayout, not served; the app used a fork whose tabs can
// also carry icon drawables and be hidden): one tab's title and icons.
package com.flyco.tablayout.listener;

import android.graphics.drawable.Drawable;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();

    /** Selected icon as a drawable; when null the resource icon is shown. */
    Drawable getTabSelectedDrawable();

    /** Unselected icon as a drawable; when null the resource icon is shown. */
    Drawable getTabUnselectedDrawable();

    /** A large icon is drawn taller and without the title under it. */
    boolean isIconLarge();

    void setTabSelectedDrawable(Drawable drawable);

    void setTabUnselectedDrawable(Drawable drawable);

    boolean isTabVisible();

    void setTabVisible(boolean visible);
}
