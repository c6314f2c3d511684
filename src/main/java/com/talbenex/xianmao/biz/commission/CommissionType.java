/*
 * Consignment list types with codes 0–3. fromCode maps a code back to its type and returns NONE
 * for an unknown code.
 */
package com.talbenex.xianmao.biz.commission;

public enum CommissionType {

    /**
     * 未知
     */
    NONE(0),

    /**
     * 鉴定中
     */
    CHECK(1),

    /**
     * 寄售中
     */
    SOLD(2),

    /**
     * 未结算
     */
    UN_FINISHED(3);

    private int code = 0;

    CommissionType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public static CommissionType fromCode(int code) {
        for(CommissionType t : values())
            if (t.getCode() == code)
                return t;
        return NONE;
    }
}
