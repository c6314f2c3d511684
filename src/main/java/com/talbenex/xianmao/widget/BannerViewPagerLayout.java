/*
 * Inflates the banner layout, attaches a BannerViewPagerAdapter over its own item list to the
 * ViewPager, and binds a CircleIndicator to that pager. setViewPageData replaces the list's
 * contents in place, because the adapter holds the same list. It may resize the images and the
 * pager from the first item, shows the indicator only when there is more than one item, and then
 * notifies the adapter.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.RedirectItemVo;
import com.talbenex.xianmao.widget.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-width banner pager with a circle indicator, filled with a list of banner items; each
 * page opens its item's link.
 */
public class BannerViewPagerLayout extends FrameLayout {

    private ViewPager viewPager;
    private CircleIndicator indicator;
    private BannerViewPagerAdapter bannerAdapter;
    /**
     * The adapter is given this same list, so it must be changed in place and each change followed
     * by notifyDataSetChanged.
     */
    private final List<RedirectItemVo> items = new ArrayList<>();

    public BannerViewPagerLayout(Context context) {
        this(context, null);
    }

    public BannerViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, so the root loses its own layout params and addView below
        // gives it a FrameLayout's default of match parent in both directions.
        View root = inflate(context, R.layout.home_banner, null);
        indicator = (CircleIndicator) root.findViewById(R.id.home_banner_imagedot);
        viewPager = (ViewPager) root.findViewById(R.id.home_banner_pageview);
        int w = context.getResources().getDisplayMetrics().widthPixels;
        // The default height is 0.3125 of the screen width, a 16:5 shape; a 1080 px wide screen
        // gives 337 px.
        bannerAdapter = new BannerViewPagerAdapter(context, items, w, (int) (0.3125f * w));
        viewPager.setAdapter(bannerAdapter);
        indicator.setViewPager(viewPager);
        addView(root);
    }

    /** Shows the items; images are sized to the first item's aspect ratio when it has one. */
    public void setViewPageData(List<RedirectItemVo> banners) {
        items.clear();
        if (banners != null) {
            items.addAll(banners);
        }
        // Only a first item with a nonzero width and height changes the size; otherwise the
        // earlier size stays.
        if (!items.isEmpty() && items.get(0).getWidth() != 0f && items.get(0).getHeight() != 0f) {
            int w = getResources().getDisplayMetrics().widthPixels;
            // Example: a 1080 px screen and a 750×300 first image give 1080*300/750 = 432 px.
            int h = (int) (w * items.get(0).getHeight() / items.get(0).getWidth());
            bannerAdapter.setImageSize(w, h);
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.height = h;
            viewPager.setLayoutParams(params);
        }
        // A single page needs no dots.
        indicator.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
        // Together with POSITION_NONE, this rebuilds every page with the new items and size.
        bannerAdapter.notifyDataSetChanged();
    }
}
