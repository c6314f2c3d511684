/*
 * Builds the home screen: a search bar, a QR-code scan button, a cart badge, and a ViewPager whose
 * tabs come from a recommendation config cached in SharedPrefs with a fixed home entry placed
 * first. The inner adapter reports ten thousand times as many pages as there are entries and maps
 * each position back by modulo, and the pager starts in the middle so the user can swipe a long
 * way in either direction. onCreateView runs initViews before setupViewPager, which reads the
 * views and cached config the first one assigns. The cart badge is reloaded from the shop-cart
 * service at setup and on every resume, and a scan result is resolved through the QR-code service
 * into a redirect page.
 */
package com.talbenex.xianmao.newversion.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.common.CommonRedirectActivity;
import com.talbenex.xianmao.biz.mine.shopCart.ShopCartActivity;
import com.talbenex.xianmao.biz.search.KeywordsMindActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.eventbus.BackHomeEvent;
import com.talbenex.xianmao.framework.model.newversion.home.HomeRecoConfigBean;
import com.talbenex.xianmao.framework.model.newversion.shopcart.ShopCartBean;
import com.talbenex.xianmao.framework.model.newversion.sys.QrCodeBean;
import com.talbenex.xianmao.newversion.home.hometheme.HomeThemeFragment;
import com.talbenex.xianmao.newversion.home.specialtype.HomeNewTypeFragment;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.view.BadgeView;
import com.talbenex.xianmao.widget.qrcode.QRCodeScanActivity;
import com.talbenex.xianmao.widget.recyclertab.RecyclerOtherTabLayout;
import com.talbenex.xianmao.widget.recyclertab.RecyclerTabLayout;
import com.belnevio.freeza.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Passed to the scan activity and matched in onActivityResult; changing it in only one place
     * would drop scan results.
     */
    public static final int REQUEST_CODE_SCAN = 10;

    /**
     * Pages are addressed by virtual position and position % configList.size() picks the config
     * entry, so with 3 entries positions 0, 3 and 6 all map to entry 0.
     */
    class HomeRecoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds the same list object as the fragment's recoConfigList, whose first element is the
         * home entry that getItem relies on.
         */
        private ArrayList<HomeRecoConfigBean.RecoConfigListBean> configList = null;

        public HomeRecoPagerAdapter(ArrayList<HomeRecoConfigBean.RecoConfigListBean> configList, FragmentManager fm) {
            super(fm);
            this.configList = configList;
        }

        /**
         * FragmentStatePagerAdapter calls this for each virtual position it needs, so every
         * position gets a new fragment even when several positions map to the same entry.
         */
        @Override
        public Fragment getItem(int position) {

            // 每轮的第一个位置为首页
            if(position % configList.size() == 0){
                return HomeThemeFragment.newInstance();
            }else{
                // Type "1" passes the correlation id as the second argument with an empty third;
                // type "2" swaps them; any other type is treated like "1".
                if ("1".equals(configList.get(position % configList.size()).getType())) {
                    return HomeNewTypeFragment.newInstance(configList.get(position % configList.size()).getType(),
                            configList.get(position % configList.size()).getCorrelationId() + "", "", configList.get(position % configList.size()).getIconUrl(),
                            configList.get(position % configList.size()).getTriggerUrl(), configList.get(position % configList.size()).getFitPeople(),
                            configList.get(position % configList.size()).getId() + "");
                } else if ("2".equals(configList.get(position % configList.size()).getType())) {
                    return HomeNewTypeFragment.newInstance(configList.get(position % configList.size()).getType(),
                            "", configList.get(position % configList.size()).getCorrelationId() + "", configList.get(position % configList.size()).getIconUrl(),
                            configList.get(position % configList.size()).getTriggerUrl(), configList.get(position % configList.size()).getFitPeople(),
                            configList.get(position % configList.size()).getId() + "");
                } else {
                    return HomeNewTypeFragment.newInstance(configList.get(position % configList.size()).getType(),
                            configList.get(position % configList.size()).getCorrelationId() + "", "", configList.get(position % configList.size()).getIconUrl(),
                            configList.get(position % configList.size()).getTriggerUrl(), configList.get(position % configList.size()).getFitPeople(),
                            configList.get(position % configList.size()).getId() + "");
                }
            }

        }


        /**
         * size * 10000 is always even, so halving it in getOffsetPosition is exact.
         */
        private static final int VIRTUAL_PAGE_COUNT = 10000;

        /**
         * Returns the middle of the virtual range plus position; size * 5000 is a multiple of
         * size, so the result maps to the same entry as position, e.g. 3 entries give 15000 for
         * position 0, and 15000 % 3 == 0 is the home page.
         */
        public int getOffsetPosition(int position) {
            return (configList.size() * VIRTUAL_PAGE_COUNT / 2) + position;
        }

        @Override
        public int getCount() {
            // An empty list gives 0 pages, so getItem and getPageTitle are never asked for a
            // position that would need a modulo by zero; 3 entries give 30000 pages.
            return configList.size() * VIRTUAL_PAGE_COUNT == 0 ? 0 : configList.size() * VIRTUAL_PAGE_COUNT;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Entry 0 carries the title "主页" set in setupViewPager.
            return configList.get(position % configList.size()).getTitle();
        }

    }

    /**
     * 实例化（请使用该方法实例化Fragment）
     *
     * @return
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Set in onCreateView; refreshCartBadge checks it so a call before the view exists does
     * nothing.
     */
    private View rootView = null;

    private RelativeLayout searchContainer;
    private FrameLayout badgeContainer;
    private ImageView searchIcon;
    private TextView searchText;
    private ImageView qrCodeIcon;
    private ImageView badgeIcon;

    private BadgeView badgeView;
    private RecyclerTabLayout tabLayout;
    private RecyclerOtherTabLayout otherTabLayout;
    private ViewPager viewPager;
    private HomeRecoPagerAdapter pagerAdapter;
    private View titleView;

    private int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // initViews must come first: setupViewPager uses viewPager, titleView and the cached
        // config it assigns.
        initViews();
        setupViewPager();
        return rootView;
    }

    ArrayList<HomeRecoConfigBean.RecoConfigListBean> recoConfigList = new ArrayList<>();
    /**
     * Replaced in initViews by the cached copy; setupViewPager checks for null before reading it.
     */
    private HomeRecoConfigBean recoConfig = new HomeRecoConfigBean();
    /**
     * One instance reused as the home entry each time the view is rebuilt; only its title is set.
     */
    private HomeRecoConfigBean.RecoConfigListBean homeItem = new HomeRecoConfigBean.RecoConfigListBean();

    private void initViews() {

        recoConfig = SharedPrefs.getObject("cache_reco_config", HomeRecoConfigBean.class);

        searchContainer = (RelativeLayout) rootView.findViewById(R.id.rl_search_view);
        searchText = (TextView) rootView.findViewById(R.id.tv_search);
        searchIcon = (ImageView) rootView.findViewById(R.id.iv_search);
        qrCodeIcon = (ImageView) rootView.findViewById(R.id.qr_code);
        badgeContainer = (FrameLayout) rootView.findViewById(R.id.badge_view);
        badgeIcon = (ImageView) rootView.findViewById(R.id.badge_icon);
        badgeView = (BadgeView) rootView.findViewById(R.id.badge_count);
        tabLayout = (RecyclerTabLayout) rootView.findViewById(R.id.tab_layout_home);
        otherTabLayout = (RecyclerOtherTabLayout) rootView.findViewById(R.id.tab_layout_home_text);
        titleView = rootView.findViewById(R.id.title_view);
        viewPager = (ViewPager) rootView.findViewById(R.id.home_view_pager);

        searchIcon.setOnClickListener(this);
        qrCodeIcon.setOnClickListener(this);
        badgeContainer.setOnClickListener(this);
        searchContainer.setOnClickListener(this);
        searchText.setOnClickListener(this);
    }

    private void setupViewPager() {

        homeItem.setTitle("主页");
        // Clearing first keeps a rebuilt view, when onCreateView runs again, from adding the home
        // entry and cached entries twice.
        recoConfigList.clear();
        recoConfigList.add(homeItem);
        // Cached entries go after the home entry, so index 0 is always home, matching getItem's
        // rule that position % size == 0 gives HomeThemeFragment.
        if (recoConfig != null && recoConfig.getRecoConfigList().size() > 0) {
            for (HomeRecoConfigBean.RecoConfigListBean item : recoConfig.getRecoConfigList()) {
                recoConfigList.add(item);
            }
        }

        CommonUtils.applyStatusBarTopMargin(getActivity(), titleView, 0);
        pagerAdapter = new HomeRecoPagerAdapter(recoConfigList, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Starting at the middle of the virtual range lands on the home page while leaving
        // thousands of pages to swipe through on both sides.
        viewPager.setCurrentItem(pagerAdapter.getOffsetPosition(0));
        pagerAdapter.getOffsetPosition(0);

        tabLayout.setUpWithViewPager(viewPager);
        otherTabLayout.setUpWithViewPager(viewPager);
        tabLayout.setAutoSelectionMode(true);
        tabLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        ApiManager.getInstance().getGoodsApi().loadGoods((DataCallback) null);
        ApiManager.getInstance().getGoodsApi().listCachedGoods();
        refreshCartBadge();
    }

    /**
     * 购物车中商品数量进行更新
     */
    private void refreshCartBadge() {
        if (rootView != null) {
            addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getShopCart().subscribe(new Subscriber<ShopCartBean>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(ShopCartBean shopCartBean) {
                    // The badge counts list entries: 0 hides it and anything over 99 is capped, so
                    // 120 shows "99".
                    int num = shopCartBean.getList().size();
                    if (num == 0) {
                        badgeView.setVisibility(View.GONE);
                    } else {
                        badgeView.setVisibility(View.VISIBLE);
                        if (num > 99) {
                            badgeView.setText("99");
                        } else {
                            badgeView.setText(String.valueOf(num));
                        }

                    }
                }

                // Errors are ignored, so the badge keeps whatever it last showed.
                @Override
                public void onError(Throwable throwable) {

                }
            }));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The icon opens search directly and logs the click_home_from_home analytics event.
            case R.id.iv_search: {
                KeywordsMindActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "click_home_from_home");
                break;
            }
            case R.id.rl_search_view:
            case R.id.tv_search: {
                Intent intent = new Intent(getActivity(), KeywordsMindActivity.class);
                // The search bar animates into the next screen as a shared element named
                // "transition_test"; the target screen's view needs the same transition name for
                // the animation to match.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                        searchContainer, "transition_test");
                // On API levels below 16 this branch starts nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().startActivity(intent, options.toBundle());
                }
                break;
            }
            case R.id.qr_code: {
                // The result comes back through onActivityResult under REQUEST_CODE_SCAN.
                QRCodeScanActivity.startForResult(this, true, REQUEST_CODE_SCAN);
                break;
            }
            case R.id.badge_view: {
                // Opens the cart and logs click_shopping_cart_from_home.
                ActivityNavigator.startActivity(getActivity(), ShopCartActivity.class);

                MobclickAgent.onEvent(getActivity(), "click_shopping_cart_from_home");
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on each resume picks up cart changes made in other screens, such as the cart
        // opened from the badge.
        refreshCartBadge();
    }

    public void onEvent(BackHomeEvent event) {
        // size * 5000 equals getOffsetPosition(0), so this returns to the home page near the
        // middle of the range rather than to position 0.
        viewPager.setCurrentItem((recoConfigList.size() * 5000));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results without data end here.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        switch(requestCode){
            case REQUEST_CODE_SCAN://二维码扫描
                if(data != null){
                    // The scanned text arrives in the "com.talbenex.xianmao.BUNDLE_DATA" extra.
                    String url = data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA");
                    // getStringExtra gives null when the extra is absent, and that value is passed
                    // on unchanged.
                    handleScanResult(url);
                }
                break;
        }
    }

    /** 处理二维码扫描后后续流程
     *  @param url
     */
    private void handleScanResult(String url){

        //二维码扫码
        showDefaultLoading();
        // The loading indicator shown above is dismissed on both success and error; onCompleted
        // does nothing.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getQrCode(url).subscribe(new Subscriber<QrCodeBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.show(HomeFragment.this.getActivity(), throwable.getMessage());
                dismissLoading();
            }

            @Override
            public void onNext(QrCodeBean qrCodeBean) {
                dismissLoading();
                // The URL in the service response, not the scanned text, decides the redirect
                // target.
                CommonRedirectActivity.start(HomeFragment.this.getActivity(), qrCodeBean.getUrl());
            }
        }));

    }
}
