/*
 * Empty marker event type; its class alone carries the meaning, with no data attached.
 */
package com.talbenex.xianmao.framework.eventbus;

public class FinishEvent {
}
