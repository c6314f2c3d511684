/*
 * Shows the user's recovery bids as tabs in a ViewPager under a titled action bar. onCreate
 * registers through the base class helper, then checks the login session. It then binds a pager
 * adapter for RECOVERY_BID records with titles from resources. No Intent extras are read, so the
 * first tab always shows first.
 */
package com.talbenex.xianmao.biz.user.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.user.goods.common.adapter.FragmentPagerAdapter;
import com.talbenex.xianmao.biz.user.goods.common.GoodsRecordStatus;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.widget.TabLayout;
import com.belnevio.freeza.util.ToastUtils;

/**
 * 【回收出价列表】 Activity
 * *
 */
public class UserRecoveryBidListActivity extends AdBaseFragmentActivity {

    public static void start(Context context) {
        Intent it = new Intent(context, UserRecoveryBidListActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_recovery_bid_list_activity);
        // The base class helper handles event bus registration, and this class declares no
        // onDestroy or event handler of its own.
        registerEventBus();
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtils.show(this, R.string.login_error);
            // finish() does not return, so the title bar and pager setup still run after the
            // toast.
            finish();
        }
        initTitleBar();
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        String[] strings = getResources().getStringArray(R.array.user_recovery_bid_tab_array);
        // Same adapter as the bought screen but for RECOVERY_BID records. The tab count follows
        // the length of the title array.
        pager.setAdapter(new FragmentPagerAdapter(
                strings
                , GoodsRecordStatus.RECOVERY_BID
                , 0
                , getSupportFragmentManager()));
        tabLayout.setupWithViewPager(pager);
    }

    private void initTitleBar() {
        initBackButton();
        findViewById(R.id.ab_divider).setVisibility(View.VISIBLE);
        setActionBarTitle(getString(R.string.user_recovery_bid_list_title));
    }

}
