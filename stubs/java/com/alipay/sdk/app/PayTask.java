// Stand-in for the Alipay SDK (not served): Alipay billing can't be reached here, so every payment
// answers resultStatus 6001 (cancelled, unpaid). Only a test's own call to answerPaidForTest(true)
// makes it answer 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean answerPaid;

    /** For tests only: the next payments answer paid (true) or cancelled (false). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={}";
        }
        return "resultStatus={6001};memo={cancelled};result={}";
    }
}
