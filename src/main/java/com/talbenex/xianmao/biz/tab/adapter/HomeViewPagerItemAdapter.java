/*
 * Pages banners as images with an optional title line, and tapping a page opens that banner's
 * redirect. Each page is built in instantiateItem from the banner at its position, using the
 * stored width, height and showTitle flag. Because getItemPosition returns POSITION_NONE, calling
 * notifyDataSetChanged after setSize, setShowTitle or a list change makes the pager destroy and
 * rebuild every page with the new values.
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

public class HomeViewPagerItemAdapter extends PagerAdapter { private Context context;
    private List<RedirectVo> banners;
    private int width;
    private int height;

    private boolean showTitle;

    public HomeViewPagerItemAdapter(Context context, List<RedirectVo> banners, int width, int
            height) {
        this.context = context;
        this.banners = banners;
        this.width = width;
        this.height = height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Read only when a page is instantiated, so pages already built keep their title visibility
     * until they are re-created.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.home_view_pager_item, null);
        // With a null or empty list, the plain inflated layout is added with no image, title or
        // click listener.
        if(banners!=null && banners.size()>0) {
            final RedirectVo redirectVo = banners.get(position % banners.size());
            MagicImageView imageView = (MagicImageView) view.findViewById(R.id.imageview);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            String imageUrl = CommonUtils.buildResizedImageUrl(redirectVo.getImage_url(), width, height);
            imageView.loadImageWithDrawable(imageUrl, null);
            TextView titleView = (TextView) view.findViewById(R.id.title);
            if (showTitle) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(redirectVo.getTitle());
            } else {
                titleView.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner is fetched again at click time rather than reusing redirectVo, so
                    // the tap reflects the list content at that moment.
                    CommonUtils.openRedirect(context, banners.get(position % banners.size()));
                }
            });
        }
        ((ViewPager)container).addView(view, 0);
        return view;
    }
    /**
     * Marks every page as changed so notifyDataSetChanged rebuilds all pages instead of reusing
     * them.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view== object;
    }

    @Override
    public int getCount() {
        return banners!=null? banners.size():0;
    }
}
