/*
 * Event object that carries one MyCommissionVo, given at construction and replaceable later
 * through its setter, for subscribers to read.
 */
package com.talbenex.framework.eventbus;

import com.talbenex.framework.model.commission.MyCommissionVo;

public class CommissionDeleteEvent {

	private MyCommissionVo commissionVo;

	public CommissionDeleteEvent(MyCommissionVo commissionVo) {
		super();
		this.commissionVo = commissionVo;
	}

	public MyCommissionVo getCommissionVo() {
		return commissionVo;
	}

	public void setCommissionVo(MyCommissionVo commissionVo) {
		this.commissionVo = commissionVo;
	}

	
}
