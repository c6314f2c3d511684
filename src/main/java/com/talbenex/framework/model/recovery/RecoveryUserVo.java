/*
 * Describes a recovery user with ids, contact fields, two push permissions and two numeric limits,
 * all as independent mutable fields. No setter validates a value or relates it to another, so this
 * class does not cap recoveryNum by pushMaxNum, and the push flags can take any int.
 */
package com.talbenex.framework.model.recovery;

import java.io.Serializable;

/**
 * 功能描述: 回收用户信息
 */
public class RecoveryUserVo implements Serializable {
    private int status;
    /**
     * userId, categoryId and brandId are ints that default to 0, so an unset id cannot be told
     * apart from an id of 0.
     */
    private int userId;
    private int categoryId;
    /**
     * isCanPush and isCanEvenPush are separate ints, and setting one never changes the other.
     */
    private int isCanPush;
    private int isCanEvenPush;
    private int brandId;
    private String username;
    private String avatar;
    /**
     * Kept as a String, so leading zeros and symbols stay exactly as set.
     */
    private String phone;
    private int recoveryNum;
    private int pushMaxNum;

    public String getAvatar() {
        return avatar;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getIsCanEvenPush() {
        return isCanEvenPush;
    }

    public int getIsCanPush() {
        return isCanPush;
    }

    public String getPhone() {
        return phone;
    }

    public int getPushMaxNum() {
        return pushMaxNum;
    }

    public int getRecoveryNum() {
        return recoveryNum;
    }

    public int getStatus() {
        return status;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setIsCanEvenPush(int isCanEvenPush) {
        this.isCanEvenPush = isCanEvenPush;
    }

    public void setIsCanPush(int isCanPush) {
        this.isCanPush = isCanPush;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPushMaxNum(int pushMaxNum) {
        this.pushMaxNum = pushMaxNum;
    }

    public void setRecoveryNum(int recoveryNum) {
        this.recoveryNum = recoveryNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
