/*
 * Carries the result of a third-party unbind request: a type code, the id of the user that was
 * unbound, and a message, each with a plain getter and setter.
 */
package com.talbenex.xianmao.framework.model;

/**
 * 第三方返回结果
 */
public class UnBindThirdVo {

    private int type;
    private int unbind_userId;
    private String message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnbind_userId() {
        return unbind_userId;
    }

    public void setUnbind_userId(int unbind_userId) {
        this.unbind_userId = unbind_userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
