/*
 * Top-level screen for used goods: a title bar with a search button and a cart badge, a status
 * helper over the empty layout, and a TabLayout linked to a ViewPager with one UsedFragment per
 * SearchTagVo. Tabs come either from the saved state or from the getSearchTags request. In both
 * cases they reach setupTabs, which binds the pager, builds custom tab views whose icon and title
 * switch with selection, and points the floating back-to-top view at the current page's recycler.
 * UsedTabPagerAdapter keeps the live page fragments by position, and restoreState rebuilds that
 * map, so onPageChanged can reach a page after recreation.
 */
package com.talbenex.xianmao.biz.used;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.widget.floating.FloatingBackTopView;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.mine.shopCart.ShopCartActivity;
import com.talbenex.xianmao.biz.search.KeywordsMindActivity;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.analytics.AnalyticsView;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.framework.model.search.SearchTagVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.TabLayout;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.badge.BadgeView2;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@AnalyticsView(R.integer.analytics_used)
public class UsedTabFragment extends BaseFragment {

    /**
     * Keys under which onSaveInstanceState stores the tab list and the selected page, and under
     * which onCreateView reads them back.
     */
    private static final String KEY_TAB = "BUNDLE_TAB";
    private static final String KEY_TAB_INDEX = "BUNDLE_TAB_INDEX";

    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;
    private UsedTabPagerAdapter pagerAdapter = null;
    private StatusViewHelper<View> stateHelper = null;
    /**
     * Index of the tab to select first; it is 0 unless restored from saved state, and setupTabs
     * uses it for the initial selection.
     */
    private int tabIndex = 0;

    private BadgeView2 cartBadge;

    /**
     * 创建实例
     *
     * @return 实例
     */
    public static final UsedTabFragment newInstance() {
        return new UsedTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewLayout = initViews(inflater, container);
        List<SearchTagVo> tabs = null;
        if(savedInstanceState != null) {
            tabs = savedInstanceState.getParcelableArrayList(KEY_TAB);
            tabIndex = savedInstanceState.getInt(KEY_TAB_INDEX);
        }

        // Restored tabs are rebuilt without a network request, after a 200ms delay on the
        // RequestManager handler with the loading view shown until then.
        if(tabs != null && tabs.size() > 0) {
            showDefaultLoading();

            final List<SearchTagVo> tabList = tabs;

            RequestManager.getInstance().getHandler()
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UsedTabFragment.this.stateHelper.showContent();
                            dismissLoading();
                            setupTabs(tabList);
                        }
                    }, 200);
        } else {
            // With no saved tabs, loading starts here only when the inherited dataLoaded flag is
            // set; otherwise loadData starts it later.
            if(dataLoaded) {
                loadTabs();
            }
        }

        return viewLayout;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Requests tabs only while the adapter still has none, so a later loadData call does not
        // replace tabs that are already shown.
        if(pagerAdapter != null && pagerAdapter.getCount() <= 0) {
            loadTabs();
        }
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        root.findViewById(R.id.ab_custom_container);
    }

    @NonNull
    private View initViews(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.used_fragment, container, false);

        initTitleBar(rootView);

        // The status helper covers empty_layout_parent, pushed below the title bar, rather than
        // the whole root view.
        View view = applyTitleInset(rootView);

        stateHelper = new StatusViewHelper<>(getContext(), view);
        stateHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the fail or empty state simply repeats the tab request.
                loadTabs();
            }
        });

        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        pagerAdapter = new UsedTabPagerAdapter(getChildFragmentManager());

        cartBadge = BadgeView2.attach(rootView.findViewById(R.id.badge_view));
        // The badge starts at zero; refreshCartBadge sets the real count in onResume.
        cartBadge.setIconWithCount(R.drawable.search_bar_shop_cart_icon, 0);
        cartBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cart only after requireLogin returns true, recording the analytics
                // enter event first.
                if(CommonUtils.requireLogin(getActivity())) {
                    AnalyticsManager2.getInstance().enterFragment(UsedTabFragment.this);
                    ActivityNavigator
                            .startActivity(activity, ShopCartActivity.class);
                }
            }
        });
        return rootView;
    }

    private View applyTitleInset(View rootView) {
        View view = rootView.findViewById(R.id.empty_layout_parent);
        // Top margin = title height + status bar height, e.g. a 48px title with a 24px status bar
        // puts the empty layout 72px down.
        int ablHeight = (int) getResources().getDimension(R.dimen.title_height);
        int statusHeight = CommonUtils.getStatusBarHeightOrZero(getContext());
        CommonUtils.setViewMargins(view, 0, ablHeight + statusHeight, 0, 0);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            // The cast requires the tab list to be an ArrayList of Parcelables; with no tabs a
            // null is saved, and onCreateView then treats it as nothing to restore.
            outState.putParcelableArrayList(KEY_TAB, (ArrayList<? extends Parcelable>) pagerAdapter.getTabs());
            if(viewPager != null) {
                outState.putInt(KEY_TAB_INDEX, viewPager.getCurrentItem());
            }
        }
    }

    /**
     * 设置 Tabs
     *
     * @param tabs Tabs
     */
    private void setupTabs(List<SearchTagVo> tabs) {
        // Checked again here because setupTabs runs from a delayed runnable and from a network
        // callback, when the fragment may already be detached or its views gone.
        if(!CommonUtils.isFragmentUnavailable(this) && this.viewPager != null && tabLayout != null) {
            pagerAdapter.setTabs(tabs);
            // The pager adapter is set before setupWithViewPager so that a tab exists for each
            // page by the time the custom views are attached.
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);

            // Each tab gets its own custom view; only the tab at tabIndex starts selected, e.g.
            // tabIndex 2 of 4 gives tab 2 its selected icon and title and tabs 0, 1 and 3 the
            // normal ones.
            for(int i = 0 ; i < pagerAdapter.getCount() ; i ++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.used_custom_tab_layout,null);
                boolean isSelected = (i == tabIndex);
                bindTabTitle(i, view, isSelected);
                bindTabIcon(i, view, isSelected);
                tabLayout.getTabAt(i).setCustomView(view);
            }

            // Deselecting resets both icon and title. Selecting switches the icon and title and
            // moves the pager to that page.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                // 取消选中
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    bindTabIcon(tab.getPosition(), tab.getCustomView(), false);
                    bindTabTitle(tab.getPosition(), tab.getCustomView(), false);
                }

                // 选中
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    bindTabIcon(tab.getPosition(), tab.getCustomView(), true);
                    bindTabTitle(tab.getPosition(), tab.getCustomView(), true);
                    viewPager.setCurrentItem(tab.getPosition());
                }

                // 重复选中
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    UsedTabFragment.this.onPageChanged(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // onPageChanged is called directly because setCurrentItem fires no onPageSelected when
            // the index is already current, as with tabIndex 0; if that page's fragment does not
            // exist yet, onPageChanged binds nothing.
            viewPager.setCurrentItem(tabIndex);
            onPageChanged(tabIndex);
        }
    }

    /**
     * Tab改变触发
     * @param position Tab position
     */
    public void onPageChanged(int position) {
        // Returns null for a position whose fragment has not been created or has been destroyed,
        // and then the floating view is left as it is.
        Fragment f = pagerAdapter.getFragmentAt(position);
        if(f != null && f instanceof UsedFragment) {
            setFloatingRecycler(((UsedFragment) f).getRecyclerView());
        }
    }

    //设置Tab Title
    private void bindTabTitle(int position, View customView, boolean isSelected) {
        // Unlike bindTabIcon this has no null checks, so it needs a custom view holding
        // android.R.id.title and a tab list that covers position.
        TextView title = (TextView) customView.findViewById(android.R.id.title);
        title.setText(pagerAdapter.getTabs().get(position).getTitle());
        title.setSelected(isSelected);
    }

    //设置Tab Icon
    private void bindTabIcon(int position, View customView, boolean isSelected) {

        // Returns without loading when there is no custom view or no tabs to read a logo from.
        if(null == customView || pagerAdapter == null || pagerAdapter.getTabs() == null || pagerAdapter.getTabs().size() == 0){
            return;
        }

        MagicImageView icon = (MagicImageView) customView.findViewById(android.R.id.icon);
        if(icon != null) {
            // The selected tab loads its selected logo URL and every other tab its normal logo
            // URL.
            icon.loadImageWithDrawable(isSelected ? pagerAdapter.getTabs().get(position).getSelectedLogoUrl() : pagerAdapter.getTabs().get(position).getLogoUrl(), null);
        }
    }

    private void initTitleBar(View rootView) {
        TextView abTitle = (TextView) rootView.findViewById(R.id.ab_title);
        abTitle.setText(getString(R.string.tab_used));

        ImageView abBack = (ImageView) rootView.findViewById(R.id.back);
        abBack.setImageResource(R.drawable.search_bar_icon_black);
        abBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button opens keyword search with one searchType=1 filter and type 1.
                KeywordsMindActivity.startWithFiltersAndType(getActivity(), buildFilterParams(), 1);
            }
        });
        CommonUtils.applyStatusBarTopMargin(getActivity(), rootView.findViewById(R.id.coordinatorLayout), 1);
    }

    private ArrayList<FilterParam> buildFilterParams() {
        // Builds a single filter with qk "searchType" and qv "1".
        ArrayList<FilterParam> filterParams = new ArrayList<>();
        FilterParam param = new FilterParam();
        param.setQk("searchType");
        param.setQv("1");
        filterParams.add(param);
        return filterParams;
    }

    /**
     * 加载标签
     */
    private void loadTabs() {
        // When offline, the net-error state is shown and no request is sent.
        if(!CommonUtils.isNetworkConnected(getActivity())) {
            listHelper.getListener().showNetError();
        } else {
            showDefaultLoading();

            ApiManager.getInstance().getFeedbackApi().getSearchTags(new WeakContextCallback(getContext()) {
                @Override
                public void onDataReceived(Object data) {
                    // Unchecked cast: the data for this call is taken to be a list of SearchTagVo.
                    onTabsReceived((List<SearchTagVo>) data);
                }

                public void onTabsReceived(List<SearchTagVo> tags) {
                    dismissLoading();
                    // The response can arrive after the fragment is gone, so the views are touched
                    // only while it is still available.
                    if(!CommonUtils.isFragmentUnavailable(UsedTabFragment.this) && stateHelper != null) {
                        // A null or empty tag list shows the empty state instead of the pager.
                        if(tags != null && tags.size() > 0) {
                            stateHelper.showContent();
                            setupTabs(tags);
                        } else {
                            stateHelper.showEmpty();
                        }
                    }
                }

                @Override
                public void onException(String errorMessage) {
                    super.onException(errorMessage);
                    dismissLoading();
                    // A failure shows the fail state, whose retry listener calls loadTabs again.
                    if(stateHelper != null) stateHelper.showFail();
                }
            });
        }
    }

    /**
     * 为悬浮做准备
     * @param recyclerView Recycler View
     */
    public void setFloatingRecycler(RecyclerView recyclerView) {
        ((FloatingBackTopView) getView().findViewById(R.id.floating_back)).setRecyclerView(recyclerView);
    }

    private void refreshCartBadge() {
        if(cartBadge != null) {
            // The badge shows the size of the cached goods list, e.g. 3 cached goods show 3, and 0
            // when the list is null or empty.
            List<GoodsBasicInfo> goodsList = ApiManager.getInstance().getGoodsApi().getCachedGoods();
            if ((goodsList!= null&& goodsList.size() > 0)) {
                cartBadge.setBadgeCount(goodsList.size());
            } else {
                cartBadge.setBadgeCount(0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is recounted on each resume, so changes made on the cart screen appear on
        // return.
        refreshCartBadge();
    }

    /**
     * Pager Adapter
     */
    class UsedTabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Tags backing the pages; null until setTabs, and getCount reports 0 while it is null.
         */
        private List<SearchTagVo> tabs = null;
        private FragmentManager fragmentManager;
        /**
         * Live page fragments keyed by position: filled by getItem and restoreState, and emptied
         * by destroyItem.
         */
        private SparseArray<Fragment> fragments = new SparseArray<>();


        public UsedTabPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        public void setTabs(List<SearchTagVo> tabs) {
            this.tabs = tabs;
        }

        public List<SearchTagVo> getTabs() {
            return this.tabs;
        }
        //获取指定位置的Fragment
        @Override
        public Fragment getItem(int position) {
            // A new UsedFragment is created for the tag at this position and recorded so
            // getFragmentAt can return it.
            Fragment f = UsedFragment.newInstance(tabs.get(position));
            fragments.put(position, f);
            return f;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Removing the entry keeps getFragmentAt from returning a fragment the pager has
            // destroyed.
            fragments.remove(position);
        }

        public Fragment getFragmentAt(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTitle();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
            if(state != null) {
                Bundle bundle = (Bundle) state;
                // The class loader is set before reading keys so the bundle can unparcel the saved
                // fragment states.
                bundle.setClassLoader(loader);
                Set<String> keys = bundle.keySet();
                Iterator<String> iterator = keys.iterator();
                int index;
                while(iterator.hasNext()) {
                    String key = iterator.next();
                    // Keys starting with "f" are read as "f" followed by a position, e.g. "f2"
                    // maps the fragment stored under that key to position 2; getFragment gives
                    // null when no fragment exists for a key, and that key is then skipped.
                    if(key.startsWith("f")) {
                        index = Integer.parseInt(key.substring(1));
                        Fragment f = fragmentManager.getFragment(bundle, key);
                        if (f != null) fragments.put(index, f);
                    }
                }
            }
        }
    }
}
