/*
 * Bean for one tab of chat reply templates: the adviser id, tab id, status and title, plus the
 * list of ReplyBanner entries shown under that tab. The getters and setters only store and return
 * values, with no checks.
 */
package com.talbenex.framework.model.chat;

import com.talbenex.xianmao.framework.model.chat.ReplyBanner;
import java.util.List;

/**
 * app聊天回复模板banner列表-具体对像内容
 */
public class ReplyBannerDetail {


    private int adviserId;
    private int id;
    private List<ReplyBanner> replyList;
    private int status;
    private String tabTitle;



    public int getAdviserId() {
        return adviserId;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this bean; it is null until setReplyList is called.
     */
    public List<ReplyBanner> getReplyList() {
        return replyList;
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

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list appear
     * here too.
     */
    public void setReplyList(List<ReplyBanner> replyList) {
        this.replyList = replyList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }
}
