/*
 * Screen that lists commissions waiting for checking on a tabbed pager and opens at the tab that
 * matches a CommissionStatus. start passes the status as an extra. onCreate builds the pager with
 * CommissionType.CHECK and the tab titles from a string array, links it to the TabLayout, then
 * either closes for NONE or selects status.getTabIndex(). A logout event closes it as well.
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

public class CommissionCheckActivity extends AdBaseFragmentActivity {

    public static void start(Context context, CommissionStatus status) {
        Intent intent = new Intent(context, CommissionCheckActivity.class);
        // An enum is Serializable, so this uses the Serializable overload; onCreate reads it back
        // with getSerializableExtra under the same key.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_STATUS", status);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.commission_check_layout);
        setActionBarTitle(getString(R.string.cms_check_title));
        initBackButton();
        // Needed so that onEvent(EventLogout) below is delivered to this screen.
        registerEventBus();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new CommissionTabPagerAdapter(CommissionType.CHECK, getResources().getStringArray(R.array.user_commission_check_tab_array), this.getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        CommissionStatus status = (CommissionStatus) getIntent().getSerializableExtra("com.talbenex.xianmao.BUNDLE_STATUS");

        // Enum constants are compared by identity; NONE has no tab, so the screen closes instead
        // of selecting one.
        if (status == CommissionStatus.NONE) {
            finish();
        } else {
            viewPager.setCurrentItem(status.getTabIndex());
        }

    }

    @Override
    public void onEvent(EventLogout event) {
        // Logging out closes this screen, since its content belongs to the signed-in user.
        finish();
    }
}
