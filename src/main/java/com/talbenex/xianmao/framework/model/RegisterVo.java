/*
 * Holds a session token, the user's profile, an EmUserVo, counts for the cart and for orders
 * waiting to ship, third-party information, and a flag for whether the username may be changed,
 * all kept together behind plain accessors.
 */
package com.talbenex.xianmao.framework.model;

import com.talbenex.framework.model.EmUserVo;
public class RegisterVo {

    /**
     * Starts null until set.
     */
    private String token;

    // 是否可修改用户名 0否 1可以
    private int modify_username_enable = 1;

    private UserInfoVo user;
    private EmUserVo emuser;
    /**
     * Both counts start at 0 and are stored as given, with no range check.
     */
    private int cart_goods_num;//购物车数量
    private int consign_order_num;//待发货订单数量
    private ThirdPartyVo third_party;

    /**
     * Returns 1 unless set otherwise, because the field starts at 1 while the other int fields
     * here start at 0.
     */
    public int getModify_username_enable() {
        return modify_username_enable;
    }

    public void setModify_username_enable(int modify_username_enable) {
        this.modify_username_enable = modify_username_enable;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfoVo getUser() {
        return user;
    }

    public void setUser(UserInfoVo user) {
        this.user = user;
    }

    public EmUserVo getEmuser() {
        return emuser;
    }

    public void setEmuser(EmUserVo emuser) {
        this.emuser = emuser;
    }

    public int getCart_goods_num() {
        return cart_goods_num;
    }

    public void setCart_goods_num(int cart_goods_num) {
        this.cart_goods_num = cart_goods_num;
    }

    public int getConsign_order_num() {
        return consign_order_num;
    }

    public void setConsign_order_num(int consign_order_num) {
        this.consign_order_num = consign_order_num;
    }

    /**
     * Null until set; callers must check before use.
     */
    public ThirdPartyVo getThird_party() {
        return third_party;
    }

    public void setThird_party(ThirdPartyVo third_party) {
        this.third_party = third_party;
    }
}
