/*
 * Shows a titled carousel of banner items with a number indicator. The pager starts at 0.3125 of
 * the screen width, and setData resizes it to fit the tallest banner. Items live in one list
 * handed to the HomeBannerItemAdapter at construction and refilled on every bind. Titles come from
 * the model's more entry.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.tab.adapter.HomeBannerItemAdapter;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.indicator.NumberIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerItemHolder extends BaseFeedHolder {

    //main title
    TextView title = null;
    TextView subTitle = null;

    NumberIndicator indicator = null;

    ViewPager pager = null;

    HomeBannerItemAdapter adapter = null;

    /**
     * Passed to the adapter in the constructor and only cleared and refilled afterwards, so the
     * adapter and holder keep referring to one list.
     */
    List<RedirectVo> items = new ArrayList<RedirectVo>();

    public HomeBannerItemHolder(ViewGroup parentView) {
        super(parentView, R.layout.home_banner_title);
        pager = (ViewPager)$(R.id.home_banner_pageview);
        title = (TextView)$(R.id.view_title);
        subTitle = (TextView)$(R.id.view_sub_title);
        indicator = (NumberIndicator)$(R.id.imagedot);
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = (int)(0.3125f * width);
        adapter = new HomeBannerItemAdapter(getContext(),items,width,height);
        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        pager.setLayoutParams(layoutParams);
        pager.setAdapter(adapter);
        pager.setPageMargin(CommonUtils.dpToPx(getContext(),10));
        // Keeps up to three pages on each side of the current one alive, so neighbouring pages do
        // not rebuild while swiping.
        pager.setOffscreenPageLimit(3);
    }

    @Override
    public void setData(RecommendVo vo) {
        List<RedirectVo> banners = vo.getList();
        items.clear();
        if(banners!=null) {
            items.addAll(banners);
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            // The pager is 40 dp narrower than the screen, leaving room to show parts of the
            // neighbouring pages.
            int viewPagerWidth = width - CommonUtils.dpToPx(getContext(),40);
            float imageHeight=0f;
            //取出最高的高度值出来
            for(RedirectVo redirectVo :banners){
                // Only the largest height among all banners is used, so every page gets the same
                // height.
                if(imageHeight < redirectVo.getHeight()){
                    imageHeight= redirectVo.getHeight();
                }
            }
            // When every height is 0, the pager keeps its previous size.
            if(imageHeight!=0f) {
                //更新View 的大小
                int height = (int) (width / 320f * imageHeight);
                adapter.setSize(viewPagerWidth, height);
                ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
                layoutParams.width = viewPagerWidth;
                // The pager is made 50 dp taller than the image, leaving space below it inside
                // each page.
                layoutParams.height = height + CommonUtils.dpToPx(getContext(),50);
                pager.setLayoutParams(layoutParams);
            }
        }
        adapter.notifyDataSetChanged();
        // Re-attached after the adapter is notified, so the number indicator reads the new page
        // count.
        indicator.setViewPager(pager);
        title.setText(vo.getMore().getTitle());
        subTitle.setText(vo.getMore().getSubtitle());
    }
}
