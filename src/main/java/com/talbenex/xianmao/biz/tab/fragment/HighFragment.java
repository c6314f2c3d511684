/*
 * Home feed screen with a search bar, a cart badge and an optional tab area. On view creation it
 * either restores the saved feed list and keyword from the bundle, or draws the cached home data
 * and requests a refresh. Loaded feeds go through the base class's renderFeeds, and the last
 * RecommendVo of each list decides the tab area. A type-111 block fills a ViewPager of tab
 * fragments inside a ScrollableLayout, whose scroll target moves from this fragment's RecyclerView
 * to the selected page's cached fragment. While resumed, a one-second handler loop releases
 * adapter holders, and EventBus like-change events patch matching goods in recommends.
 */
package com.talbenex.xianmao.biz.tab.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.mine.shopCart.ShopCartActivity;
import com.talbenex.xianmao.biz.search.KeywordsMindActivity;
import com.talbenex.xianmao.biz.tab.adapter.TabFeedsAdapter;
import com.talbenex.xianmao.biz.tab.fragment.listener.ScrollStateListener;
import com.talbenex.xianmao.framework.cache.GuideState;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.analytics.AnalyticsView;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.eventbus.EventGoodsLikeChange;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import com.talbenex.xianmao.framework.model.HomeVo;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.framework.model.search.KeywordMapVo;
import com.talbenex.xianmao.cache.HomeCache;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.TabLayout;
import com.talbenex.xianmao.widget.badge.BadgeView2;
import com.talbenex.xianmao.widget.qrcode.QRCodeScanActivity;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

@AnalyticsView(R.integer.analytics_main_home)
public class HighFragment extends HomeBaseFragment
        implements ScrollStateListener, ScrollableHelper.ScrollableContainer {
    /**
     * Bundle keys under which onSaveInstanceState stores the adapter's data and the search
     * keyword; onViewCreated reads them back.
     */
    private static final String HOME_KEY = "home";
    private static final String KEYWORDS_KEY = "keywords";

    /**
     * Bound to the thread that constructs the fragment; autoRefreshTask reposts itself on it.
     */
    private Handler handler = new Handler();
    /**
     * Repeats every 1000 ms by reposting itself. onResume schedules the first run and onPause
     * removes the pending one, so the loop stops while the fragment is paused.
     */
    private Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                adapter.releaseHolders();
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Assigned by setupTabs and set back to null when the last recommend is not a tab block, so
     * scrollToTop and the page callbacks skip it in that case.
     */
    private ScrollableLayout scrollableLayout = null;

    private ImageView qrCodeView;
    private TextView searchText;
    private View homeSearch;
    private View statusTopView;
    private View searchTopView;
    private View feedsTabDivider;
    /**
     * Hot keyword shown in the search box; it is also passed to the search screen on click and
     * saved across recreation.
     */
    private KeywordMapVo keyword;
    private BadgeView2 badgeView;
    /**
     * Kept so that setupTabs can remove the previous listener before adding a new one, instead of
     * stacking listeners on the pager at each reload.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;


    public static HighFragment newInstance() {
        return new HighFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // By this point the base onCreateView has inflated rootView and created recyclerView and
        // adapter, which initScrollBehavior and the restore path below depend on.
        super.onViewCreated(view, savedInstanceState);

        searchText = (TextView) view.findViewById(R.id.search_text);
        homeSearch = view.findViewById(R.id.home_search);
        homeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "click_search_from_homepage");
                AnalyticsManager2.getInstance().enterFragment(HighFragment.this);
                // Search opens prefilled with the hot keyword once one has loaded, and plainly
                // otherwise.
                if (keyword != null) {
                    KeywordsMindActivity.startWithKeywordMap(getActivity(), keyword);
                } else {
                    KeywordsMindActivity.start(getActivity());
                }
            }
        });
        qrCodeView = (ImageView) view.findViewById(R.id.qr_code);
        qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRCodeScanActivity.start(getActivity());

            }
        });

        badgeView = BadgeView2.attach(view.findViewById(R.id.badge_view));
        badgeView.setTextColor(getResources().getColor(R.color.white));
        badgeView.setBadgeColor(getResources().getColor(R.color.color_danger));
        badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart opens only when requireLogin returns true.
                if (CommonUtils.requireLogin(getActivity())) {
                    AnalyticsManager2.getInstance().enterFragment(HighFragment.this);
                    ActivityNavigator.startActivity(getActivity(), ShopCartActivity.class);
                }
            }
        });

        statusTopView = view.findViewById(R.id.status_top_view);
        searchTopView = view.findViewById(R.id.search_top_view);
        feedsTabDivider = view.findViewById(R.id.feeds_tab_divider);
        initScrollBehavior();

        // A saved non-empty list is shown as is, with load-more paused and the tabs built from its
        // last element; no feed request is made in that case. Otherwise the cached home is drawn
        // first in mode 0, and onRefresh asks the server for fresh data.
        List<RecommendVo> recommends = null;
        if (savedInstanceState != null) {
            keyword = savedInstanceState.getParcelable(KEYWORDS_KEY);
            recommends = (List<RecommendVo>) savedInstanceState.getSerializable(HOME_KEY);
        }

        if (recommends != null && recommends.size() > 0) {
            adapter.addAll(recommends);
            adapter.notifyDataSetChanged();
            adapter.pauseMore();
            setupTabs(recommends.get(recommends.size() - 1));
        } else {
            HomeVo home = HomeCache.getInstance().getHome();
            if (home != null) {
                showHomeData(home, 0);
            }
            onRefresh();
        }

        // A restored keyword is shown directly; only when none was saved is a hot keyword fetched.
        if (keyword == null) {
            loadHotKeywords();
        } else {
            showKeyword(keyword);
        }

        adjustListHeight();
    }

    private void setTabMode(boolean enabled) {

    }

    /**
     * Sets up three things: a scroll listener that may start the adapter's banners when the list
     * settles, a one-shot layout listener that clears the pager padding and toggles the tab
     * divider, and a status-bar spacer on API 19 and up.
     */
    private void initScrollBehavior() {
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The check runs only while the home guide flag is set and the list has come to
                // rest. The item just below the first visible one must exist and carry the given
                // tag. For example, if the first visible position is 3, then getCount() must
                // exceed 4 and item 4's tag must match.
                if (GuideState.shouldShowHomeWaterGuide() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) HighFragment.this.recyclerView.getRecyclerView().getLayoutManager();
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    if (adapter.getCount() > firstVisible + 1
                            && "\u5962\u670d\u52a1".equals(adapter.getItem(firstVisible + 1).getTag())) {
                        adapter.startBanners();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        final ScrollableLayout scrollLayout = (ScrollableLayout) rootView.findViewById(R.id.scrollable_layout);
        final ViewPager pager = (ViewPager) rootView.findViewById(R.id.view_pager);

        // The listener removes itself on the first layout pass, so the padding reset and the
        // scroll listener are installed once; before API 16 the older method name is used.
        searchTopView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    searchTopView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    searchTopView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                pager.setPadding(0, 0, 0, 0);

                scrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
                    @Override
                    public void onScroll(int currentY, int maxY) {
                        // The divider shows only when the outer layout has scrolled to its
                        // maximum; at any other offset it is removed from layout.
                        if (currentY == maxY) {
                            feedsTabDivider.setVisibility(View.VISIBLE);
                        } else {
                            feedsTabDivider.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        // From KitKat on, the spacer is made visible and sized to the status-bar height that
        // CommonUtils reports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusTopView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtils.getStatusBarHeight(getActivity()));
            statusTopView.setLayoutParams(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, EventGoodsLikeChange posts
        // reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the full adapter list and the keyword, so that onViewCreated can rebuild the
        // screen without a feed request.
        if (outState != null) {
            outState.putSerializable(HOME_KEY, (Serializable) adapter.getAllData());
            outState.putParcelable(KEYWORDS_KEY, keyword);
        }
    }

    public boolean isAtTop() {
        return isListAtTop();
    }

    /**
     * Returns true only when adapter position 0 is the first visible item and its top edge is at
     * 0. It returns false when there is no recyclerView or layout manager, or when the first
     * visible position has no view. For example, position 0 with a top of -20 gives false.
     */
    public boolean isListAtTop() {
        // No adapter, or getCount() returning 0, counts as at top.
        if (adapter == null || adapter.getCount() == 0) {
            return true;
        }

        if (recyclerView != null) {
            RecyclerView rv = recyclerView.getRecyclerView();
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
            if (null != layoutManager) {
                if (null != layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())) {
                    View firstVisibleChild = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
                    int itemTop = firstVisibleChild == null ? 0 : firstVisibleChild.getTop();
                    return itemTop == 0 && layoutManager.findFirstVisibleItemPosition() == 0;
                }
            }
        }
        return false;
    }

    /**
     * Resets both the list and the outer ScrollableLayout; the latter exists only while tabs are
     * shown.
     */
    public void scrollToTop() {
        if (recyclerView != null && adapter != null && adapter.getCount() > 0) {
            recyclerView.scrollToPosition(0);
        }

        if (scrollableLayout != null) {
            scrollableLayout.scrollTo(0, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first holder release comes 1 s after resume, and then the task keeps rescheduling
        // itself.
        handler.postDelayed(autoRefreshTask, 1000);

        // Runs on every resume, so the badge tracks the cached cart when the user comes back from
        // other screens.
        updateCartBadge();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(autoRefreshTask);
    }

    /**
     * Walks recommends for blocks of type 100 and type 104. In type 100 blocks of
     * GoodsRecommendInfo only the like count changes; in type 104 blocks of GoodsInfoVo the liked
     * flag changes as well. Within each block only the first goods whose id equals evt.goodsId is
     * updated, after which the adapter redraws. A goods id that appears in two blocks is updated
     * in both.
     */
    @SuppressWarnings("unused")
    public void onEvent(EventGoodsLikeChange evt) {
        if (recommends != null) {
            for (RecommendVo vo : recommends) {
                if (vo.getType() == 100) {
                    List list = vo.getList();
                    if (list != null) {
                        for (GoodsRecommendInfo info : (List<GoodsRecommendInfo>) list) {
                            if (info.getGoods_id().equals(evt.goodsId)) {
                                info.getGoods_stat().setLike_num(evt.goodsCount);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                if (vo.getType() == 104) {
                    List list = vo.getList();
                    if (list != null) {
                        for (GoodsInfoVo info : (List<GoodsInfoVo>) list) {
                            if (info.getGoods_id().equals(evt.goodsId)) {
                                info.getGoods_stat().setLike_num(evt.goodsCount);
                                info.setIs_liked(evt.isLike);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadFeeds(final int mode, int userId, long time, int page) {
        ApiManager.getInstance().getHomeApi().loadHome(mode, userId, time, page, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                handleHome((HomeVo) data);
            }

            public void handleHome(HomeVo home) {
                // The response is dropped when the fragment is no longer usable or has no list; an
                // empty list also leaves the screen unchanged.
                if (!CommonUtils.isFragmentUnavailable(HighFragment.this) && home != null && home.list != null) {
                    if (home.list.size() > 0) {
                        showHomeData(home, mode);
                    }
                }
            }

            @Override
            public void onException(String response) {
                super.onException(response);
                // On failure the list shows its error view, and the search bar is made visible
                // anyway.
                if (!CommonUtils.isFragmentUnavailable(HighFragment.this)) {
                    recyclerView.showError();
                    if (searchTopView != null) {
                        searchTopView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Reads the last element of home.list, so the list must not be empty. The search bar is shown
     * after the feeds are rendered.
     */
    private void showHomeData(HomeVo home, int mode) {
        renderFeeds(mode, home, recyclerView, adapter);
        setupTabs(home.list.get(home.list.size() - 1));
        if (searchTopView != null) {
            searchTopView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the tab area from scratch on each call: the old tabs and the previous page listener
     * are removed before anything new is added.
     */
    private void setupTabs(RecommendVo tabs) {
        if (CommonUtils.isFragmentUnavailable(this)) {
            return;
        }

        final ViewPager pager = (ViewPager) rootView.findViewById(R.id.view_pager);
        final TabLayout layout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        scrollableLayout = (ScrollableLayout) rootView.findViewById(R.id.scrollable_layout);
        // Returns early if the inflated layout lacks any of the three views.
        if (pager == null || layout == null || scrollableLayout == null) {
            return;
        }

        layout.removeAllTabs();
        if (pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }

        // Only a block of type 111 produces tabs; its list supplies the pages of the
        // TabFeedsAdapter.
        if (tabs != null && tabs.getType() == 111) {
            scrollableLayout.setDisableScroll(false);
            setTabMode(true);

            pager.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);

            // Inside this branch, this local adapter shadows the RecommendAdapter field; the
            // listeners below refer to the local one.
            final TabFeedsAdapter adapter = new TabFeedsAdapter(getChildFragmentManager(), this);
            adapter.setTabs(tabs.getList());
            pager.setAdapter(adapter);
            // When the tab adapter restores its fragments, the scroll target is pointed at the
            // fragment of the page currently shown.
            adapter.setListener(new TabFeedsAdapter.OnRestoreListener() {
                @Override
                public void onRestore() {
                    scrollableLayout.getHelper().setCurrentScrollableContainer(adapter.getCachedFragment(pager.getCurrentItem()));
                }
            });
            layout.setupWithViewPager(pager);

            // This fragment goes in first; its getScrollableView() returns the feed RecyclerView.
            scrollableLayout.getHelper().setCurrentScrollableContainer(this);
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each page switch moves the outer layout's scroll target to that page's
                    // cached fragment.
                    if (scrollableLayout != null) {
                        scrollableLayout.getHelper().setCurrentScrollableContainer(adapter.getCachedFragment(position));
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            pager.addOnPageChangeListener(pageChangeListener);

            // Posted to run after the current pass. It moves the scroll target from this fragment
            // to the cached fragment of the current page.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    if (scrollableLayout != null) {
                        scrollableLayout.getHelper().setCurrentScrollableContainer(adapter.getCachedFragment(pager.getCurrentItem()));
                    }
                }
            });
        } else {
            // Without a tab block, the pager and tabs are hidden and outer scrolling is disabled.
            // scrollableLayout is then nulled, so later callers skip it; the notify here uses the
            // RecommendAdapter field.
            pager.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
            setTabMode(false);
            adapter.notifyDataSetChanged();

            scrollableLayout.setDisableScroll(true);
            scrollableLayout = null;
        }
    }


    /**
     * Fixes the list height to the screen height minus two title heights. For example, a 1920 px
     * screen with a 144 px title_height gives 1632 px.
     */
    private void adjustListHeight() {
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        lp.height = (int) (CommonUtils.getScreenSize(getContext()).y - 2 * getResources().getDimension(R.dimen.title_height));
        recyclerView.setLayoutParams(lp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.high_fragment_layout;
    }

    @Override
    protected int getTabType() {
        // Tab type 0 is passed to the RecommendAdapter created in setupRecycler.
        return 0;
    }

    /**
     * The badge shows the number of cached cart goods; a null or empty cache shows 0.
     */
    private void updateCartBadge() {
        if (badgeView != null) {
            List<GoodsBasicInfo> carts = ApiManager.getInstance().getGoodsApi().getCachedGoods();
            if (carts != null && carts.size() > 0) {
                badgeView.setBadgeCount(carts.size());
            } else {
                badgeView.setBadgeCount(0);
            }
        }
    }

    /**
     * A null result is ignored, which leaves the current keyword and search text unchanged.
     */
    private void loadHotKeywords() {
        ApiManager.getInstance().getFeedbackApi().getHotKeywords(new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                handleKeywords((KeywordMapVo) data);
            }

            public void handleKeywords(KeywordMapVo target) {
                if (target != null) {
                    showKeyword(target);
                }
            }
        });
    }

    @Override
    public void onFeedScrollStateChanged(int state) {

    }

    /**
     * Needs searchText to have been found in onViewCreated. The stored keyword is what gets saved
     * and passed to search.
     */
    private void showKeyword(KeywordMapVo keyword) {
        this.keyword = keyword;
        searchText.setText(keyword.getShowWord());
    }

    /**
     * Gives the ScrollableLayout helper the feed RecyclerView while this fragment is the current
     * scrollable container.
     */
    @Override
    public View getScrollableView() {
        return recyclerView.getRecyclerView();
    }

    public void a() {

    }
}
