/*
 * Order statuses in two groups, plain and service, each holding a type and a per-group code. Both
 * lookups walk values() in declaration order, so the order of the constants matters.
 */
package com.talbenex.xianmao.biz.user.goods.common;

public enum OrderStatus {

    NONE(1, -1),
    ALL(1, 0),
    PAY(7, 1),//待付款
    SEND(2, 2),//待发货
    DELIVER(4, 3),//待收货
    FINISH(6, 4),//已完成
    CLOSE(5, 5),//已关闭

    SERVICE_ALL(1, 0),
    SERVICE_SEND(2, 1),//待发货
    SERVICE_AD(3, 2),//待鉴定
    SERVICE_DELIVER(4, 3),//待收货
    SERVICE_CLOSE(5, 4),//退货关闭

    ;

    private int type;
    private int code;

    private OrderStatus(int type, int code) {
        this.type = type;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the code-th constant, counting from 0, whose type equals type, with NONE replaced by
     * ALL. For example, type 1 matches NONE, ALL and SERVICE_ALL, so codes 0 and 1 give ALL and
     * code 2 gives SERVICE_ALL. No match gives NONE.
     */
    public static OrderStatus findByType(int type, int code) {
        for (OrderStatus os : OrderStatus.values()) {
            if (os.type == type) {
                if (code == 0) {
                    return os == OrderStatus.NONE ? OrderStatus.ALL : os;
                }
                code--;
            }
        }
        return OrderStatus.NONE;
    }

    /**
     * Same walk, but each constant's code is compared with the type argument. For example,
     * findByCode(0, 1) skips ALL and returns SERVICE_ALL.
     */
    public static OrderStatus findByCode(int type, int code) {
        for (OrderStatus os : OrderStatus.values()) {
            if (os.code == type) {
                if (code == 0) {
                    return os;
                }
                code--;
            }
        }
        return OrderStatus.NONE;
    }

}
