/*
 * Plain holder for a publish check result: a message, an int pop value, a button URL and button
 * text, and an int qualification, each with a getter and setter.
 */
package com.talbenex.xianmao.framework.model.publish;

/**
 * 发布商品回传结果
 */
public class PublishCheckResult {

    private String msg;
    /**
     * Nothing here checks or limits pop or qualification; if they are never set they stay at 0.
     */
    private int pop;
    private String buttonUrl;
    private String buttonTxt;
    private int qualification;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPop() {
        return pop;
    }

    public void setPop(int pop) {
        this.pop = pop;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public String getButtonTxt() {
        return buttonTxt;
    }

    public void setButtonTxt(String buttonTxt) {
        this.buttonTxt = buttonTxt;
    }

    public int getQualification() {
        return qualification;
    }

    public void setQualification(int qualification) {
        this.qualification = qualification;
    }
}
