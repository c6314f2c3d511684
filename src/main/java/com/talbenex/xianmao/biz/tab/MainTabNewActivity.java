package com.talbenex.xianmao.biz.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.talbenex.api.InstanceCache;
import com.talbenex.publish.lib.model.GoodsEditableInfo;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.money.AccountMoneyManager;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.consignment.widget.PublishGoodsLayout;
import com.talbenex.xianmao.biz.consignment.widget.PublishGoodsSuccessLayout;
import com.talbenex.xianmao.biz.tab.adapter.HomeTabPagerAdapter;
import com.talbenex.xianmao.biz.tab.tabitem.TabItem;
import com.talbenex.xianmao.dev.DevMode;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.cache.GuideState;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.database.DatabaseManager;
import com.talbenex.xianmao.framework.eventbus.BackHomeEvent;
import com.talbenex.xianmao.framework.eventbus.EventConversationChange;
import com.talbenex.xianmao.framework.eventbus.EventLogout;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.MeowCatVo;
import com.talbenex.framework.model.MessageCountVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.model.sign.MeowRecordVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.NetworkUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.widget.dialog.CatDialogFragment;
import com.talbenex.xianmao.widget.dialog.CommonDialog;
import com.talbenex.xianmao.widget.dialog.SignDialogFragment;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.image.MagicImageView;
import com.belnevio.freeza.task.BackgroundExecutor;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainTabNewActivity extends AdBaseFragmentActivity {
    private CommonTabLayout tabLayout = null;
    private ViewPager viewPager = null;
    private PublishGoodsLayout publishGoodsLayout = null;
    private HomeTabPagerAdapter pagerAdapter;
    private int selectedTab;
    private PushAgent pushAgent;

    public static final void start(Context context) {
        context.startActivity(new Intent(context, MainTabNewActivity.class));
    }

    public static final void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, MainTabNewActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_new);
        initViews();
        initAppServices();
        loadAdviserList();

        EventBus.getDefault().register(this);

        handleIntentUrl();
    }

    private void handleIntentUrl() {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            CommonUtils.openRedirectUri(this, url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginHx();
    }
    private void loginHx() {
        if (CommonUtils.isLoggedIn(this)) {
            HxManager.loginHX(this, new WeakContextCallback<Void>(this) {
                @Override
                public void onDataReceived(Void data) {
                    handleLoginResult(data);
                }

                public void handleLoginResult(Void data) {
                    refreshMessageBadge();
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved.
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        initPublishLayout();
        initTabs();
    }

    private void initPublishLayout() {
        publishGoodsLayout = (PublishGoodsLayout) findViewById(R.id.publish_goods_layout);
        publishGoodsLayout.setVisibility(View.GONE);
    }

    private void initTabs() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter = new HomeTabPagerAdapter(getSupportFragmentManager()));

        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>();
        String[] textArr = getResources().getStringArray(R.array.menu_items_text);
        int[] highLights = obtainResourceIds(R.array.menu_items_press);
        int[] unSelectIcons = obtainResourceIds(R.array.menu_items_normal);
        for (int i = 0; i < textArr.length; i++) {
            TabItem tabItem = new TabItem(textArr[i], highLights[i], unSelectIcons[i]);
            tabEntities.add(tabItem);
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                switchTab(position);
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(MainTabNewActivity.this, "click_home");
                        break;
                    case 1:
                        MobclickAgent.onEvent(MainTabNewActivity.this, "click_category");
                        break;
                    case 2:
                        MobclickAgent.onEvent(MainTabNewActivity.this, "click_consignment");
                        break;
                    case 3:
                        MobclickAgent.onEvent(MainTabNewActivity.this, "click_favor_from_mine");
                        break;
                    case 4:
                        MobclickAgent.onEvent(MainTabNewActivity.this, "click_mine");
                        break;

                }

            }
        });
        tabLayout.setTextSelectColor(getResources().getColor(R.color.colorBrandHover));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    EventBus.getDefault().post(new BackHomeEvent());
                }
                if (position != 2) {
                    tabLayout.setCurrentTab(position);
                    refreshMessageBadge();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void switchTab(int index) {
        // if not logged in, intercept switching to special tabs.
        if ((index == 2 || index == 3 || index == 4) && !CommonUtils.requireLogin(this)) {
            tabLayout.setCurrentTab(viewPager.getCurrentItem());
        } else {
            AnalyticsManager2.getInstance().enterPage((Context) this);

            viewPager.setCurrentItem(index, false);
            refreshMessageBadge();
        }
    }

    private int[] obtainResourceIds(int resId) {
        TypedArray ar = getResources().obtainTypedArray(resId);
        int len = ar.length();
        int[] resArray = new int[len];
        for (int i = 0; i < len; i++) {
            resArray[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
        return resArray;
    }

    private void refreshMessageBadge() {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() == 4) {
                // hide the badge while the Mine tab is shown
                tabLayout.hideMsg(4);
            } else {
                int totalCount = SessionManager.getInstance().getUnreadTotal();
                int badgeViewCount = totalCount > 99 ? 99 : totalCount;
                if (badgeViewCount == 0) {
                    tabLayout.hideMsg(4);
                } else {
                    tabLayout.showMsg(4, badgeViewCount);
                    tabLayout.setMsgMargin(4, -5f, 5.f);
                    MsgView msgView = tabLayout.getMsgView(4);
                    if (msgView != null) {
                        msgView.setBackgroundColor(getResources().getColor(R.color.colorBrandHover)); // 修改提示消息颜色
                    }
                }
            }
        }
    }

    public void onEvent(EventConversationChange event) {
        refreshMessageBadge();
    }

    @Override
    public void onEvent(EventLogout loginEvent) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Pads the id to six digits.
                String alias = String.valueOf(loginEvent.id);
                int aliasLen = alias.length();
                if (aliasLen < 6) {
                    for (int i = 0; i < 6 - aliasLen; i++) {
                        alias = "0" + alias;
                    }
                }

            }
        });
        switchTab(0);
    }

    @Override
    public void onEvent(RegisterVo loginEvent) {
        applyUserInfo(loginEvent.getUser());
    }

    public void onEvent(MessageCountVo messageCount) {
        refreshMessageBadge();
    }

    protected void showEnvironmentDialog() {
        new AlertDialog.Builder(this).setTitle("选择环境").setItems(R.array.evi_items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DevMode.setDevMode(which == 1);
            }
        }).show();

    }

    private void initPush() {
        pushAgent = PushAgent.getInstance(this);
        UserInfoVo userInfo = SessionManager.getInstance().getUserInfo();
        applyUserInfo(userInfo);
    }

    private void applyUserInfo(UserInfoVo userInfoVo) {
        if (userInfoVo != null) {
            final int userId = userInfoVo.getUser_id();
            if (userId != 0) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Pads the user id to six digits.
                        String alias = String.valueOf(userId);
                        int aliasLen = alias.length();
                        if (aliasLen < 6) {
                            for (int i = 0; i < 6 - aliasLen; i++) {
                                alias = "0" + alias;
                            }
                        }

                    }
                });
            }
        }
    }

    private void initAppServices() {

        ApiManager.getInstance().resetAllApis();

        boolean isFirstInstall = SharedPrefs.getBoolean("IS_FIRST", true);
        if (isFirstInstall) {
            showAgreementDialog();
        }
        checkUpgrade();
        AccountMoneyManager.getInstance().fetchMoney(this);
    }

    private void showAgreementDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleText("服务协议与隐私政策").setContentText(buildAgreementText()).setContentGravity(Gravity.LEFT)
                .setContentSize(14).setTitleSize(16).setBackPressEnabled(false)
                .setButtonTexts(new CharSequence[]{"不同意", "同意"}).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonClickListeners(new OnBtnClickL[]{new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                showAgreementRejectDialog();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                SharedPrefs.putBoolean("IS_FIRST", Boolean.valueOf(false));
            }
        }});
    }

    private void showAgreementRejectDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleText("服务协议与隐私政策")
                .setContentText("请同意并接受服务协议与隐私政策后，再开始使用示例商城的服务").setContentGravity(Gravity.LEFT)
                .setContentSize(14).setBackPressEnabled(false).setTitleSize(16).setButtonTexts(new CharSequence[]{"退出", "重新阅读"}).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonClickListeners(new OnBtnClickL[]{new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                finish();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                showAgreementDialog();
            }
        }});
    }

    private SpannableString buildAgreementText() {
        SpannableString sp = new SpannableString(getString(R.string.agreement_doc_use));
        sp.setSpan(new UnderlineSpan(), 27, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.startWithTitle(MainTabNewActivity.this,
                        SharedPrefs.getString("SERVICE"), "");
            }
        }, 27, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.RED), 27, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new UnderlineSpan(), 34, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.startWithTitle(MainTabNewActivity.this,
                        SharedPrefs.getString("SECRET"), "");
            }
        }, 34, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.RED), 34, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    private void checkUpgrade() {
        Beta.checkUpgrade(false, false);
    }

    private void openJimaiPage() {
        if (CommonUtils.requireLogin(this)) {
            CommonWebViewActivity.start(this, "http://m.shop.example/jimai");
        }
    }

    private void resetPublishLayout() {
        publishGoodsLayout.show();
    }

    void releaseResources() {
        InstanceCache.getInstance().clear();
        RequestManager.getInstance().cancelAll();
        ApiManager.getInstance().clearAllApis();
        DatabaseManager.getInstance().release();
    }

    @Override
    public void onBackPressed() {

        if (dismissPublishLayout()) {
            return;
        }
        if (viewPager == null) {
            finish();
        } else if (viewPager.getCurrentItem() != 0) {
            switchTab(0);
        } else {
            finish();
        }
    }

    public boolean dismissPublishLayout() {
        PublishGoodsLayout pgl = (PublishGoodsLayout) findViewById(R.id.publish_goods_layout);
        if (pgl != null) {
            if (pgl.getVisibility() == View.VISIBLE) {
                pgl.hide();
                return true;
            }
        }
        return false;
    }

    private void showHoverAd() {
        if (NetworkUtils.getNetworkType(this) == ConnectivityManager.TYPE_WIFI) {
            UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
            int userId = (userInfoVo != null) ? userInfoVo.getUser_id() : 0;
            ApiManager.getInstance().getSettingsApi().load(userId, new WeakContextCallback<List<RedirectVo>>(this) {
                @Override
                public void onDataReceived(List<RedirectVo> data) {
                    showHover(data);
                }

                public void showHover(List<RedirectVo> data) {
                    if (data != null && data.size() > 0) {
                        final View hoverView = ((ViewStub) findViewById(R.id.hover_view_stub)).inflate();

                        MagicImageView hoverImage = (MagicImageView) hoverView.findViewById(R.id.hover_image);
                        final RedirectVo redirectVo = data.get(0);
                        ViewGroup.LayoutParams lp = hoverImage.getLayoutParams();
                        int imageWidth = (int) (CommonUtils.getScreenSize(MainTabNewActivity.this).x * (redirectVo.getWidth() / 320f));
                        int imageHeight = (int) (imageWidth * redirectVo.getHeight() / redirectVo.getWidth());
                        lp.width = imageWidth;
                        lp.height = imageHeight;
                        hoverImage.setLayoutParams(lp);
                        hoverImage.loadImage(redirectVo.getImage_url());
                        hoverImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.openRedirectUri(MainTabNewActivity.this, redirectVo.getRedirect_uri());
                            }
                        });
                        hoverView.findViewById(R.id.hover_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hoverView.setVisibility(View.GONE);
                            }
                        });
                        hoverView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hoverView.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
        }
    }

    public boolean isHoverShowing() {
        View hoverLayout = findViewById(R.id.hover_layout);
        return (hoverLayout != null && hoverLayout.getVisibility() == View.VISIBLE);
    }

    private void showCatDialog() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }

        if (GuideState.isSameSignDay(System.currentTimeMillis())) {
            return;
        }

        ApiManager.getInstance().getMeowCatApi().load(new WeakContextCallback<MeowCatVo>(this) {
            @Override
            public void onDataReceived(MeowCatVo data) {
                showCat(data);
            }

            public void showCat(MeowCatVo catVo) {
                if (isFinishing()) {
                    return;
                }

                if (catVo == null) {
                    return;
                }

                // 每天仅提醒一次
                if (catVo.getIsRemind() == 1) {
                    GuideState.recordSignTime();
                    CatDialogFragment.newBuilder(MainTabNewActivity.this, getSupportFragmentManager())
                            .setCatVo(catVo)
                            .show();
                }
            }
        });
    }

    private void showSignDialog() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }

        long curTime = System.currentTimeMillis();
        if (GuideState.isSameSignDay(curTime)) {
            return;
        }

        ApiManager.getInstance().getWalletApi().load(new WeakContextCallback<MeowRecordVo>(this) {
            @Override
            public void onDataReceived(MeowRecordVo data) {
                showSign(data);
            }

            public void showSign(MeowRecordVo signVo) {
                if (isFinishing()) {
                    return;
                }

                if (signVo == null) {
                    return;
                }
                if (signVo.getTodySignType() != 0) {
                    return;
                }

                // 每天仅提醒一次
                if (signVo.getIsRemind() == 1) {
                    GuideState.recordSignTime();
                    SignDialogFragment.newBuilder(MainTabNewActivity.this, getSupportFragmentManager())
                            .setSignVo(signVo)
                            .show();
                }
            }
        });
    }

    private void loadAdviserList() {
        ApiManager.getInstance().getAdviserApi().getAdviser(new WeakContextCallback<AdviserListVo>(this) {
            @Override
            public void onDataReceived(AdviserListVo data) {
                handleAdviserList(data);
            }

            @Override
            public void onException(String e) {
            }

            public void handleAdviserList(AdviserListVo adviserListVo) {
            }
        });
    }

    public int getCurrentTabIndex() {
        return (viewPager != null) ? viewPager.getCurrentItem() : -1;
    }

    private void showPublishSuccess(GoodsInfoVo goodsInfo) {
        if (goodsInfo != null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.publish_goods_success_view_stub);
            if (viewStub != null) {
                viewStub.inflate();
            }
            PublishGoodsSuccessLayout successLayout = (PublishGoodsSuccessLayout) findViewById(R.id.publish_goods_success_view);
            successLayout.showGoods(goodsInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                if (data != null) {
                    String id = data.getStringExtra("com.talbenex.xianmao.BUNDLE_ID");
                    GoodsEditableInfo sourceGoods = data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
                    GoodsInfoVo goodsInfoVo = null;
                    if (sourceGoods != null && !TextUtils.isEmpty(id)) {
                        goodsInfoVo = new GoodsInfoVo();
                        goodsInfoVo.setGoods_id(id);
                        goodsInfoVo.setGoods_name(sourceGoods.getGoods_name());
                        if (sourceGoods.getMain_pic() != null) {
                            goodsInfoVo.setThumb_url(sourceGoods.getMain_pic().getPic_url());
                        }
                        goodsInfoVo.setSummary(sourceGoods.getSummary());
                        goodsInfoVo.setShop_price(sourceGoods.getShop_price());
                    }
                    showPublishSuccess(goodsInfoVo);
                }
            }
        }
    }

}
