/*
 * Sale filters for a goods list with two integer encodings. fromValue reads the stored values (ALL
 * 10, ON_SALE 1, SOLD_OUT 0), and fromCode reads a second numbering.
 */
package com.talbenex.xianmao.biz.user.goods.common;

/**
 * 商品销售筛选条件
 *
 */
public enum GoodsSaleFilter {

    ALL(10),

    ON_SALE(1),

    SOLD_OUT(0);

    private int value;

    GoodsSaleFilter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    class GoodsSaleFilterCodes {
        static final int ALL_CODE = 10;
        static final int ON_SALE_CODE = 1;
        static final int SOLD_OUT_CODE = 0;
    }

    /**
     * Unknown values fall back to ALL.
     */
    public static GoodsSaleFilter fromValue(int code) {
        switch (code) {
            case GoodsSaleFilterCodes.ALL_CODE:
                return ALL;
            case GoodsSaleFilterCodes.ON_SALE_CODE:
                return ON_SALE;
            case GoodsSaleFilterCodes.SOLD_OUT_CODE:
                return SOLD_OUT;
            default:
                return ALL;
        }
    }

    /**
     * Follows declaration order instead of the stored values, so fromCode(0) is ALL while
     * fromValue(0) is SOLD_OUT. Unknown codes give ALL.
     */
    public static GoodsSaleFilter fromCode(int code) {
        switch (code) {
            case 0:
                return ALL;
            case 1:
                return ON_SALE;
            case 2:
                return SOLD_OUT;
            default:
                return ALL;
        }
    }
}
