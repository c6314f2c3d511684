/*
 * Shows one centred line of text, built in code with no layout file, telling the user the buy-back
 * application has been submitted; nothing else happens on this screen.
 */
package com.talbenex.xianmao.biz.buyback;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 回购申请提交成功: shown once the buy-back application was accepted; Back closes it.
 */
public class BuyBackSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("回购申请已提交，请耐心等待平台处理。");
        setContentView(message);
    }
}
