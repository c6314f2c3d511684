/*
 * Shows the unsettled-consignment tabs in a ViewPager backed by CommissionTabPagerAdapter for
 * UN_FINISHED, and opens on the tab of the status passed in the intent. The screen finishes for
 * NONE or on logout.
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

public class CommissionUnFinishedActivity extends AdBaseFragmentActivity {

    public static void start(Context ctx, CommissionStatus status) {
        Intent intent = new Intent(ctx, CommissionUnFinishedActivity.class);
        // The status goes in as a Serializable extra, and onCreate reads it back under the same
        // key.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_STATUS", status);
        ctx.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commission_check_layout);
        setActionBarTitle(getString(R.string.cms_un_finished_title));
        initBackButton();

        // Registration lets onEvent(EventLogout) close this screen.
        registerEventBus();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Tab titles come from the unfinished tab array. The adapter is given UN_FINISHED so its
        // pages belong to that type.
        viewPager.setAdapter(new CommissionTabPagerAdapter(CommissionType.UN_FINISHED,
                getResources().getStringArray(R.array.user_commission_un_finished_tab_array), getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        CommissionStatus status = (CommissionStatus) getIntent().getSerializableExtra("com.talbenex.xianmao.BUNDLE_STATUS");
        // NONE closes the screen after setup. Otherwise the tab index is used, for example
        // STATUS_CANCEL_DOWN opens tab 1.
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
