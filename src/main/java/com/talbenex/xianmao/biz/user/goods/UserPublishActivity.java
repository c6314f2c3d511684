/*
 * Lists the user's published goods in tabs under a title bar that has a search action. Static
 * starters put the starting tab and filters into the Intent, and onCreate reads only the integer
 * extra to pick the first page. The pager is filled by a tab adapter for PUBLISH records with
 * titles from resources. EventBus registration spans onCreate to onDestroy, so a logout event
 * closes the screen.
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
import com.talbenex.xianmao.biz.user.goods.common.adapter.TabPagerAdapter;
import com.talbenex.xianmao.biz.user.goods.common.GoodsSaleStatus;
import com.talbenex.xianmao.biz.user.goods.common.GoodsRecordStatus;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.eventbus.EventLogout;
import com.talbenex.xianmao.widget.TabLayout;
import com.belnevio.freeza.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 【我发布的】 Activity
 * *
 */
public class UserPublishActivity extends AdBaseFragmentActivity {

    public static void start(Context context) {
        Intent it = new Intent(context, UserPublishActivity.class);
        context.startActivity(it);
    }

    /**
     * The position goes under the integer key that onCreate reads, so startAtPosition(context, 1)
     * opens the second tab.
     */
    public static void startAtPosition(Context context, int position) {
        Intent it = new Intent(context, UserPublishActivity.class);
        it.putExtra("com.talbenex.xianmao.BUNDLE_INTEGER", position);
        context.startActivity(it);
    }

    /**
     * Stores the record type value and the sale status code under the type and default-index keys.
     */
    public static void startWithTypeAndIndex(Context context, GoodsRecordStatus type, GoodsSaleStatus status) {
        Intent it = new Intent(context, UserPublishActivity.class);
        it.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", type.getValue());
        it.putExtra("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX", status.getCode());
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_goods_common_activity);
        // Registered before the login check, and balanced by the unregister in onDestroy even when
        // the check finishes the activity.
        EventBus.getDefault().register(this);
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtils.show(this, R.string.login_error);
            // finish() does not return, so the pager setup below still runs when no one is logged
            // in.
            finish();
        }
        initTitleBar();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        // The record kind and the title array go to the adapter, and the number of titles sets how
        // many tabs appear.
        pager.setAdapter(new TabPagerAdapter(GoodsRecordStatus.PUBLISH
                , getResources().getStringArray(R.array.user_publish_tab_title_array)
                , getSupportFragmentManager()));
        tabLayout.setupWithViewPager(pager);

        // A missing integer extra means tab 0, as happens for start and startWithTypeAndIndex.
        pager.setCurrentItem(getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_INTEGER", 0));
    }

    private void initTitleBar() {
        initBackButton();
        findViewById(R.id.ab_bar).setBackgroundColor(0x00000000);
        findViewById(R.id.ab_divider).setVisibility(View.VISIBLE);
        // The right-hand action bar text view is reused as the search entry.
        TextView tvRight = (TextView) findViewById(R.id.ab_edit);
        tvRight.setText(R.string.all_goods_search);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search with the signed-in user's id, read from the session at click time
                // rather than when the listener is created.
                SearchActivity.startWithType(UserPublishActivity.this, SessionManager.getInstance().getUserId());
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
