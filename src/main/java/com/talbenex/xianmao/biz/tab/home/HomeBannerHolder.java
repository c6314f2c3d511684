/*
 * Shows a full-width image banner carousel with a dot indicator. The constructor sizes the
 * ViewPager from the screen width and wires the HomeBannerAdapter and CircleIndicator to it once.
 * setData refills the banner list and notifies the adapter.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.tab.adapter.HomeBannerAdapter;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.widget.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerHolder extends BaseFeedHolder {

    /**
     * The adapter is constructed with this list instance, so setData refills it in place and never
     * reassigns it.
     */
    List<RedirectVo> banners = new ArrayList<RedirectVo>();

    HomeBannerAdapter adapter;


    CircleIndicator indicator;
    ViewPager pager;

    public HomeBannerHolder(ViewGroup parentView) {
        super(parentView, R.layout.home_banner);
        indicator = (CircleIndicator)$(R.id.home_banner_imagedot);
        pager = (ViewPager)$(R.id.home_banner_pageview);
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // The height is fixed at 0.3125 of the screen width; a 1080 px wide screen gives 337 px.
        int height = (int)(0.3125f * width);
        adapter = new HomeBannerAdapter(getContext(),banners,width,height);
        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        pager.setLayoutParams(layoutParams);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
    }

    @Override
    public void setData(RecommendVo vo) {
        List<RedirectVo> banners = vo.getList();
        this.banners.clear();
        if(banners!=null) {
            this.banners.addAll(banners);
            // Dots are hidden for zero or one banner. If the list is null, the indicator keeps its
            // previous visibility while the pager is emptied.
            if(banners.size()<=1){
                indicator.setVisibility(View.GONE);
            }else{
                indicator.setVisibility(View.VISIBLE);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
