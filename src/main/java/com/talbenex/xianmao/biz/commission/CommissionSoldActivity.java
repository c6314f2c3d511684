/*
 * Shows the sold-goods tabs in a ViewPager backed by CommissionTabPagerAdapter for SOLD, and opens
 * on the tab of the status passed in the intent. The screen finishes for NONE or when the user
 * logs out.
 */
package com.talbenex.xianmao.biz.commission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.commission.adapter.CommissionTabPagerAdapter;
import com.talbenex.xianmao.framework.eventbus.EventLogout;
import com.talbenex.xianmao.widget.TabLayout;

public class CommissionSoldActivity extends AdBaseFragmentActivity {
    public static void start(Context ctx, CommissionStatus status) {
        Intent intent = new Intent(ctx, CommissionSoldActivity.class);
        // The status goes in as a Serializable extra, and onCreate reads it back under the same
        // key.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_STATUS", status);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commission_check_layout);
        setActionBarTitle(getString(R.string.cms_sold_title));
        initBackButton();

        // Registration lets onEvent(EventLogout) close this screen.
        registerEventBus();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Tab titles come from the sold tab array. The adapter is given SOLD so its pages belong
        // to that type.
        viewPager.setAdapter(new CommissionTabPagerAdapter(CommissionType.SOLD,
                getResources().getStringArray(R.array.user_commission_sold_tab_array), getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        CommissionStatus status = (CommissionStatus) getIntent().getSerializableExtra("com.talbenex.xianmao.BUNDLE_STATUS");
        // NONE closes the screen right after setup. Any other status selects its tab index 0–2,
        // for example STATUS_SOLD_OUT opens tab 2.
        if (status == CommissionStatus.NONE) {
            finish();
        } else {
            viewPager.setCurrentItem(status.getTabIndex());
        }
    }

    @Override
    public void onEvent(EventLogout logout) {
        finish();
    }
}
