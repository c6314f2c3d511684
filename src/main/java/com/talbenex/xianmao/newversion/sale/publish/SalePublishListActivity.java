/*
 * Hosts the consignment tabs: a ViewPager has one SalePublishListFragment per title in the
 * user_sale_tab_array_new string array, and it is linked to a TabLayout and opened at the index
 * passed to start. The title bar's edit view fetches the adviser, checks chat login for the
 * adviser's user id, and then opens ChatActivity, showing a loading indicator while this runs. The
 * activity is registered on EventBus from onCreate to onDestroy and finishes itself on a logout
 * event or when no session is logged in.
 */
package com.talbenex.xianmao.newversion.sale.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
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
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class SalePublishListActivity extends AdBaseFragmentActivity {

    /**
     * 进入本Activity
     *
     * @param context
     * @param defautIndex
     */
    public static final void start(Context context, int defautIndex) {
        Intent intent = new Intent(context, SalePublishListActivity.class);
        // The key must match the one onCreate reads back when it selects the first tab.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX", defautIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_publish_list);
        // This is paired with the unregister in onDestroy. EventBus keeps a subscriber until it is
        // unregistered, so each half needs the other.
        EventBus.getDefault().register(this);
        // Without a logged-in session the login error toast is shown and the activity is finished.
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtils.show(this, R.string.login_error);
            finish();
        }
        initTitleBar();
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The page count is the length of the string array, and each position gets its own
        // fragment whose list filter comes from that position.
        viewPager.setAdapter(new TabPagerAdapter2(getResources().getStringArray(R.array.user_sale_tab_array_new),
                getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // Selects the tab index passed to start, or the first tab when the extra is missing.
        viewPager.setCurrentItem(getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX", 0));
        // 自定义标题栏
        final TextView textTitle = (TextView) findViewById(R.id.ab_title);
        textTitle.setText("我的寄卖");
        textTitle.setVisibility(View.VISIBLE);
        TextView textEdit = (TextView) findViewById(R.id.ab_edit);
        // The title bar's edit view serves as the contact-adviser button.
        textEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactAdviser();
            }
        });
    }

    private void initTitleBar() {
        initBackButton();
        //设置背景变为透明
        findViewById(R.id.ab_bar).setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 获取顾问信息并发起聊天
     */
    private void contactAdviser() {
        // The loading indicator shown here is dismissed in handleAdviser when a result arrives, or
        // in onException on failure. startAdviserChat dismisses it again when chat login finishes.
        showLoadingDefault();
        ApiManager.getInstance().getAdviserApi().getAdviser(new WeakContextCallback<AdviserListVo>(
                SalePublishListActivity.this) {
            @Override
            public void onDataReceived(AdviserListVo data) {
                handleAdviser(data);
            }

            void handleAdviser(AdviserListVo data) {
                dismissLoading();
                // A null adviser ends the flow with only the loading indicator dismissed.
                if (data != null)
                    startAdviserChat(data);
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                dismissLoading();
            }
        });
    }

    /**
     * Checks chat login for the adviser's user id and waits for the listener. Only onPost acts: it
     * hides the loading indicator and opens the chat screen with the adviser's greeting and
     * weixinId.
     */
    private void startAdviserChat(final AdviserListVo adviserListVo) {
        // 检查并登录环信客服聊天系统
        HxManager.getInstance().checkChatLogin(this, adviserListVo.getUserId(), new HxManager.OnChatListener() {
            @Override
            public void onPre() {
            }

            @Override
            public void onPost(EmUserVo emUserVo) {
                // A null chat user means nothing opens. The adviserListVo captured from
                // contactAdviser supplies the greeting and weixinId.
                dismissLoading();
                // 跳转到聊天界面
                if (emUserVo != null)
                    ChatActivity.start(SalePublishListActivity.this, emUserVo, adviserListVo.getGreetings(), adviserListVo.getWeixinId());
            }
        });
    }

    /**
     * 发起在线客服聊天请求
     */
    private void requestOnlineService() {
        // Fetches the online-service chat user and opens ChatActivity with the online-service
        // label as the greeting and no weixin id. Loading is dismissed both on a result and on an
        // error.
        showLoadingDefault();
        ApiManager.getInstance().getMessageApi().getOnlineService(new WeakContextCallback<EmUserVo>(this) {
            @Override
            public void onDataReceived(EmUserVo data) {
                handleOnlineService(data);
            }

            void handleOnlineService(EmUserVo data) {
                dismissLoading();
                if (data != null)
                    ChatActivity.start(SalePublishListActivity.this, data, getString(R.string.mine_online_service), null);
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                dismissLoading();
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
        // A logout posted on EventBus closes this screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics page-view event every time the screen resumes, including when the
        // user returns from chat.
        MobclickAgent.onEvent(this, "view_submitting_consingment");
    }

    /**
     * 我的寄卖Tab数据适配器
     */
    class TabPagerAdapter2 extends FragmentStatePagerAdapter {

        private String[] titles = null;

        public TabPagerAdapter2(String[] titles, FragmentManager fm) {
            super(fm);
            this.titles = titles;
        }

        /**
         * Builds a fresh fragment for the position. As a FragmentStatePagerAdapter, it can destroy
         * pages that scroll away, save their state, and later recreate them through this method.
         */
        @Override
        public Fragment getItem(int position) {
            return SalePublishListFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // A null title array yields zero pages. getPageTitle assumes the position is within
            // titles.
            return titles != null ? titles.length : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
