package com.talbenex.xianmao.widget.dropmenu.model;

/**
 * One tab of a SimpleDropMenu: its title, and whether tapping it opens its menu.
 */
public class DropMenuTab {

    private String title;
    private boolean hasMenu;

    public DropMenuTab(String title, boolean hasMenu) {
        this.title = title;
        this.hasMenu = hasMenu;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasMenu() {
        return hasMenu;
    }
}
