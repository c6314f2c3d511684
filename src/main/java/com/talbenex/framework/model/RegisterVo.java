/*
 * Groups a token, an EmUserVo, a UserInfoVo, third-party data and three int values, each set and
 * read through plain accessors.
 */
package com.talbenex.framework.model;

import com.talbenex.xianmao.framework.model.ThirdPartyVo;
public class RegisterVo {

    /**
     * Null until set; nothing here checks or formats it.
     */
    private String token;
    private EmUserVo emuser;
    private UserInfoVo user;
    /**
     * ThirdPartyVo is imported from the xianmao package; it stays null when no value is set.
     */
    private ThirdPartyVo third_party;
    private int cart_goods_num;
    private int consign_order_num;
    /**
     * The only field with a non-zero default: an instance never given a value reports 1, while the
     * two counts report 0.
     */
    private int modify_username_enable = 1;

    public int getCart_goods_num() {
        return cart_goods_num;
    }

    public int getConsign_order_num() {
        return consign_order_num;
    }

    public EmUserVo getEmuser() {
        return emuser;
    }

    public int getModify_username_enable() {
        return modify_username_enable;
    }

    public ThirdPartyVo getThird_party() {
        return third_party;
    }

    public String getToken() {
        return token;
    }

    public UserInfoVo getUser() {
        return user;
    }

    public void setCart_goods_num(int cart_goods_num) {
        this.cart_goods_num = cart_goods_num;
    }

    public void setConsign_order_num(int consign_order_num) {
        this.consign_order_num = consign_order_num;
    }

    public void setEmuser(EmUserVo emuser) {
        this.emuser = emuser;
    }

    public void setModify_username_enable(int modify_username_enable) {
        this.modify_username_enable = modify_username_enable;
    }

    public void setThird_party(ThirdPartyVo third_party) {
        this.third_party = third_party;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(UserInfoVo user) {
        this.user = user;
    }
}
