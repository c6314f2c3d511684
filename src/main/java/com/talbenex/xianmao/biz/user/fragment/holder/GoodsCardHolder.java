/*
 * View holder for a horizontal image banner with a dot indicator, filled from a recommendation
 * list. The constructor sizes the pager from the screen width and attaches the adapter. setData
 * refills the item list and resizes the pager to the first item's aspect ratio.
 */
package com.talbenex.xianmao.biz.user.fragment.holder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.BannerGoodsInfoVo;
import com.talbenex.xianmao.framework.model.RedirectItemVo;
import com.talbenex.xianmao.widget.BannerViewPagerAdapter;
import com.talbenex.xianmao.widget.indicator.CircleIndicator;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsCardHolder extends BaseViewHolder<BannerGoodsInfoVo> {

    private CircleIndicator indicator;
    private ViewPager viewPager;
    /**
     * Handed to the banner adapter at construction; setData clears and refills this same list
     * object and then notifies the adapter.
     */
    private List<RedirectItemVo> redirectItems = new ArrayList<>();
    private BannerViewPagerAdapter bannerAdapter;

    public GoodsCardHolder(ViewGroup parent) {
        super(parent, R.layout.home_banner);

        indicator = $(R.id.home_banner_imagedot);
        viewPager = $(R.id.home_banner_pageview);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        //默认宽高比例
        int height = (int) (screenWidth * 0.3125f);
        bannerAdapter = new BannerViewPagerAdapter(getContext(), redirectItems, screenWidth, height);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        viewPager.setLayoutParams(layoutParams);
        viewPager.setAdapter(bannerAdapter);
        indicator.setViewPager(viewPager);
    }

    @Override
    public void setData(BannerGoodsInfoVo data) {
        // A null or empty recommendation list leaves the banner as it was last bound.
        if (data.getRecommendVo() != null && data.getRecommendVo().getList() != null
                && data.getRecommendVo().getList().size() > 0) {
            List<RedirectItemVo> items = data.getRecommendVo().getList();
            redirectItems.clear();

            redirectItems.addAll(items);

            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

            RedirectItemVo firstItem = items.get(0);

            // A zero width would divide by zero, and a zero height would collapse the pager, so in
            // either case the current size is kept.
            if (firstItem != null && firstItem.getWidth() != 0 && firstItem.getHeight() != 0) {
                // Example: a 1080-pixel screen and a 1000 by 400 image give a height of 432.
                int height = (int) (screenWidth * firstItem.getHeight() / firstItem.getWidth());
                bannerAdapter.setImageSize(screenWidth, height);

                //更新宽高比例
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = height;
                viewPager.setLayoutParams(layoutParams);
            }

            //设置指示
            if (items.size() <= 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }

            bannerAdapter.notifyDataSetChanged();

        }

    }

}
