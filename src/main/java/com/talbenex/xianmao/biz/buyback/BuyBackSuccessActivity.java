package com.talbenex.xianmao.biz.buyback;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;

/**
 * 回购申请提交成功: shown once the buy-back application was accepted; Back closes it.
 */
public class BuyBackSuccessActivity extends AdBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("回购申请已提交，请耐心等待平台处理。");
        setContentView(message);
        setTitle2(getString(R.string.buy_back_title));
    }
}
