/*
 * Holds a list of RecoConfigListBean entries, each a flat set of getters and setters with no
 * logic. Its String type, int correlationId and URL strings are stored exactly as given, with no
 * parsing or check.
 */
package com.talbenex.xianmao.framework.model.newversion.home;

import java.util.List;

/**
 * Tabs of the home screen: type "1" is a category, "2" a brand (correlationId names it).
 */
public class HomeRecoConfigBean {
    private List<RecoConfigListBean> recoConfigList;

    public List<RecoConfigListBean> getRecoConfigList() {
        return recoConfigList;
    }

    public void setRecoConfigList(List<RecoConfigListBean> recoConfigList) {
        this.recoConfigList = recoConfigList;
    }

    public static class RecoConfigListBean {
        private int id;
        private String title;
        /**
         * A String, so "1" and the number 1 differ, and checks need "1".equals(type); == on
         * strings compares identity, not text.
         */
        private String type;
        /**
         * A primitive int, so an absent value reads as 0 and cannot be told apart from a real id
         * of 0.
         */
        private int correlationId;
        private String iconUrl;
        private String triggerUrl;
        /**
         * Kept as a free-form String; this class applies no parsing or check to it.
         */
        private String fitPeople;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public void setType(String type) {
            this.type = type;
        }

        public int getCorrelationId() {
            return correlationId;
        }

        public void setCorrelationId(int correlationId) {
            this.correlationId = correlationId;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getTriggerUrl() {
            return triggerUrl;
        }

        public void setTriggerUrl(String triggerUrl) {
            this.triggerUrl = triggerUrl;
        }

        public String getFitPeople() {
            return fitPeople;
        }

        public void setFitPeople(String fitPeople) {
            this.fitPeople = fitPeople;
        }
    }
}
