/*
 * Field-less event; posting an instance is the whole signal.
 */
package com.talbenex.framework.eventbus;

public class FinishEvent {
	public FinishEvent() {
		
	}
}
