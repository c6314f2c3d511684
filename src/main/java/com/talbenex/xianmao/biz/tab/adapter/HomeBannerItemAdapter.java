/*
 * Pages banners that each show an image with a title and subtitle, and tapping anywhere on a page
 * opens that banner's redirect. Each page is built in instantiateItem from the banner at its
 * position and sized to the stored width and height. getItemPosition marks every page as changed,
 * so notifyDataSetChanged rebuilds all pages from the current list and size.
 */
package com.talbenex.xianmao.biz.tab.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

public class HomeBannerItemAdapter extends PagerAdapter {
    private  Context context;
    private  List<RedirectVo> banners;
    private int width;
    private int height;

    public HomeBannerItemAdapter(Context context,  List<RedirectVo> banners, int width, int height) {
        this.context = context;
        this.banners = banners;
        this.width = width;
        this.height = height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.home_banner_image_item, null);
        if(banners!=null && banners.size()>0) {
            // Position modulo the list size keeps the index inside the list; with 3 banners,
            // position 2 reads index 2 and position 4 would read index 1.
            final RedirectVo redirectVo = banners.get(position % banners.size());
            MagicImageView imageView = (MagicImageView) view.findViewById(R.id.home_imageview);
            // The image is given the stored width and height exactly, and the same pair is used to
            // request a resized image URL.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            String imageUrl = CommonUtils.buildResizedImageUrl(redirectVo.getImage_url(), width, height);
            imageView.loadImageWithDrawable(imageUrl, null);
            TextView titleView = (TextView) view.findViewById(R.id.item_title);
            TextView subTitleView = (TextView) view.findViewById(R.id.item_sub_title);
            titleView.setText(redirectVo.getTitle());
            subTitleView.setText(redirectVo.getSubtitle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.openRedirect(context, banners.get(position % banners.size()));
                }
            });
        }
        ((ViewPager)container).addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public int getCount() {
        return banners!=null? banners.size():0;
    }

    /**
     * Returning POSITION_NONE tells ViewPager that no existing page keeps its place, so after
     * notifyDataSetChanged it destroys and re-instantiates each page, picking up a new setSize or
     * new list content.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
