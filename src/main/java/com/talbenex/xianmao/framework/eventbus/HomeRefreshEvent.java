package com.talbenex.xianmao.framework.eventbus;

/**
 * 刷新页面
 */

public class HomeRefreshEvent {
}
