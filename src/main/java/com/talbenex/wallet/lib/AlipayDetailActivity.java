/*
 * Read-only screen for one withdrawal account. start packs a WithdrawalsAccountVo into the intent
 * as a Parcelable, and initViews reads it back under the same key to show the values of getBelong
 * and getBreviary_account. A call button dials a number fixed in this class through
 * CommonUtils.dialPhone.
 */
package com.talbenex.wallet.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.talbenex.activity.library.BaseWidgetActivity;
import com.talbenex.widget.units.CommonUtils;
import com.talbenex.xianmao.framework.model.WithdrawalsAccountVo;

/**
 * @desc 支付宝账户详情
 */

public class AlipayDetailActivity extends BaseWidgetActivity  implements View.OnClickListener {

    private TextView nameView, numView;
    private View callPhoneView;

    private WithdrawalsAccountVo withdrawalsAccount;


    /**
     * 开启活动
     *
     * @param context
     * @param entry
     */
    public static void start(Context context, WithdrawalsAccountVo entry) {
        Intent intent = new Intent(context, AlipayDetailActivity.class);
        Bundle bundle = new Bundle();
        // initViews reads the account back with this same key through getParcelableExtra.
        bundle.putParcelable("com.talbenex.xianmao.BUNDLE_DATA", entry);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wl_alipay_detail_activity);
        initViews();
    }

    private void initViews() {
        setupToolbar();
        setToolbarTitle(R.string.label_boss_wallet_alipay_title);

        withdrawalsAccount = getIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");

        nameView = (TextView) findViewById(R.id.alipay_name);
        numView = (TextView) findViewById(R.id.alipay_num);
        callPhoneView = findViewById(R.id.call_phone);
        callPhoneView.setOnClickListener(this);

        // Without an account extra the screen still opens, with empty labels and a working call
        // button.
        if (withdrawalsAccount != null) {
            nameView.setText(withdrawalsAccount.getBelong());
            numView.setText(withdrawalsAccount.getBreviary_account());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.call_phone) {
            // Dials the number written here, not a number taken from the account.
            CommonUtils.dialPhone(this, "4000000000");
        }
    }
}
