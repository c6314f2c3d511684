/*
 * Field-less event class; subscribers react to its type alone.
 */
package com.talbenex.framework.eventbus;

//支付成功
public class PaySuccessEvent {
	public PaySuccessEvent() {
		super();
	}	
}
