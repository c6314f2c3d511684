package com.talbenex.xianmao.biz.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.tab.fragment.SystemNotificationFragment;

public class SystemNotificationActivity extends AdBaseFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SystemNotificationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feeds_fragment_container);
        initViews();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container,
                        Fragment.instantiate(this, SystemNotificationFragment.class.getName()))
                .commitAllowingStateLoss();
    }

    private void initViews() {
        TextView abTitle = (TextView) findViewById(R.id.ab_title);
        String title = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_TITLE");
        if (!TextUtils.isEmpty(title)) {
            abTitle.setText(title);
        } else {
            abTitle.setText(R.string.system_notification_title);
        }

        findViewById(R.id.back).setOnClickListener(this);
    }
}
