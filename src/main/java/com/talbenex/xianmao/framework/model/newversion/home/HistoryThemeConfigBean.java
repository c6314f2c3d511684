package com.talbenex.xianmao.framework.model.newversion.home;

import java.util.List;

/**
 * One page of earlier themes.
 */
public class HistoryThemeConfigBean {
    private ThemeHisPageBean themeHisPage;

    public ThemeHisPageBean getThemeHisPage() {
        return themeHisPage;
    }

    public static class ThemeHisPageBean {
        private boolean last;
        private List<ThemeConfigListBean> content;

        public boolean isLast() {
            return last;
        }

        public List<ThemeConfigListBean> getContent() {
            return content;
        }
    }
}
