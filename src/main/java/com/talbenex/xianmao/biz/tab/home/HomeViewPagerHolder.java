/*
 * Shows a carousel of redirect items with a circle indicator, optionally with per-page titles. The
 * constructor sizes the pager to 0.3125 of the screen width and forwards touches on the root view
 * to the pager. setData refills a list shared with the HomeViewPagerItemAdapter and resizes the
 * pager to the tallest item, choosing a titled or untitled layout from the first item.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.tab.adapter.HomeViewPagerItemAdapter;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerHolder extends BaseFeedHolder {

	/**
	 * Given to the adapter in the constructor and refilled in place on every bind.
	 */
	List<RedirectVo> items = new ArrayList<RedirectVo>();

	HomeViewPagerItemAdapter adapter;

	CircleIndicator indicator;
	ViewPager pager;

    View rootView;

	public HomeViewPagerHolder(ViewGroup parentView) {
		super(parentView, R.layout.home_view_pager_title);
		pager = (ViewPager) $(R.id.home_banner_pageview);
		indicator = (CircleIndicator) $(R.id.magedot);
        rootView = $(R.id.root_view);
		int width = getContext().getResources().getDisplayMetrics().widthPixels;
		int height = (int) (0.3125f * width);
		adapter = new HomeViewPagerItemAdapter(getContext(), items, width,
				height);
		ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = height;
		pager.setLayoutParams(layoutParams);
		pager.setAdapter(adapter);
		pager.setPageMargin(CommonUtils.dpToPx(getContext(), 10));
		indicator.setViewPager(pager);
        pager.setOffscreenPageLimit(3);

        // Touches on the root view, including the margins around the narrower pager, are forwarded
        // to the pager so swipes there still move it.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return pager.dispatchTouchEvent(event);
            }
        });
	}
	

	@Override
	public void setData(RecommendVo vo) {
		List<RedirectVo> banners = vo.getList();
		items.clear();
		if (banners != null) {
			items.addAll(banners);
			int width = getContext().getResources().getDisplayMetrics().widthPixels;
            // The pager is 40 dp narrower than the screen.
            int viewPagerWidth = width - CommonUtils.dpToPx(getContext(),40);
			float imageHeight=0f;
            //取出最高的高度值出来
            for(RedirectVo redirectVo :banners){
                if(imageHeight < redirectVo.getHeight()){
                    imageHeight= redirectVo.getHeight();
                }
            }
            if(imageHeight!=0f) {
                //更新View 的大小
                int height = (int) (width / 320f * imageHeight);
                adapter.setSize(viewPagerWidth, height);
                // This cast requires the pager's parent to be a LinearLayout; any other parent
                // makes it throw ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pager.getLayoutParams();
                // The untitled layout is chosen only when the first item is narrower than 270 and
                // has no title; other items are not checked.
                if(banners.get(0).getWidth()<270&&TextUtils.isEmpty(banners.get(0).getTitle())){
                    //没有标题
                    indicator.setVisibility(View.GONE);
                    adapter.setShowTitle(false);
                     layoutParams.height = height ;
                    layoutParams.setMargins(0,0,0,0);
                    layoutParams.width=viewPagerWidth;
                }else {
                    indicator.setVisibility(View.VISIBLE);
                    adapter.setShowTitle(true);
                    // The titled layout adds 42 dp of height and 20 dp margins on both sides.
                    layoutParams.height =CommonUtils.dpToPx(getContext(),42) + height ;
                    int margin = CommonUtils.dpToPx(getContext(),20);
                    layoutParams.setMargins(margin,0,margin,0);
                    layoutParams.width=viewPagerWidth;
                }
                pager.setLayoutParams(layoutParams);
            }
		}
        adapter.notifyDataSetChanged();
	}
}
