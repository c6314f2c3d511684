/*
 * Holds one string flag, isShowRecommend, read and written through a plain getter and setter.
 */
package com.talbenex.xianmao.framework.model.newversion.user;

public class UserConfigBean {
    
    private String isShowRecommend;

    public String getIsShowRecommend() {
        return isShowRecommend;
    }

    public void setIsShowRecommend(String isShowRecommend) {
        this.isShowRecommend = isShowRecommend;
    }
}
