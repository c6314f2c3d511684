/*
 * Hosts the list of bought goods as tabs driven by a ViewPager. Three static starters build the
 * Intent with different extras. onCreate checks for a logged-in session, fills the pager with
 * BOUGHT pages and opens the tab named by the default-index extra. The activity registers on the
 * default EventBus in onCreate and unregisters in onDestroy, so a logout event posted in between
 * closes it.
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
import com.talbenex.xianmao.biz.user.goods.common.OrderStatus;
import com.talbenex.xianmao.biz.user.goods.common.GoodsRecordStatus;
import com.talbenex.xianmao.biz.user.goods.common.adapter.FragmentPagerAdapter;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.eventbus.EventLogout;
import com.talbenex.xianmao.widget.TabLayout;
import com.belnevio.freeza.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 【已买到】 Activity
 * *
 */
public class UserBoughtActivity extends AdBaseFragmentActivity {

    /**
     * Set as the Intent action by startWithPayResult only when inspection is true, which sets that
     * launch apart from the other starters.
     */
    public static final String ACTION_TRANSFER_TIPS = "ACTION_TRANSFER_TIPS";


    public static void start(Context context) {
        Intent it = new Intent(context, UserBoughtActivity.class);
        context.startActivity(it);
    }

    /**
     * The pay result always goes under the pay-result key, while the action stays unset unless
     * inspection is true.
     */
    public static void startWithPayResult(Context context, int payResult, boolean inspection) {
        Intent it = new Intent(context, UserBoughtActivity.class);
        it.putExtra("com.talbenex.xianmao.BUNDLE_PAY_RESULT", payResult);
        if (inspection) {
            it.setAction(ACTION_TRANSFER_TIPS);
        }
        context.startActivity(it);
    }

    /**
     * The orderStatus code is stored under the default-index key, which onCreate passes straight
     * to setCurrentItem, so the code acts as a tab position: a code of 2 opens the third tab.
     */
    public static void startWithTypeAndIndex(Context context, GoodsRecordStatus type, OrderStatus orderStatus) {
        Intent it = new Intent(context, UserBoughtActivity.class);
        it.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", type.getValue());
        it.putExtra("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX", orderStatus.getCode());
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_bought_activity);
        // Registering here is balanced by the unregister in onDestroy, which also runs when the
        // login check below finishes the activity.
        EventBus.getDefault().register(this);
        // finish() only schedules the close and does not return, so the title bar and pager setup
        // below still run on this path.
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtils.show(this, R.string.login_error);
            finish();
        }
        initTitleBar();
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        String[] strings = getResources().getStringArray(R.array.user_goods_bought_tab_array_new);
        // Tab titles come from the string array, and the adapter gets the BOUGHT record kind and
        // 0.
        pager.setAdapter(new FragmentPagerAdapter(strings, GoodsRecordStatus.BOUGHT, 0, getSupportFragmentManager()));
        tabLayout.setupWithViewPager(pager);
        // With no default-index extra, as from start or startWithPayResult, the first tab is
        // shown.
        pager.setCurrentItem(getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX", 0));
        TextView tvTitle = (TextView) findViewById(R.id.ab_title);
        tvTitle.setText(R.string.mine_goods_bought);
        tvTitle.setVisibility(View.VISIBLE);
    }

    private void initTitleBar() {
        initBackButton();
        // The 0x00000000 ARGB value has zero alpha, which makes the action bar background fully
        // transparent.
        findViewById(R.id.ab_bar).setBackgroundColor(0x00000000);
        findViewById(R.id.ab_divider).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A logout closes this screen because its content requires a session.
     */
    @Override
    public void onEvent(EventLogout event) {
        finish();
    }

}
