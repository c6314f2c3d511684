/*
 * Holds one shared int constant, 1000, named as a high event priority.
 */
package com.talbenex.xianmao.framework.eventbus;

public class EventPriority {
    public static final int EVENT_HIGH_PRIORITY = 1000;
}
