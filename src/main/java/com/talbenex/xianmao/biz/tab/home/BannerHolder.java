/*
 * Shows a swipeable banner strip with a dot indicator on the home feed. The constructor sizes the
 * pager to a 320:100 ratio of the screen width and shares the banners list with HomeBannerAdapter.
 * setData refills that list and resizes the pager and adapter from the tallest item. It shows the
 * indicator only when there is more than one banner.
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

public class BannerHolder extends BaseFeedHolder {
    CircleIndicator indicator;
    ViewPager pager;
    HomeBannerAdapter adapter;

    List<RedirectVo> banners;

    public BannerHolder(ViewGroup parent) {
        super(parent, R.layout.home_banner);
        indicator = (CircleIndicator) $(R.id.home_banner_imagedot);
        pager = (ViewPager) $(R.id.home_banner_pageview);
        banners = new ArrayList<>();

        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // 0.3125 is 100/320, which gives 337 px on a 1080 px screen. This height is used until
        // setData supplies item heights.
        float height = 0.3125f * screenWidth;

        adapter = new HomeBannerAdapter(getContext(), banners, screenWidth, (int) height);

        ViewGroup.LayoutParams params = pager.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = (int) height;
        pager.setLayoutParams(params);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
    }

    @Override
    public void setData(RecommendVo data) {
        List<RedirectVo> list = data.getList();
        banners.clear();
        if (list != null) {
            banners.addAll(list);
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            // Item heights are measured against a 320-wide baseline and scaled to the screen. A
            // tallest height of 150 on a 1080 px screen gives 150 / 320 × 1080 = 506 px.
            int standardHeight = 320;
            float maxHeight = 0;
            for (RedirectVo item : list) {
                maxHeight = maxHeight < item.getHeight() ? item.getHeight() : maxHeight;
            }

            // If every item height is 0, the current pager and adapter size are kept.
            if (maxHeight != 0) {
                int heightFinal = (int) (maxHeight / standardHeight * screenWidth);
                adapter.setSize(screenWidth, heightFinal);

                ViewGroup.LayoutParams params = pager.getLayoutParams();
                params.width = screenWidth;
                params.height = heightFinal;
                pager.setLayoutParams(params);
            }

            if (list.size() <= 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }
        }
        // A null list still clears the banners and notifies the adapter, but it leaves the
        // indicator's visibility unchanged.
        adapter.notifyDataSetChanged();
    }
}
