/*
 * Turns either a type code plus a tab index, or a single status code, into a CommissionStatus,
 * then opens the activity for that status's type.
 */
package com.talbenex.xianmao.biz.commission;

import android.content.Context;

public class CommissionLauncher {

    public static void start(Context context, int type, int tabIndex) {
        // For example, type 2 and tab 1 resolve to SOLD and then STATUS_SOLD_SALE.
        CommissionStatus status = CommissionStatus.fromTypeAndIndex(CommissionType.fromCode(type), tabIndex);
        start(context, status);
    }

    public static void start(Context context, int code) {
        // For example, code 22 gives STATUS_SOLD_SALE, and an unknown code gives NONE.
        CommissionStatus status = CommissionStatus.fromCode(code);
        start(context, status);
    }

    public static void start(Context context, CommissionStatus status) {
        // NONE matches no case, so no screen opens.
        switch (status.getType()) {
            case CHECK:
                CommissionCheckActivity.start(context, status);
                break;
            case SOLD:
                CommissionSoldActivity.start(context, status);
                break;
            case UN_FINISHED:
                CommissionUnFinishedActivity.start(context, status);
                break;
        }
    }
}
