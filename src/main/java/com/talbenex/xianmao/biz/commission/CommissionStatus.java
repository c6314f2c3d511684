/*
 * Lists the consignment statuses. Each carries an id, a code, a tab index within its type, and its
 * CommissionType. fromTypeAndIndex maps a tab position to a status, and fromCode looks a status up
 * by its code.
 */
package com.talbenex.xianmao.biz.commission;

public enum CommissionStatus {
    /**
     * 未知
     */
    NONE(0, 0, 0, CommissionType.NONE),

    /**
     * 待审核
     */
    STATUS_CHECK_WAIT(1, 11, 0, CommissionType.CHECK),

    /**
     * 审核通过
     */
    STATUS_CHECK_PASS(2, 12, 1, CommissionType.CHECK),

    /**
     * 不予通过
     */
    STATUS_CHECK_REJECT(3, 13, 2, CommissionType.CHECK),

    /**
     * Shares code 13 and tab 2 with STATUS_CHECK_REJECT, so fromCode(13) returns
     * STATUS_CHECK_REJECT, which is declared first. This value is reached only through the reject
     * radio in CommissionFragment.
     */
    STATUS_CHECK_REJECT_0(4, 13, 2, CommissionType.CHECK),

    /**
     * Only this status has code 14. fromTypeAndIndex never returns it.
     */
    STATUS_CHECK_REJECT_1(5, 14, 2, CommissionType.CHECK),

    STATUS_SOLD_WAIT(6, 21, 0, CommissionType.SOLD),

    /**
     * 正在出售
     */
    STATUS_SOLD_SALE(7, 22, 1, CommissionType.SOLD),

    /**
     * 成功出售
     */
    STATUS_SOLD_OUT(8, 23, 2, CommissionType.SOLD),

    STATUS_CANCEL_BACK(9, 31, 0, CommissionType.UN_FINISHED),

    STATUS_CANCEL_DOWN(10, 32, 1, CommissionType.UN_FINISHED),

    STATUS_CANCEL_CLOSED(11, 33, 2, CommissionType.UN_FINISHED);

    private int id;
    private int tabIndex;
    /**
     * Codes follow type code × 10 + tab index + 1, so SOLD at tab 1 gives 22. The exceptions are
     * NONE at 0 and STATUS_CHECK_REJECT_1 at 14.
     */
    private int code;

    private CommissionType type;

    CommissionStatus(int id, int code, int index, CommissionType type) {
        this.id = id;
        this.code = code;
        this.tabIndex = index;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getCode() {
        return code;
    }

    public CommissionType getType() {
        return type;
    }

    /**
     * A type of NONE, or an index outside 0–2, returns NONE. The reject sub-statuses are never
     * returned.
     */
    public static CommissionStatus fromTypeAndIndex(CommissionType type, int index) {
        CommissionStatus status = NONE;
        switch (type) {
            case CHECK: {
                switch (index) {
                    case 0:
                        status = STATUS_CHECK_WAIT;
                        break;
                    case 1:
                        status = STATUS_CHECK_PASS;
                        break;
                    case 2:
                        status = STATUS_CHECK_REJECT;
                        break;
                }
                break;
            }

            case SOLD: {
                switch (index) {
                    case 0:
                        status = STATUS_SOLD_WAIT;
                        break;
                    case 1:
                        status = STATUS_SOLD_SALE;
                        break;
                    case 2:
                        status = STATUS_SOLD_OUT;
                        break;
                }
                break;
            }

            case UN_FINISHED: {
                switch (index) {
                    case 0:
                        status = STATUS_CANCEL_BACK;
                        break;
                    case 1:
                        status = STATUS_CANCEL_DOWN;
                        break;
                    case 2:
                        status = STATUS_CANCEL_CLOSED;
                        break;
                }
                break;
            }
        }

        return status;
    }

    public static CommissionStatus fromCode(int code) {
        // Scans in declaration order and returns the first match, or NONE when no code matches.
        for (CommissionStatus s : values())
            if (s.getCode() == code)
                return s;
        return NONE;
    }
}
