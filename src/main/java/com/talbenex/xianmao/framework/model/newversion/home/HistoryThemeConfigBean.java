/*
 * Wraps a page of ThemeConfigListBean entries under themeHisPage, using the same content list and
 * last flag as the other paging wrappers in this model.
 */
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

    public void setThemeHisPage(ThemeHisPageBean themeHisPage) {
        this.themeHisPage = themeHisPage;
    }

    /**
     * content is null until set and last defaults to false, so a page whose flag was never set
     * reads as not the final one.
     */
    public static class ThemeHisPageBean {
        private List<ThemeConfigListBean> content;
        private boolean last;

        public List<ThemeConfigListBean> getContent() {
            return content;
        }

        public void setContent(List<ThemeConfigListBean> content) {
            this.content = content;
        }

        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }
    }
}
