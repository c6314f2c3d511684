/*
 * Field-less event; its class alone identifies the signal to subscribers.
 */
package com.talbenex.framework.eventbus;

public class RechargeEvent {
	public RechargeEvent() {
		super();
	}	
}
