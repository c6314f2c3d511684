/*
 * Read-only theme entry with a String themeId, two icon URLs and a trigger URL; with no setters,
 * the fields stay null unless filled reflectively.
 */
package com.talbenex.xianmao.framework.model.newversion.home;

public class ThemeConfigListBean {
    private String themeId;
    private String iconUrl;
    private String minIconUrl;
    private String triggerUrl;

    public String getThemeId() {
        return themeId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMinIconUrl() {
        return minIconUrl;
    }

    public String getTriggerUrl() {
        return triggerUrl;
    }
}
