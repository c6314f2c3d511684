/*
 * Enumerates nine named trade states; no behaviour is attached to them here.
 */
package com.talbenex.xianmao.biz.trade;

public enum TradeStatus {
    STATUS_NONE,
    STATUS_OK,
    STATUS_PAY,
    STATUS_PAYING,
    STATUS_NOTICE,
    STATUS_REFUND,
    STATUS_REFUND_CANCEL,
    STATUS_EXP,
    STATUS_CONFIRM
}
