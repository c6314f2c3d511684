/*
 * Event that carries one public int id, set by the constructor.
 */
package com.talbenex.framework.eventbus;

public class EventLogout {

	public int id;

	public EventLogout(int id) {
		super();
		this.id = id;
	}
	
	
}
