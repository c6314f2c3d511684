package com.talbenex.xianmao.framework.eventbus;

/**
 * 刷新PullToRef的Event
 */

public class RefreshFinishEvent {
}
