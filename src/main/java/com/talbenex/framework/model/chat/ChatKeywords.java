/*
 * Bean for one tab of canned chat phrases, holding an adviser id, its own id, a status and a tab
 * title; it carries the same four fields as ReplyBannerDetail but without a reply list.
 */
package com.talbenex.framework.model.chat;

/**
 * <b>功能说明:</b> 话术bean
 */

public class ChatKeywords {



    private int adviserId;
    private int id;
    /**
     * Plain int with no range check here; it is 0 until set.
     */
    private int status;
    private String tabTitle;

    public int getAdviserId() {
        return adviserId;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setAdviserId(int adviserId) {
        this.adviserId = adviserId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }
}
