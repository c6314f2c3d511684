/*
 * Opens a refund form screen: start puts the ApplyReturnParams into the launch Intent under the
 * same key the goods screen uses, and onCreate inflates the layout and registers for events.
 * initViews and initData are empty, so the extra is never read here.
 */
package com.talbenex.xianmao.newversion.order.returngoods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.framework.model.newversion.returngoods.ApplyReturnParams;

public class ApplyReturnMoneyActivity extends BaseAppCompatActivity {


    public static final void start(Context context, ApplyReturnParams params) {
        Intent intent = new Intent(context, ApplyReturnMoneyActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_return_money);
        registerEventBus();

        initViews();
        initData();
    }

    private void initViews() {

    }

    private void initData() {

    }

}
