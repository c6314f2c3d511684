/*
 * Opens the check-price screen. start launches it with no extras, and onCreate sets the
 * activity_check_price layout, registers for the event bus and then finds the views. The only
 * behaviour wired up is the back button, which closes the screen.
 */
package com.talbenex.xianmao.newversion.sale.rate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;

public class CheckPriceActivity extends BaseAppCompatActivity {

    // 标题布局
    private RelativeLayout titleView;
    // 返回按钮
    private ImageView backButton;

    /**
     * Start
     *
     * @param context context
     */
    public static void start(Context context) {
        // The intent carries no extras, so the screen needs nothing from its caller.
        Intent intent = new Intent(context, CheckPriceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or findViewById returns null.
        setContentView(R.layout.activity_check_price);
        registerEventBus();
        // initViews runs before initData, so views are found before any data step could use them.
        initViews();
        initData();
    }

    /**
     * 初始化一些控件
     */
    private void initViews() {
        // 获取标题布局
        titleView = (RelativeLayout) findViewById(R.id.title_view);

        // 获取返回按钮
        backButton = (ImageView) findViewById(R.id.back);

        // finish closes this activity and returns to the screen that started it.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

    }
}
