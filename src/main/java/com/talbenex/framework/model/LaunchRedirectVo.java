/*
 * Serializable holder for a launch-time redirect: a duration in seconds, the redirect details and
 * an absolute expiry timestamp. The class does not derive one time from the other, so each is set
 * separately. It declares no serialVersionUID, so Java computes one from the class shape.
 */
package com.talbenex.framework.model;

import java.io.Serializable;

public class LaunchRedirectVo implements Serializable {
    private long expire_seconds;//有效播放时间
    private RedirectVo redirect_info;//跳转信息
    private long expire_timestamp;//过期时间

    public long getExpire_seconds() {
        return expire_seconds;
    }

    public long getExpire_timestamp() {
        return expire_timestamp;
    }

    public RedirectVo getRedirect_info() {
        return redirect_info;
    }

    public void setExpire_seconds(long expire_seconds) {
        this.expire_seconds = expire_seconds;
    }

    public void setExpire_timestamp(long expire_timestamp) {
        this.expire_timestamp = expire_timestamp;
    }

    public void setRedirect_info(RedirectVo redirect_info) {
        this.redirect_info = redirect_info;
    }
}
