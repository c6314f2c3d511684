/*
 * Groups what a user detail view needs: a contact type code, the user's info, the store info and a
 * list of pictures. Each is reached through plain getters and setters, with no logic between them.
 */
package com.talbenex.xianmao.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so Java serialization also has to handle the nested user, store and picture
 * objects.
 */
public class UserDetailInfoVo implements Serializable {
    private int contactType;//联系方式
    private UserInfoVo user_info;
    private StoreInfoVo store_info;
    /**
     * Holds null until setGallary is called, so callers that loop over it should check it first.
     */
    private List<PictureVo> gallary;

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public UserInfoVo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoVo user_info) {
        this.user_info = user_info;
    }

    public StoreInfoVo getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreInfoVo store_info) {
        this.store_info = store_info;
    }

    public List<PictureVo> getGallary() {
        return gallary;
    }

    public void setGallary(List<PictureVo> gallary) {
        this.gallary = gallary;
    }
}
