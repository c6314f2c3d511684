/*
 * Event object holding a single mutable string, given at construction and readable or replaceable
 * through its accessors.
 */
package com.talbenex.xianmao.framework.eventbus;

public class EventChangeFont {
    private String front;
    public EventChangeFont(String front){
        this.front = front;
    }

    public String getFront() {
        return front;
    }

    public void setFront(String front) {
        this.front = front;
    }
}
