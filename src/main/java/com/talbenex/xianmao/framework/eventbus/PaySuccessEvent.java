package com.talbenex.xianmao.framework.eventbus;

/**
 * 支付成功过
 */

public class PaySuccessEvent {
}
