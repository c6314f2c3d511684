package com.talbenex.xianmao.framework.model.newversion.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Home channels after the home page itself: one pager tab each (type 1 = category, 2 = brand).
 */
public class HomeRecoConfigBean {
    private List<RecoConfigListBean> recoConfigList = new ArrayList<>();

    public List<RecoConfigListBean> getRecoConfigList() {
        return recoConfigList;
    }

    public static class RecoConfigListBean {
        private int id;
        private String title;
        private String type;
        private int correlationId;
        private String iconUrl;
        private String triggerUrl;
        private String fitPeople;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public int getCorrelationId() {
            return correlationId;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getTriggerUrl() {
            return triggerUrl;
        }

        public String getFitPeople() {
            return fitPeople;
        }
    }
}
