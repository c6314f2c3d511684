/*
 * Pages a list of redirect banners in a ViewPager: each page inflates an image view, loads an
 * image URL resized to the stored width and height, and opens the banner's redirect when tapped.
 * Pages are added to the container in instantiateItem and removed in destroyItem, with the page
 * view itself used as the key object.
 */
package com.talbenex.xianmao.biz.tab.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

public class HomeBannerAdapter extends PagerAdapter {
    private Context context;
    private List<RedirectVo> banners;
    private int width;
    private int height;

    public HomeBannerAdapter(Context context, List<RedirectVo> banners, int width, int height) {
        this.context = context;
        this.banners = banners;
        this.width = width;
        this.height = height;
    }

    /**
     * Only pages instantiated after this call use the new size; pages already built keep their
     * layout and image URL.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.home_imageview_layout, null);
        // With a null or empty list the inflated view is still added, just without an image or
        // click handling.
        if (banners != null && banners.size() > 0) {
            MagicImageView imageView = (MagicImageView) view.findViewById(R.id.home_imageview);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, height));
            imageView.loadImageWithDrawable(CommonUtils.buildResizedImageUrl(banners
                    .get(position % banners.size()).getImage_url(), width, height), null);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner is looked up again at click time, so the tap uses whatever the
                    // list holds at that position then.
                    CommonUtils.openRedirect(context, banners.get(position % banners.size()));
                }
            });
        }
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return banners != null ? banners.size() : 0;
    }
}
