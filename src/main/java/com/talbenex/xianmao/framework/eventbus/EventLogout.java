/*
 * Event object carrying one public int id, set by the constructor.
 */
package com.talbenex.xianmao.framework.eventbus;

public class EventLogout {

    public int id;

    public EventLogout(int id) {
        this.id = id;
    }

}
