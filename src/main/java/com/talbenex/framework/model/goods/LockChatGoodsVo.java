/*
 * Extends the chat goods model with an integer status and an order lock info object, both set and
 * read as given with no validation.
 */
package com.talbenex.framework.model.goods;

import com.talbenex.framework.model.ChatGoodsVo;
import com.talbenex.framework.model.OrderLockInfo;

public class LockChatGoodsVo extends ChatGoodsVo {
    protected int status;
    /**
     * Stays null until setLockInfo is called.
     */
    protected OrderLockInfo lockInfo;

    public OrderLockInfo getLockInfo() {
        return lockInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setLockInfo(OrderLockInfo lockInfo) {
        this.lockInfo = lockInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
