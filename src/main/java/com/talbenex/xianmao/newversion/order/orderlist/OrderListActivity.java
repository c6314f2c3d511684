/*
 * Hosts the logged-in user's orders as tabs: a ViewPager builds one OrderListFragment per title in
 * a string array, and the tab bar follows the pager. onCreate registers for events and then builds
 * the views in order: the login check, the title bar, the pager, the title text and the action-bar
 * button. Tapping that button fetches an adviser, logs in to chat for the adviser's user id and
 * then opens the chat screen. An EventLogout closes the screen.
 */
package com.talbenex.xianmao.newversion.order.orderlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventLogout;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.widget.TabLayout;
import com.belnevio.freeza.util.ToastUtils;

/**
 * 我的订单列表
 */

public class OrderListActivity extends BaseAppCompatActivity {
    /**
     * 跳转到列表
     *
     * @param context         上下文
     * @param defaultTabIndex 默认tab索引
     */
    public static final void start(Context context, int defaultTabIndex) {
        Intent starter = new Intent(context, OrderListActivity.class);
        // The extra key must match the one read in initViews. When the extra is absent,
        // the pager opens on tab 0.
        starter.putExtra("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX", defaultTabIndex);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        registerEventBus();
        initViews();
        initData();
    }

    private void initViews() {
        // finish() only schedules the close, so the view setup below this check still runs.
        if (!SessionManager.getInstance().isLoggedIn()) {
            // 未登录，错误提示，关闭页面
            ToastUtils.show(this, R.string.login_error);
            finish();
        }

        // 顶部默认
        initTitleBar();

        TabLayout tab = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The page count equals the length of the title array, so adding a title adds a page, and
        // each page index is handed to OrderListFragment.newInstance.
        viewPager.setAdapter(
                new OrderPagerAdapter(getResources().getStringArray(R.array.user_new_goods_bought_tab_array), getSupportFragmentManager()));
        tab.setupWithViewPager(viewPager);
        // This must run after setAdapter so that the page count is known. ViewPager clamps an
        // out-of-range index, so a value of 9 with five titles opens the last tab.
        viewPager.setCurrentItem(getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX", 0));

        TextView abTitle = (TextView) findViewById(R.id.ab_title);
        // A hard-coded title string, set here rather than taken from a resource.
        abTitle.setText("\u6211\u7684\u8ba2\u5355");
        abTitle.setVisibility(View.VISIBLE);

        TextView abEdit = (TextView) findViewById(R.id.ab_edit);
        abEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactAdviser();
            }
        });

    }

    private void initTitleBar() {
        // 返回按钮
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 顶部栏背景透明
        findViewById(R.id.ab_bar).setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * 联系顾问
     */
    private void contactAdviser() {
        // The loading dialog is shown before the request and is dismissed on both the data path
        // and the exception path. A null adviser just closes it, and no chat opens.
        showLoadingDefault();
        ApiManager.getInstance().getAdviserApi().getAdviser(new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                // The callback delivers an untyped Object, so this cast assumes the adviser API
                // returns an AdviserListVo; any other type throws ClassCastException here.
                handleAdviser((AdviserListVo) data);
            }

            public void handleAdviser(AdviserListVo adviser) {
                dismissLoadingDialog();

                if (adviser != null) { // 获取到顾问
                    openAdviserChat(adviser);
                }
            }

            @Override
            public void onException(String err) {
                super.onException(err);
                dismissLoadingDialog();
            }
        });
    }

    private void openAdviserChat(final AdviserListVo adviser) {
        // 先登录环信，成功之后，才能聊
        HxManager.getInstance().checkChatLogin(this, adviser.getUserId(), new HxManager.OnChatListener() {
            @Override
            public void onPre() {
            }

            @Override
            public void onPost(EmUserVo userVO) {
                // 聊天
                dismissLoadingDialog();
                if (userVO != null) { // 登录成功，打开聊天页面
                    ChatActivity.startAdviserChat(OrderListActivity.this, userVO, adviser.getGreetings(), adviser.getWeixinId());
                }
            }
        });
    }

    /**
     * 在线客服
     */
    private void contactOnlineService() {
        // Follows the same request pattern as contactAdviser, but the chat title comes from the
        // mine_online_service string and the fourth argument is null.
        showLoadingDefault();
        ApiManager.getInstance().getMessageApi().getOnlineService(new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                handleOnlineService((EmUserVo) data);
            }

            public void handleOnlineService(EmUserVo user) {
                dismissLoadingDialog();
                if (user != null) { // 获取到客服
                    ChatActivity.startAdviserChat(OrderListActivity.this, user, OrderListActivity.this.getString(R.string.mine_online_service), null);
                }
            }

            @Override
            public void onException(String err) {
                super.onException(err);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onEvent(EventLogout eventLogout) {
        finish();
    }

    /**
     * Pages come from the title array passed in. getCount returns 0 for a null array, while
     * getPageTitle indexes the array directly and so expects a position below its length.
     */
    class OrderPagerAdapter extends FragmentStatePagerAdapter {
        private String[] titles = null;

        public OrderPagerAdapter(String[] titles, FragmentManager fm) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter may destroy off-screen fragments and call getItem again
            // later, so this builds a new instance on each call. The position is passed on as the
            // fragment's tab index.
            return OrderListFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private void initData() {

    }

}
