/*
 * Holds one user's fields: avatar, username, numeric id and type, plus a separate em_ username and
 * password pair. It has only getters and setters and no serialization of its own. Ints start at 0
 * and strings at null.
 */
package com.talbenex.framework.model;

public class EmUserVo {

    /**
     * A value meant for user_type. No method in this class compares user_type against it.
     */
    public final static int ADVISER = 2;

    private String avatar;
    private String em_password;
    private String em_username;
    private int user_id;
    private int user_type;
    private String username;


    public String getAvatar(){
        return this.avatar;
    }
    public String getEm_password(){
        return this.em_password;
    }
    public String getEm_username(){
        return this.em_username;
    }
    public int getUser_id(){
        return this.user_id;
    }
    public int getUser_type(){
        return this.user_type;
    }
    public String getUsername(){
        return this.username;
    }
    public void setAvatar(String avatar){
        this.avatar = avatar;
    }
    public void setEm_password(String em_password){
        this.em_password = em_password;
    }
    public void setEm_username(String em_username){
        this.em_username = em_username;
    }
    public void setUser_id(int user_id){
        this.user_id = user_id;
    }
    public void setUser_type(int user_type){
        this.user_type = user_type;
    }
    public void setUsername(String username){
        this.username = username;
    }
}
