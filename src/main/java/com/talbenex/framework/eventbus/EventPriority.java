/*
 * Holds one shared integer constant and has no instance state.
 */
package com.talbenex.framework.eventbus;

public class EventPriority {

    public static final int EVENT_HIGH_PRIORITY = 1000;

}
