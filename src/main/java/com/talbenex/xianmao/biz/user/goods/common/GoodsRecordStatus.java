/*
 * Kinds of goods record, each holding an int from 0 to 4 that fromValue turns back into the
 * constant.
 */
package com.talbenex.xianmao.biz.user.goods.common;

public enum GoodsRecordStatus {
    NONE(0),

    //已发布
    PUBLISH(1),

    //已买入
    BOUGHT(2),

    //已卖出
    SOLD(3),

    // 回收中的竞拍
    RECOVERY_BID(4);

    private int value = 0;

    GoodsRecordStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constants mirror the enum values so they can serve as case labels in fromValue.
     */
    class GoodsRecordStatusCodes {
        static final int NONE_CODE = 0;
        static final int PUBLISH_CODE = 1;
        static final int BOUGHT_CODE = 2;
        static final int SOLD_CODE = 3;
        static final int RECOVERY_BID_CODE = 4;
    }

    /**
     * Any code outside 0 to 4 returns NONE, the same result as code 0. For example, fromValue(7)
     * is NONE.
     */
    public static GoodsRecordStatus fromValue(int code) {
        switch (code) {
            case GoodsRecordStatusCodes.NONE_CODE:
                return NONE;
            case GoodsRecordStatusCodes.PUBLISH_CODE:
                return PUBLISH;
            case GoodsRecordStatusCodes.BOUGHT_CODE:
                return BOUGHT;
            case GoodsRecordStatusCodes.SOLD_CODE:
                return SOLD;
            case GoodsRecordStatusCodes.RECOVERY_BID_CODE:
                return RECOVERY_BID;
            default:
                return NONE;
        }
    }

}
