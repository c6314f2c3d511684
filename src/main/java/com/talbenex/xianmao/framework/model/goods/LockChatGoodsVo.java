/*
 * Extends ChatGoodsVo with an OrderLockInfo reference and an int status. Both fields are
 * protected, so subclasses can read or set them without going through the accessors.
 */
package com.talbenex.xianmao.framework.model.goods;

import com.talbenex.xianmao.framework.model.ChatGoodsVo;
import com.talbenex.xianmao.framework.model.OrderLockInfo;

public class LockChatGoodsVo extends ChatGoodsVo {

	protected OrderLockInfo lockInfo;
    protected int           status;

	public OrderLockInfo getLockInfo() {
		return lockInfo;
	}

	public void setLockInfo(OrderLockInfo lockInfo) {
		this.lockInfo = lockInfo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
