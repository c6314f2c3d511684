// Stand-in for the UnionPay SDK's pay screen (not served): UnionPay billing can't be reached here,
// so it finishes at once with pay_result "cancel" (unpaid). Only a test's own call to
// answerPaidForTest(true) makes it answer "success".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static volatile boolean answerPaid;

    /** For tests only: the next payments answer paid (true) or cancelled (false). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", answerPaid ? "success" : "cancel"));
        finish();
    }
}
