package com.talbenex.xianmao.framework.eventbus;

/**
 * 广场等Fragment待处理委托变更Event
 */

public class CommissionGoodsEventChange {
}
