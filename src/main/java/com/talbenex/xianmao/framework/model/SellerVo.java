/*
 * Groups a seller's user info with a list of RedirectVo entries as one Serializable object.
 */
package com.talbenex.xianmao.framework.model;

import java.io.Serializable;
import java.util.List;

public class SellerVo implements Serializable {
    /**
     * A fixed id keeps earlier serialized forms readable after the class changes.
     */
    private static final long serialVersionUID = 1L;

    private UserInfoVo user_info;

    private List<RedirectVo> list;

    public UserInfoVo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoVo user_info) {
        this.user_info = user_info;
    }

    public List<RedirectVo> getList() {
        return list;
    }

    public void setList(List<RedirectVo> list) {
        this.list = list;
    }
}
