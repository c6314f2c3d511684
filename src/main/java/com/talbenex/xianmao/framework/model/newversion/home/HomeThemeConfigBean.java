/*
 * Holds a list of ThemeConfigListBean entries; the setter stores the given reference and the
 * getter returns it unchanged, with no copy.
 */
package com.talbenex.xianmao.framework.model.newversion.home;

import java.util.List;

public class HomeThemeConfigBean {
    private List<ThemeConfigListBean> themeConfigList;
    public List<ThemeConfigListBean> getThemeConfigList() {
        return themeConfigList;
    }
    public void setThemeConfigList(List<ThemeConfigListBean> themeConfigList) {
        this.themeConfigList = themeConfigList;
    }
}
