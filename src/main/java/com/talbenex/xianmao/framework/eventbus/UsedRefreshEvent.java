package com.talbenex.xianmao.framework.eventbus;

/**
 * 数据中心 刷新界面
 */

public class UsedRefreshEvent {
}
