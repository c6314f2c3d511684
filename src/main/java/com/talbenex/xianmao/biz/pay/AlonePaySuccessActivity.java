/*
 * Shows a payment result built from the title, total amount, paid amount and optional order id
 * that start puts in the intent, and both the back and done buttons simply close it.
 */
package com.talbenex.xianmao.biz.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;

/**
 * <p>
 * 付款成功页
 */
public class AlonePaySuccessActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * 订单ID可能为空
     */
    public static void start (Context context, String payTitle, double allPrice, double payPrice, String orderId){
        Intent intent = new Intent(context, AlonePaySuccessActivity.class);
        intent.putExtra("payTitle", payTitle);
        intent.putExtra("allPrice", allPrice);
        intent.putExtra("payPrice", payPrice);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alone_pay_success_activity);
        initViews();
    }

    /**
     *  各个控件的增加事件
     */
    private void initViews(){
        TextView payTitle = (TextView)findViewById(R.id.ab_title);
        payTitle.setText(getIntent().getStringExtra("payTitle"));
        View back = findViewById(R.id.back);
        Button doneBtn = (Button)findViewById(R.id.done_btn);

        TextView orderAllPriceInfo = (TextView)findViewById(R.id.order_all_price) ;
        // An absent extra shows as 0.0, and String.valueOf prints the double as is, so 50 appears
        // as "50.0".
        orderAllPriceInfo.setText(getString(R.string.alone_pay_success_all_price , String.valueOf(getIntent().getDoubleExtra("allPrice",0.0))));

        TextView orderTitle = (TextView)findViewById(R.id.order_title);
        orderTitle.setText(getIntent().getStringExtra("payTitle"));

        TextView orderPayInfo = (TextView)findViewById(R.id.order_pay_price);
        orderPayInfo.setText(getString(R.string.alone_pay_success_pay_price , String.valueOf(getIntent().getDoubleExtra("payPrice",0.0))));

        TextView orderId = (TextView)findViewById(R.id.order_order_id);
        String id = getIntent().getStringExtra("orderId");
        // Store payments pass an empty order id, so the order id row is hidden; order payments
        // show the id through a formatted string.
        if (TextUtils.isEmpty(id)) {
            orderId.setVisibility(View.GONE);
        } else {
            orderId.setText(getString(R.string.alone_pay_success_order_id, id));
        }

        doneBtn.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both buttons share one branch that only closes the screen.
        switch (v.getId()){
            case R.id.back:
            case R.id.done_btn:
                finish();
                break;
        }
    }
}
