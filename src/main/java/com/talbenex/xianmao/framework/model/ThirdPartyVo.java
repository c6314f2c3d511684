/*
 * Serializable, read-only record of a user id, a username and an icon URL; unlike several sibling
 * models, it has no setters and no Parcelable support.
 */
package com.talbenex.xianmao.framework.model;

import java.io.Serializable;

public class ThirdPartyVo implements Serializable {
    private int user_id;
    private String username;
    private String icon_url;

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
