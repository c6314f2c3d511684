/*
 * Goods trade types with values 0 to 3; fromValue or fromCode converts an int back to the
 * constant.
 */
package com.talbenex.xianmao.biz.user.goods.common;

/**
 * 商品交易方式
 *
 */
public enum GoodsTradeType {

    ALL(0),
    BID(1),
    AUTH(2),
    CLOSE(3);

    private int value;

    GoodsTradeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Constants equal to the enum values, used as case labels.
     */
    class GoodsTradeTypeCodes {
        static final int ALL_CODE = 0;
        static final int BID_CODE = 1;
        static final int AUTH_CODE = 2;
        static final int CLOSE_CODE = 3;
    }

    /**
     * Unknown codes fall back to ALL, so fromValue(9) and fromValue(0) both give ALL.
     */
    public static GoodsTradeType fromValue(int code) {
        switch (code) {
            case GoodsTradeTypeCodes.ALL_CODE:
                return ALL;
            case GoodsTradeTypeCodes.BID_CODE:
                return BID;
            case GoodsTradeTypeCodes.AUTH_CODE:
                return AUTH;
            case GoodsTradeTypeCodes.CLOSE_CODE:
                return CLOSE;
            default:
                return ALL;
        }
    }

    /**
     * Same mapping as fromValue, including the ALL fallback.
     */
    public static GoodsTradeType fromCode(int code) {
        switch (code) {
            case GoodsTradeTypeCodes.ALL_CODE:
                return ALL;
            case GoodsTradeTypeCodes.BID_CODE:
                return BID;
            case GoodsTradeTypeCodes.AUTH_CODE:
                return AUTH;
            case GoodsTradeTypeCodes.CLOSE_CODE:
                return CLOSE;
            default:
                return ALL;
        }
    }
}
