/*
 * Event object that carries one MyCommissionVo, set by the constructor and replaceable through the
 * setter, so a receiver can read which pending commission the deletion concerns.
 */
package com.talbenex.xianmao.framework.eventbus;

import com.talbenex.xianmao.framework.model.commission.MyCommissionVo;

/**
 * 府衙待处理委托 删除事件
 */

public class CommissionDeleteEvent {

    private MyCommissionVo commissionVo;

    public CommissionDeleteEvent(MyCommissionVo commissionVo) {
        this.commissionVo = commissionVo;
    }

    public MyCommissionVo getCommissionVo() {
        return commissionVo;
    }

    public void setCommissionVo(MyCommissionVo commissionVo) {
        this.commissionVo = commissionVo;
    }
}
