/*
 * Order stages carrying integer values, with two lookups from an integer back to a stage and
 * getRecordCode for the reverse direction. NONE and ALL share value 0, so getValue cannot tell
 * them apart, and both lookups return ALL for 0.
 */
package com.talbenex.xianmao.biz.user.goods.common;

/**
 * 商品订单流程
 *
 */
public enum GoodsOrderStage {

    NONE(0),

    ALL(0),

    SEND(1),

    AD(2),

    SUCCESS(4),

    CLOSE(5),

    RECEIVE(3);

    private int value;

    GoodsOrderStage(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps values 1 to 5 onto the matching code constants; value 0, used by NONE and ALL, falls
     * through and returns 0. Since each code equals its value, the result equals getValue for
     * every stage.
     */
    public int getRecordCode() {
        int code = 0;
        switch (value) {
            case 1:
                code = GoodsOrderStageCodes.SEND_CODE;
                break;
            case 2:
                code = GoodsOrderStageCodes.AD_CODE;
                break;
            case 3:
                code = GoodsOrderStageCodes.RECEIVE_CODE;
                break;
            case 4:
                code = GoodsOrderStageCodes.SUCCESS_CODE;
                break;
            case 5:
                code = GoodsOrderStageCodes.CLOSE_CODE;
                break;
        }
        return code;
    }

    public class GoodsOrderStageCodes {
        public static final int ALL_CODE = 0;
        public static final int NONE_CODE = 0;
        public static final int SEND_CODE = 1;
        public static final int SUCCESS_CODE = 4;
        public static final int CLOSE_CODE = 5;
        public static final int AD_CODE = 2;
        public static final int RECEIVE_CODE = 3;
    }

    /**
     * Handles 0, 1, 2, 4 and 5. Code 3 and any unknown code give NONE, so fromValue(3) is NONE
     * whereas fromCode(3) is RECEIVE.
     */
    public static GoodsOrderStage fromValue(int code) {
        switch (code) {
            case GoodsOrderStageCodes.ALL_CODE:
                return ALL;
            case GoodsOrderStageCodes.SEND_CODE:
                return SEND;
            case GoodsOrderStageCodes.AD_CODE:
                return AD;
            case GoodsOrderStageCodes.SUCCESS_CODE:
                return SUCCESS;
            case GoodsOrderStageCodes.CLOSE_CODE:
                return CLOSE;
        }
        return NONE;
    }

    /**
     * Same as fromValue except that 3 maps to RECEIVE; unknown codes give NONE.
     */
    public static GoodsOrderStage fromCode(int code) {
        switch (code) {
            case GoodsOrderStageCodes.ALL_CODE:
                return ALL;
            case GoodsOrderStageCodes.SEND_CODE:
                return SEND;
            case GoodsOrderStageCodes.AD_CODE:
                return AD;
            case GoodsOrderStageCodes.SUCCESS_CODE:
                return SUCCESS;
            case GoodsOrderStageCodes.CLOSE_CODE:
                return CLOSE;
            case GoodsOrderStageCodes.RECEIVE_CODE:
                return RECEIVE;
        }
        return NONE;
    }
}
