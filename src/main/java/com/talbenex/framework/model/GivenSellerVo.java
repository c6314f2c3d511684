/*
 * Holds one user's data: avatar, phone, username, id, an int status, two int push flags, a maximum
 * push count and a recovery count. It exposes only getters and setters, with no parcel support and
 * no defaults, so ints start at 0 and strings at null.
 */
package com.talbenex.framework.model;

public class GivenSellerVo {

    private String avatar;
    /**
     * Int flags rather than booleans, so they can hold any int value; nothing here limits them to
     * 0 or 1.
     */
    private int isCanEvenPush;
    private int isCanPush;
    private String phone;
    /**
     * Plain ints with no range check. Nothing here ties pushMaxNum to recoveryNum or to the push
     * flags.
     */
    private int pushMaxNum;
    private int recoveryNum;
    private int status;
    private int userId;
    private String username;

    public String getAvatar(){
        return this.avatar;
    }
    public int getIsCanEvenPush(){
        return this.isCanEvenPush;
    }
    public int getIsCanPush() {
        return this.isCanPush;
    }
    public String getPhone() {
        return this.phone;
    }
    public int getPushMaxNum() {
        return this.pushMaxNum;
    }
    public int getRecoveryNum(){
        return this.recoveryNum;
    }
    public int getStatus() {
        return this.status;
    }
    public int getUserId(){
        return this.userId;
    }
    public String getUsername() {
        return this.username;
    }
    public void setAvatar(String avatar){
        this.avatar = avatar;
    }
    public void setIsCanEvenPush(int isCanEvenPush){
        this.isCanEvenPush = isCanEvenPush;
    }
    public void setIsCanPush(int isCanPush){
        this.isCanPush = isCanPush;
    }
    public void setPhone(String phone){
        this.phone = phone;
    }
    public void setPushMaxNum(int pushMaxNum){
        this.pushMaxNum = pushMaxNum;
    }
    public void setRecoveryNum(int recoveryNum){
        this.recoveryNum = recoveryNum;
    }
    public void setStatus(int status){
        this.status = status;
    }
    public void setUserId(int userId){
        this.userId = userId;
    }
    public void setUsername(String username){
        this.username = username;
    }
}
