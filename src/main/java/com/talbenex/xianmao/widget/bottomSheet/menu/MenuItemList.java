package com.talbenex.xianmao.widget.bottomSheet.menu;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;

/**
 * A menu not attached to any window, for inflating a menu resource into a list of items.
 */
public class MenuItemList extends MenuBuilder {

    public MenuItemList(Context context) {
        super(context);
    }
}
