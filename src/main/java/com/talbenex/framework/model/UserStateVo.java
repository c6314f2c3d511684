/*
 * Holds eight int values: a user id plus bought, consign, enjoy, fans, follow, goods and sold.
 * Each value has a plain getter and setter with no checks, so every value stays 0 until it is set.
 */
package com.talbenex.framework.model;

/**
 * Unlike UserInfoVo, this class is neither Parcelable nor Serializable, so it cannot be put into
 * an Intent extra as it is.
 */
public class UserStateVo {
    private int bought;
    private int consign;
    private int enjoy;
    private int fans;
    private int follow;
    private int goods;
    private int sold;
    private int user_id;


    public int getBought() {
        return bought;
    }

    public int getConsign() {
        return consign;
    }

    public int getEnjoy() {
        return enjoy;
    }

    public int getFans() {
        return fans;
    }

    public int getFollow() {
        return follow;
    }

    public int getGoods() {
        return goods;
    }

    public int getSold() {
        return sold;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setBought(int bought) {
        this.bought = bought;
    }

    public void setConsign(int consign) {
        this.consign = consign;
    }

    public void setEnjoy(int enjoy) {
        this.enjoy = enjoy;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setGoods(int goods) {
        this.goods = goods;
    }

    public void setSold(int sold) {
        this.sold = sold;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
