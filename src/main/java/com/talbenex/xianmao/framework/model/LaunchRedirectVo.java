/*
 * Serializable holder for a RedirectVo plus two expiry values, a duration and an absolute
 * timestamp. Nothing here relates the two or checks whether the redirect has expired, so callers
 * must do both.
 */
package com.talbenex.xianmao.framework.model;

import java.io.Serializable;

public class LaunchRedirectVo implements Serializable {

	private RedirectVo redirect_info;
	private long expire_seconds;
	/**
	 * When comparing with the device clock, divide System.currentTimeMillis() by 1000 first, since
	 * this value is in seconds.
	 */
	private long expire_timestamp; // 单为为秒

	public RedirectVo getRedirect_info() {
		return redirect_info;
	}

	public void setRedirect_info(RedirectVo redirect_info) {
		this.redirect_info = redirect_info;
	}

	public long getExpire_seconds() {
		return expire_seconds;
	}

	public void setExpire_seconds(long expire_seconds) {
		this.expire_seconds = expire_seconds;
	}

	public long getExpire_timestamp() {
		return expire_timestamp;
	}

	public void setExpire_timestamp(long expire_timestamp) {
		this.expire_timestamp = expire_timestamp;
	}

}
