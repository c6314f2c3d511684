/*
 * Collects a token, a user id, a user name and an avatar through setters only; no getter is
 * declared, so nothing in this class reads the values back.
 */
package com.talbenex.xianmao.framework.model;

/**
 * 传给网页的用户信息
 */
public class GetUserInfoVo {
    private String token;
    private int user_id;
    private String user_name;
    private String avatar;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
