/*
 * Event object that carries a single string, given at construction and changeable through its
 * setter.
 */
package com.talbenex.framework.eventbus;

public class EventChangeFont {

	private String front;

	public EventChangeFont(String front) {
		super();
		this.front = front;
	}

	public String getFront() {
		return front;
	}

	public void setFront(String front) {
		this.front = front;
	}

	
}
