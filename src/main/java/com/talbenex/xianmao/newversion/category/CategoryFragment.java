/*
 * Hosts a two-page category screen: a ViewPager whose pages are a brand fragment and a search-type
 * fragment, a RadioGroup that mirrors the current page, a search icon, and a cart icon with a
 * count badge. onCreateView inflates the layout, initViews looks up the views and wires the
 * clicks, and setupViewPager installs the adapter and the two listeners that keep the radio
 * buttons and pages in step. onResume recomputes the badge from the cached goods list each time
 * the fragment comes back to the foreground. Clicks open the keyword search or the shopping cart
 * and log an analytics event.
 */
package com.talbenex.xianmao.newversion.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.goods.fragment.SearchTypeFragment;
import com.talbenex.xianmao.biz.mine.shopCart.ShopCartActivity;
import com.talbenex.xianmao.biz.search.KeywordsMindActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.newversion.category.brand.CategoryBrandFragment;
import com.talbenex.xianmao.utils.ClickGuard;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.view.BadgeView;
import com.umeng.analytics.MobclickAgent;

public class CategoryFragment extends BaseFragment implements View.OnClickListener {

    private ImageView searchIcon;
    private FrameLayout badgeView;
    private ImageView badgeIcon;
    private BadgeView badgeCount;
    private RadioGroup radioGroup;
    private RadioButton categoryRadioButton;
    private RadioButton brandRadioButton;
    private ViewPager viewPager;
    private RelativeLayout searchBar;

    public static CategoryFragment newInstance() {
        CategoryFragment categoryFragment = new CategoryFragment();
        return categoryFragment;
    }

    /**
     * Stays null until onCreateView runs; refreshBadge uses it as the sign that the views exist.
     */
    private View rootView = null;
    private View titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before initViews and setupViewPager, which look views up in it.
        // refreshBadge also checks it for null.
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        initViews();
        setupViewPager();
        return rootView;
    }

    private void initViews() {
        searchIcon = (ImageView) rootView.findViewById(R.id.iv_search);
        titleView = rootView.findViewById(R.id.title_view);
        badgeView = (FrameLayout) rootView.findViewById(R.id.badge_view);
        badgeIcon = (ImageView) rootView.findViewById(R.id.badge_icon);
        badgeCount = (BadgeView) rootView.findViewById(R.id.badge_count);

        radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
        categoryRadioButton = (RadioButton) rootView.findViewById(R.id.radio_button_category);
        brandRadioButton = (RadioButton) rootView.findViewById(R.id.radio_button_brand);
        viewPager = (ViewPager) rootView.findViewById(R.id.search_view_pager);

        // Both icons share this fragment as their listener, and onClick tells them apart by view
        // id.
        searchIcon.setOnClickListener(this);
        badgeView.setOnClickListener(this);
    }

    /**
     * 设置 ViewPager
     */
    private void setupViewPager() {
        CommonUtils.applyStatusBarTopMargin(getActivity(), titleView, 0);
        // The page count comes from the length of the tab_search_array titles. The child fragment
        // manager is used because the pages are fragments nested inside this one.
        viewPager.setAdapter(new CategoryPagerAdapter(getResources().getStringArray(R.array.tab_search_array), getChildFragmentManager()));

        // Radio to page: picking a button moves the pager to page 0 or 1 and logs an event, and
        // ids not listed are ignored.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_button_category:
                        viewPager.setCurrentItem(0);
                        MobclickAgent.onEvent(getActivity(), "click_brand_tab_from_category");
                        break;
                    case R.id.radio_button_brand:
                        viewPager.setCurrentItem(1);
                        MobclickAgent.onEvent(getActivity(), "click_category_tab_from_category");
                        break;
                }
            }
        });

        // Page to radio: a swipe checks the matching button. Checking the already-checked button
        // does not fire the radio listener again, and setting the pager to its current item does
        // not reselect it, so the two listeners do not call each other in a loop.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.radio_button_category);
                        break;
                    case 1:
                        radioGroup.check(R.id.radio_button_brand);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void refreshBadge() {
        if (rootView != null) {
            // The badge shows how many entries the goods API holds in its cache, and an empty
            // cache hides the badge.
            int shopCartCount = ApiManager.getInstance().getGoodsApi().getCachedGoods().size();
            if (shopCartCount == 0) {
                badgeCount.setVisibility(View.GONE);
            } else {
                badgeCount.setVisibility(View.VISIBLE);
                // Counts above 99 are shown as "99", so 150 cached goods display as 99 while 42
                // display as 42.
                if (shopCartCount > 99) {
                    badgeCount.setText("99");
                } else {
                    badgeCount.setText(String.valueOf(shopCartCount));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A click that ClickGuard reports as a fast click is dropped before any navigation or
        // event logging.
        if (ClickGuard.isFastClick()) return;

        switch (view.getId()) {
            case R.id.iv_search:
                KeywordsMindActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "click_search_from_category");
                break;
            case R.id.badge_view:
                ActivityNavigator.startActivity(getActivity(), ShopCartActivity.class);
                MobclickAgent.onEvent(getActivity(), "click_shopping_cart_from_category");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputing here lets the badge reflect cart changes made while another screen, such as
        // the cart, was in front.
        refreshBadge();
    }


    /**
     * This is an inner class, so each adapter holds a reference to its CategoryFragment.
     */
    class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        private String[] pageTitles = null;

        public CategoryPagerAdapter(String[] titles,
                                    FragmentManager fm) {
            super(fm);
            this.pageTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Only position 0 gets the brand fragment. Every other position, including any beyond
            // 1 if the title array is longer, gets a new SearchTypeFragment.
            return position == 0 ? CategoryBrandFragment.newInstance() : SearchTypeFragment.newInstance();
        }

        @Override
        public int getCount() {
            // A null title array yields zero pages, which also keeps getPageTitle from indexing
            // into null.
            return pageTitles != null ? pageTitles.length : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }
}
