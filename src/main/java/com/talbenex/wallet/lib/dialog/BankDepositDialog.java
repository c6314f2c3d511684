/*
 * Shows a dialog built from the wl_bank_deposit_dialog layout, with the soft keyboard kept hidden
 * and the window resizing for input. A tap on its dialog_bg view closes it.
 */
package com.talbenex.wallet.lib.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.talbenex.wallet.lib.R;

/**
 *
 * 开户行或者支行选择
 */
public class BankDepositDialog extends WalletBaseDialog {

    private View backgroundView2;

    public BankDepositDialog(Context context) {
        super(context, R.style.Base_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.wl_bank_deposit_dialog);
        // Kept in its own field rather than the inherited backgroundView, because bindButtons is
        // not called here.
        backgroundView2 = findViewById(R.id.dialog_bg);
        backgroundView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Empty; this class never calls bindButtons, so no confirm view is wired to reach this hook.
     */
    @Override
    protected void onConfirm() {

    }
}
