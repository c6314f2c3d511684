/*
 * Lists goods the user has sold as tabs in a ViewPager, with a search action in the title bar.
 * Static starters put a starting position into the Intent, and onCreate reads the default-index
 * extra to pick the first tab. The adapter gets SOLD records and titles from resources. EventBus
 * registration from onCreate to onDestroy lets a logout event close the screen.
 */
package com.talbenex.xianmao.biz.user.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.search.SearchActivity;
import com.talbenex.xianmao.biz.user.goods.common.adapter.FragmentPagerAdapter;
import com.talbenex.xianmao.biz.user.goods.common.GoodsRecordStatus;
import com.talbenex.xianmao.biz.user.goods.common.GoodsOrderStage;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.eventbus.EventLogout;
import com.talbenex.xianmao.widget.TabLayout;
import com.belnevio.freeza.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 【已卖出】 Activity
 * *
 */
public class UserSoldActivity extends AdBaseFragmentActivity {

    public static void start(Context context) {
        Intent it = new Intent(context, UserSoldActivity.class);
        context.startActivity(it);
    }

    /**
     * The position goes under the position key, which differs from the default-index key that
     * onCreate reads.
     */
    public static void startAtPosition(Context context, int position) {
        Intent it = new Intent(context, UserSoldActivity.class);
        it.putExtra("com.talbenex.xianmao.BUNDLE_POS", position);
        context.startActivity(it);
    }

    /**
     * The stage's record code goes under the default-index key and reaches setCurrentItem
     * unchanged, so a record code of 1 selects the second tab.
     */
    public static void startWithIndex(Context context, GoodsOrderStage target) {
        Intent it = new Intent(context, UserSoldActivity.class);
        it.putExtra("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX", target.getRecordCode());
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_sold_activity);
        // Balanced by the unregister in onDestroy, which still runs when the login check finishes
        // the activity early.
        EventBus.getDefault().register(this);
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtils.show(this, R.string.login_error);
            // finish() does not return, so the remaining setup still runs after the toast.
            finish();
        }
        initTitleBar();
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new FragmentPagerAdapter(
                getResources().getStringArray(R.array.user_sold_tab_array)
                , GoodsRecordStatus.SOLD
                , 0
                , getSupportFragmentManager()));
        tabLayout.setupWithViewPager(pager);

        // Without the default-index extra, as from start or startAtPosition, the pager stays on
        // tab 0.
        pager.setCurrentItem(getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX", 0));

    }

    private void initTitleBar() {
        initBackButton();
        findViewById(R.id.ab_divider).setVisibility(View.VISIBLE);
        setActionBarTitle(getString(R.string.user_goods_sold_title));
        // The right-hand action bar text view doubles as a search button.
        TextView tvRight = (TextView) findViewById(R.id.ab_edit);
        tvRight.setText(R.string.all_goods_search);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the signed-in user's id, read from the session at click time.
                SearchActivity.startWithType(UserSoldActivity.this, SessionManager.getInstance().getUserId());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(EventLogout event) {
        finish();
    }

}
