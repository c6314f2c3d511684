/*
 * Builds the home theme screen from several requests: a banner carousel, a dictionary-driven home
 * image, up to two large theme images, and a two-column grid of further themes that grows page by
 * page from the theme history. Loading runs as a chain started from initViews. Banners load first,
 * and only their success triggers loadThemeConfig, while loadHomeImage runs on its own.
 * Pull-to-refresh and the empty-layout retry both restart that chain through loadBanners. Clicks
 * on banners, themes and the shortcut texts open CommonRedirectActivity with a URL taken from the
 * loaded data or from SharedPrefs. Theme and banner clicks are also sent to Umeng and, through
 * reportEvent, to the statistics service.
 */
package com.talbenex.xianmao.newversion.home.hometheme;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.common.CommonRedirectActivity;
import com.talbenex.xianmao.biz.search.KeywordsMindActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.model.base.BaseBean;
import com.talbenex.xianmao.framework.model.newversion.home.HistoryThemeConfigBean;
import com.talbenex.xianmao.framework.model.newversion.home.HomeBannerBean;
import com.talbenex.xianmao.framework.model.newversion.home.HomeThemeConfigBean;
import com.talbenex.xianmao.framework.model.newversion.home.ThemeConfigListBean;
import com.talbenex.xianmao.framework.model.newversion.statistics.StatisticsParams;
import com.talbenex.xianmao.framework.model.newversion.sys.SystermDictList;
import com.talbenex.xianmao.log.Logger;
import com.talbenex.xianmao.utils.ClickGuard;
import com.talbenex.xianmao.utils.ImageUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.utils.StringUtils;
import com.talbenex.xianmao.widget.CustomSwipeRefreshLayout;
import com.talbenex.xianmao.widget.GridItemDecoration;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.transformer.DefaultTransformer;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import rx.Subscriber;

/**
 * Acts as the click listener for every tappable view and as the swipe layout's refresh listener,
 * while CustomAdapt supplies the AndroidAutoSize baseline at the bottom.
 */
public class HomeThemeFragment extends BaseFragment implements View.OnClickListener, CustomAdapt {

    private View rootView;
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private Banner banner;
    private RelativeLayout searchView;
    private TextView searchText;
    private TextView maintenanceText;
    private TextView authenticateText;
    private TextView trainingText;
    private ImageView themeOneImage;
    private ImageView homeImage;
    private ImageView themeTwoImage;
    private RecyclerView recyclerView;
    private LinearLayout loadMoreLayout;

    private HomeThemeAdapter themeAdapter;

    /**
     * Latest theme config response; the two large images read entries 0 and 1 from it when tapped,
     * and it stays null until loadThemeConfig succeeds.
     */
    private HomeThemeConfigBean themeConfig;
    /**
     * Redirect target for the home image, taken from the dictionary entry's remarks; while it is
     * empty or unset, a tap on the image does nothing.
     */
    private String homeImageRedirectUrl;

    /**
     * Banner image URLs, rebuilt on each banner load in the same order as the banner config list,
     * so a click position maps back to its config.
     */
    List<String> bannerUrls = new ArrayList<>();
    /**
     * Themes after the first two, handed to the grid adapter at construction and again through
     * setNewData.
     */
    List<ThemeConfigListBean> themeConfigs = new ArrayList<>();
    List<ThemeConfigListBean> historyThemeConfigs = new ArrayList<>();

    /**
     * Next history page to request; it is reset to 0 whenever banners reload and incremented after
     * each page that arrives.
     */
    private int currentPage = 0;

    /**
     * Switches between content and a failure view with a retry action; only the banner request
     * drives it.
     */
    private StatusViewHelper<View> emptyLayout = null;

    public static HomeThemeFragment newInstance() {
        return new HomeThemeFragment();
    }

    @Override
    @DebugLog
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews must run before setupRecycler, because setupRecycler uses the banner and
        // recyclerView fields that initViews looks up.
        rootView = inflater.inflate(R.layout.fragment_home_theme, container, false);
        initViews();
        setupRecycler();
        return rootView;
    }

    private void initViews() {
        swipeRefreshLayout = (CustomSwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_refresh_home);

        // Pull-to-refresh gestures reach this fragment's onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        searchView = (RelativeLayout) rootView.findViewById(R.id.rl_search_view);

        searchText = (TextView) rootView.findViewById(R.id.tv_search);

        banner = (Banner) rootView.findViewById(R.id.banner);

        maintenanceText = (TextView) rootView.findViewById(R.id.tv_weibao);

        authenticateText = (TextView) rootView.findViewById(R.id.tv_jianding);

        trainingText = (TextView) rootView.findViewById(R.id.tv_peixun);

        homeImage = (ImageView) rootView.findViewById(R.id.iv_home_image);

        themeOneImage = (ImageView) rootView.findViewById(R.id.iv_theme_one);

        themeTwoImage = (ImageView) rootView.findViewById(R.id.iv_theme_two);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_home);

        loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_load_more);

        maintenanceText.setOnClickListener(this);
        authenticateText.setOnClickListener(this);
        trainingText.setOnClickListener(this);
        homeImage.setOnClickListener(this);
        themeOneImage.setOnClickListener(this);
        themeTwoImage.setOnClickListener(this);
        loadMoreLayout.setOnClickListener(this);
        searchView.setOnClickListener(this);
        searchText.setOnClickListener(this);

        this.emptyLayout = new StatusViewHelper<View>(getActivity(), rootView.findViewById(R.id.empty_layout_parent));

        // Retry repeats only the banner request; the theme config follows from it, but the home
        // image is not requested again.
        this.emptyLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBanners();
            }

        });

        this.emptyLayout.showContent();

        // Requests start here, before setupRecycler has run; their callbacks use the banner's
        // image loader and themeAdapter, which setupRecycler assigns once initViews returns.
        loadBanners();

        loadHomeImage();
    }

    /**
     * Fetches the APP002 system dictionary and uses its first entry: the value is the image URL
     * and the remarks become the redirect URL kept for clicks. Errors are ignored, so the image
     * and the URL stay as they were.
     */
    private void loadHomeImage() {
        this.addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getSystemDictList("APP002").subscribe(new Subscriber<SystermDictList>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(SystermDictList systermDicts) {
                SystermDictList.ListBean dictList = systermDicts.getList().get(0);
                homeImageRedirectUrl = dictList.getRemarks();
                ImageUtils.loadFitXyImageWithPlaceholder(homeImage, dictList.getValue(), R.color.transparent);
            }
        }));
    }

    /**
     * Fetches banner configs; on success it shows content, resets paging, rebuilds the carousel
     * and then loads the theme config, so themes appear only after banners succeed. On failure the
     * empty layout shows its fail state and nothing further loads.
     */
    private void loadBanners() {
        this.addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getHomeBanner().subscribe(new Subscriber<HomeBannerBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (emptyLayout != null) {
                    emptyLayout.showFail();
                }
            }

            @Override
            public void onNext(final HomeBannerBean bannerBean) {
                if (emptyLayout != null) {
                    emptyLayout.showContent();
                }
                // A fresh load restarts history paging, so the next load-more tap requests page 0.
                currentPage = 0;
                bannerUrls.clear();
                for (HomeBannerBean.BannerConfigListBean bannerConfig : bannerBean.getBannerConfigList()) {
                    bannerUrls.add(bannerConfig.getPictureUrl());
                }
                // Pages advance every 4000 ms. The click listener indexes the same config list the
                // URLs were built from, so position 2 opens the third config's redirect URL and
                // reports that banner's id.
                banner.setBannerStyle(1).setIndicatorGravity(6)
                        .setImages(bannerUrls)
                        .setPageTransformer(true, new DefaultTransformer())
                        .setOnBannerListener(new OnBannerListener() {

                            @Override
                            public void OnBannerClick(int position) {
                                CommonRedirectActivity.start(getActivity(), bannerBean.getBannerConfigList().get(position).getRedirectUrl());
                                MobclickAgent.onEvent(getActivity(), "click_banner_from_home");
                                reportEvent(bannerBean.getBannerConfigList().get(position).getBannerId(), "BANNER_CLICK");
                            }
                        })
                        .setDelayTime(4000)
                        .start();
                loadThemeConfig();
            }

        }));
    }

    /**
     * Sends a click statistic with the given reference id and type; the response and any error are
     * ignored, so reporting never blocks or alters navigation.
     */
    private void reportEvent(String id, String type) {
        StatisticsParams params = new StatisticsParams();
        params.setRefId(id);
        params.setType(type);
        this.addSubscription(InstanceCache.getInstance().get(NewVersionService.class).reportStatistics(params).subscribe(new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseBean baseBean) {
            }
        }));
    }

    /**
     * Stores the response for click handling, then lays out the large images by list size. One
     * theme shows only the first image, two or more show both and move the rest into the grid, and
     * an empty list hides both.
     */
    private void loadThemeConfig() {
        this.addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getHomeThemeConfig().subscribe(new Subscriber<HomeThemeConfigBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HomeThemeConfigBean homeThemeConfigBean) {
                themeConfig = homeThemeConfigBean;
                Logger.printWithoutThrowable(new Gson().toJson(homeThemeConfigBean).toString());
                if (homeThemeConfigBean != null && homeThemeConfigBean.getThemeConfigList().size() > 0) {
                    // Only a size of 1 reaches this branch, since the outer check already excludes
                    // 0.
                    if (homeThemeConfigBean.getThemeConfigList().size() > 0 && homeThemeConfigBean.getThemeConfigList().size() < 2) {
                        themeOneImage.setVisibility(View.VISIBLE);
                        themeTwoImage.setVisibility(View.GONE);
                        ImageUtils.loadFitXyImageWithPlaceholder(themeOneImage, homeThemeConfigBean.getThemeConfigList().get(0).getIconUrl(), R.drawable.ic_home_theme_default);
                    } else {
                        themeOneImage.setVisibility(View.VISIBLE);
                        themeTwoImage.setVisibility(View.VISIBLE);
                        ImageUtils.loadFitXyImageWithPlaceholder(themeOneImage, homeThemeConfigBean.getThemeConfigList().get(0).getIconUrl(), R.drawable.ic_home_theme_default);
                        ImageUtils.loadFitXyImageWithPlaceholder(themeTwoImage, homeThemeConfigBean.getThemeConfigList().get(1).getIconUrl(), R.drawable.ic_home_theme_default);
                        // The first two themes are shown as the large images; the rest go into the grid.
                        themeConfigs.addAll(homeThemeConfigBean.getThemeConfigList());
                        // Removing index 0 twice drops the first two themes; for a list of five,
                        // the grid receives the original items 2, 3 and 4. This branch is reached
                        // only with two or more items, so both removals find an element.
                        themeConfigs.remove(0);
                        themeConfigs.remove(0);
                        // setNewData replaces the grid contents with themeConfigs, and
                        // loadMoreComplete marks any pending load-more as finished.
                        themeAdapter.setNewData(themeConfigs);
                        themeAdapter.loadMoreComplete();
                    }
                } else {
                    // With no themes, both large images are hidden and the grid is left as it was.
                    themeOneImage.setVisibility(View.GONE);
                    themeTwoImage.setVisibility(View.GONE);
                }
            }
        }));
    }

    /**
     * Fetches one page of theme history and appends its content after the current grid items.
     * currentPage advances only on success, so after a failed request the next tap asks for the
     * same page again.
     */
    private void loadHistoryThemes(final int page, int pageSize) {
        this.addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getHistoryThemeConfig(page, pageSize).subscribe(new Subscriber<HistoryThemeConfigBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HistoryThemeConfigBean historyThemeConfigBean) {
                Logger.printWithoutThrowable(new Gson().toJson(historyThemeConfigBean).toString());
                currentPage++;
                // On the last page a toast says there is nothing more, but that page's content is
                // still appended below.
                if (historyThemeConfigBean.getThemeHisPage().isLast()) {
                    ToastUtils.show(getActivity(), "没有更多了！");
                }
                themeAdapter.addData(historyThemeConfigBean.getThemeHisPage().getContent());
                themeAdapter.loadMoreComplete();
            }
        }));
    }

    /**
     * Also installs the banner's image loader, which casts each path to a String URL because
     * setImages receives bannerUrls.
     */
    private void setupRecycler() {
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                loadImage(context, path, (ImageView) imageView);
            }

            public void loadImage(Context context, Object path, ImageView imageView) {
                ImageUtils.loadFitXyImage(imageView, (String) path);
            }
        });
        themeAdapter = new HomeThemeAdapter(themeConfigs);
        recyclerView.addItemDecoration(new GridItemDecoration(12));
        recyclerView.setAdapter(themeAdapter);
        // Two columns, with vertical scrolling turned off so the grid never scrolls by itself.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // Positions index the adapter's current data, which holds the grid themes plus any history
        // entries appended by load-more.
        themeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommonRedirectActivity.start(getActivity(), themeAdapter.getData().get(position).getTriggerUrl());
                MobclickAgent.onEvent(getActivity(), "click_theme_from_home");
                reportEvent(themeAdapter.getData().get(position).getThemeId(), "THEME_CLICK");
            }
        });
    }

    /**
     * The spinner is stopped at once rather than when loading ends. The grid is emptied and the
     * whole chain reruns from banners, which also resets paging.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        themeAdapter.getData().clear();
        themeAdapter.notifyDataSetChanged();
        loadBanners();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any navigation or reporting happens.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_search_view:
            case R.id.tv_search:
                KeywordsMindActivity.start(getActivity());
                break;
            // The three shortcut texts open URLs read from SharedPrefs under fixed keys.
            case R.id.tv_weibao:
                CommonRedirectActivity.start(getActivity(), SharedPrefs.getString("MAINTENANCE"));
                break;
            case R.id.tv_jianding:
                CommonRedirectActivity.start(getActivity(), SharedPrefs.getString("AUTHENTICATE"));
                break;
            case R.id.tv_peixun:
                CommonRedirectActivity.start(getActivity(), SharedPrefs.getString("WAIT"));
                break;
            case R.id.iv_home_image:
                if (StringUtils.isNotEmpty(homeImageRedirectUrl)) {
                    CommonRedirectActivity.start(getActivity(), homeImageRedirectUrl);
                }
                break;
            // The large images map to entries 0 and 1 of the full theme list, the same ones
            // loadThemeConfig drew on them; taps before the config arrives are ignored by the null
            // check.
            case R.id.iv_theme_one:
                if (themeConfig != null) {
                    CommonRedirectActivity.start(getActivity(), themeConfig.getThemeConfigList().get(0).getTriggerUrl());
                    MobclickAgent.onEvent(getActivity(), "click_theme_from_home");
                    reportEvent(themeConfig.getThemeConfigList().get(0).getThemeId(), "THEME_CLICK");
                }
                break;
            case R.id.iv_theme_two:
                if (themeConfig != null) {
                    CommonRedirectActivity.start(getActivity(), themeConfig.getThemeConfigList().get(1).getTriggerUrl());
                    reportEvent(themeConfig.getThemeConfigList().get(1).getThemeId(), "THEME_CLICK");
                    MobclickAgent.onEvent(getActivity(), "click_theme_from_home");
                }
                break;
            // Requests the next history page with a page size of 10.
            case R.id.ll_load_more:
                loadHistoryThemes(currentPage, 10);
                MobclickAgent.onEvent(getActivity(), "click_theme_more_from_home");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a home view to Umeng on every resume, including returns from screens opened here.
        MobclickAgent.onEvent(getActivity(), "view_home");
    }

    /**
     * AndroidAutoSize scales this screen against its height rather than its width, with 667 dp,
     * returned below, as the design height.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 667;
    }
}
