/*
 * Builds a full-width image banner from a ViewPager, backed by a BannerViewPagerAdapter over a
 * shared items list, with a CircleIndicator bound to the pager. initViews inflates the banner once
 * and sizes the pager to the screen width. setData then refills items from the first
 * recommendation, resizes the pager and adapter from the first image's width-to-height ratio when
 * that ratio is known, and switches the banner and indicator visibility before notifying the
 * adapter.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectItemVo;
import com.talbenex.xianmao.widget.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class GoodsBannerLayout extends FrameLayout {

    private ViewPager viewPager;
    private CircleIndicator indicator;
    private BannerViewPagerAdapter bannerAdapter;
    /**
     * setData clears and refills this same instance and never replaces the reference that was
     * handed to the adapter in initViews.
     */
    private List<RedirectItemVo> items = new ArrayList<>();
    /** Set while setData itself hides the banner for lack of data; a host's own hiding stays. */
    private boolean hiddenForNoData;

    public GoodsBannerLayout(Context context) {
        super(context);
        initViews(context);
    }

    public GoodsBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GoodsBannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        View root = inflate(context, R.layout.home_banner, null);
        indicator = (CircleIndicator) root.findViewById(R.id.home_banner_imagedot);
        viewPager = (ViewPager) root.findViewById(R.id.home_banner_pageview);

        ViewGroup.LayoutParams params = viewPager.getLayoutParams();

        int w = getContext().getResources().getDisplayMetrics().widthPixels;
        // Default height before any data is 0.3125 of the screen width; for example, a 1080 px
        // wide screen gives 337 px.
        int h = (int)(0.3125f * w);
        bannerAdapter = new BannerViewPagerAdapter(getContext(), items, w, h);
        params.width = LayoutParams.MATCH_PARENT;
        params.height = h;
        viewPager.setLayoutParams(params);

        viewPager.setAdapter(bannerAdapter);
        indicator.setViewPager(viewPager);

        addView(root);
    }

    public void setData(List<RecommendVo<RedirectItemVo>> recommends) {
        if (recommends == null
                || recommends.size() == 0) {
            setVisibility(View.GONE);
            hiddenForNoData = true;
            return;
        }
        // Only the first recommendation is used. Null or empty input hides the whole banner and
        // leaves items unchanged; a later non-empty list shows it again.
        List<RedirectItemVo> adBannerList = recommends.get(0).getList();
        if (adBannerList == null
                || adBannerList.size() == 0) {
            setVisibility(View.GONE);
            hiddenForNoData = true;
            return;
        }
        // Visibility is restored only after both empty checks have passed.
        if (hiddenForNoData) {
            hiddenForNoData = false;
            setVisibility(View.VISIBLE);
        }
        items.clear();
        items.addAll(adBannerList);

        int w = getContext().getResources().getDisplayMetrics().widthPixels;// 图片宽度
        RedirectItemVo sample = adBannerList.get(0);
        // Resizes only when the first item reports a non-zero width and height; the pager keeps
        // the screen width and takes that image's aspect ratio. Example: screen 1080 and an image
        // of 750 x 300 give h = 1080 * 300 / 750 = 432. Otherwise the earlier size stays.
        if(sample != null && sample.getWidth() != 0f && sample.getHeight() != 0f){
            int h = (int)(w * sample.getHeight() / sample.getWidth() );
            bannerAdapter.setImageSize(w, h);

            ViewGroup.LayoutParams params = viewPager.getLayoutParams();

            params.width = w;
            params.height = h;
            viewPager.setLayoutParams(params);
        }


        // The dot indicator is shown only when there are two or more images.
        if (adBannerList.size() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
        // The adapter is notified after items and the image size have both been updated.
        bannerAdapter.notifyDataSetChanged();
    }
}
