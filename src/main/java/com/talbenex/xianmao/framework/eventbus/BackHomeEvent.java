package com.talbenex.xianmao.framework.eventbus;

/**
 * 返回首页
 */

public class BackHomeEvent {
}
