package com.talbenex.xianmao.framework.eventbus;

/**
 * 充值
 */

public class RechargeEvent {
}
