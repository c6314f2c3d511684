/*
 * Bundles the outcome of a check: a message, two int codes named pop and qualification, and a
 * button's text and URL, each stored and returned unchanged.
 */
package com.talbenex.framework.model.publish;

/**
 * 功能描述: 发布商品校验结果信息
 */
public class PublishCheckResult {
    private String msg;
    /**
     * Int fields default to 0, so an unset pop or qualification reads as 0.
     */
    private int pop;
    private int qualification;
    private String buttonTxt;
    private String buttonUrl;

    public String getButtonTxt() {
        return buttonTxt;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String getMsg() {
        return msg;
    }

    public int getPop() {
        return pop;
    }

    public int getQualification() {
        return qualification;
    }

    public void setButtonTxt(String buttonTxt) {
        this.buttonTxt = buttonTxt;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPop(int pop) {
        this.pop = pop;
    }

    public void setQualification(int qualification) {
        this.qualification = qualification;
    }
}
