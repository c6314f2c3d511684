/*
 * Shows the outcome of a finished withdrawal, using the account and amount that
 * CashDetailActivity.openSuccessPage puts in the Intent, and closes when the done button is
 * pressed.
 */
package com.talbenex.wallet.lib;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.activity.library.BaseWidgetActivity;
import com.talbenex.xianmao.framework.model.WithdrawalsAccountVo;

/**
 * 提现成功
 */
public class CashSuccessActivity extends BaseWidgetActivity implements View.OnClickListener{
    private TextView accountText;
    private TextView moneyText;
    private TextView successInfoText;
    private TextView typeText;
    private Button doneButton;

    /**
     * Defaults to 0 if the extra is absent; it is printed through the goods_price format exactly
     * as received.
     */
    private double amount;
    private WithdrawalsAccountVo account;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wl_cash_success_activity);
        initViews();
    }

    private void initViews() {
        setupToolbar();
        setToolbarTitle(R.string.label_boss_wallet_cash_title);

        accountText = (TextView) findViewById(R.id.bank_card);
        moneyText = (TextView) findViewById(R.id.cash_money);
        doneButton = (Button) findViewById(R.id.done_btn);
        successInfoText = (TextView) findViewById(R.id.success_info);
        typeText = (TextView) findViewById(R.id.cash_type);

        doneButton.setOnClickListener(this);

        //提现账户
        account = getIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
        //提现金额
        amount = getIntent().getDoubleExtra("com.talbenex.xianmao.BUNDLE_WALLET", 0);
        //显示提现金额
        moneyText.setText(getString(R.string.goods_price, String.valueOf(amount)));

        // Without an account only the amount is filled in. Types other than 0 and 1 keep the
        // layout's own type and info text but still show the shortened account number. Both known
        // types share the same info text.
        if (account != null) {
            //账户类型  支付宝|储蓄卡
            if (account.getType() == 0) {
                typeText.setText(R.string.label_boss_alipay_title);
                successInfoText.setText(R.string.label_boss_wallet_cash_long);
            } else if (account.getType() == 1) {
                typeText.setText(R.string.label_boss_wallet_cxk);
                successInfoText.setText(R.string.label_boss_wallet_cash_long);
            }
            //显示账号
            accountText.setText(account.getBreviary_account());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.done_btn) {
            // Only closes this screen; the withdrawal screen already finished itself before this
            // one opened.
            finish();
        }
    }
}
