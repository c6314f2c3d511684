/*
 * Field-less event class with only a no-argument constructor.
 */
package com.talbenex.framework.eventbus;

public class UsedRefreshEvent {

	public UsedRefreshEvent() {
		super();
	}
}
