/*
 * Sale statuses of a goods row with values 0 to 3. GoodsActionHelper.setupButtons switches on the
 * same codes to pick a row's buttons.
 */
package com.talbenex.xianmao.biz.user.goods.common;

/**
 * 商品销售状态
 *
 */
public enum GoodsSaleStatus {

    ALL(0),
    ON_SALE(1),
    SOLD_OUT(2),
    CHECK(3);

    private int value = 0;

    GoodsSaleStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Case-label constants equal to the enum values, used by fromValue and by setupButtons.
     */
    class GoodsSaleStatusCodes {
        static final int ALL_CODE = 0;
        static final int ON_SALE_CODE = 1;
        static final int SOLD_OUT_CODE = 2;
        static final int CHECK_CODE = 3;
    }

    /**
     * Codes outside 0 to 3 map to ALL.
     */
    public static GoodsSaleStatus fromValue(int code) {
        switch (code) {
            case GoodsSaleStatusCodes.ALL_CODE:
                return ALL;
            case GoodsSaleStatusCodes.ON_SALE_CODE:
                return ON_SALE;
            case GoodsSaleStatusCodes.SOLD_OUT_CODE:
                return SOLD_OUT;
            case GoodsSaleStatusCodes.CHECK_CODE:
                return CHECK;
            default:
                return ALL;
        }
    }

    /**
     * Returns the same number as getValue.
     */
    public int getCode() {
        return this.value;
    }
}
