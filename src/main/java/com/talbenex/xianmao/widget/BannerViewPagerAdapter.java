/*
 * Creates one MagicImageView per page on demand, loads the item's image at the current width and
 * height, opens the item's redirect URI through CommonUtils on a tap, and adds the view to the
 * pager at full width and the current height. The view itself is the page key: isViewFromObject
 * compares it by identity and destroyItem removes it. The list reference is stored as given, so
 * its current size is the page count.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belnevio.freeza.image.MagicImageView;
import com.talbenex.xianmao.framework.model.RedirectItemVo;
import com.talbenex.xianmao.utils.CommonUtils;

import java.util.List;

/**
 * Pager of banner images, one page per item, each decoded at the banner's size; tapping a page
 * opens the item's link through the redirect screen.
 */
public class BannerViewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<RedirectItemVo> items;
    /**
     * Not final because setImageSize changes the size for pages made later.
     */
    private int width;
    private int height;

    public BannerViewPagerAdapter(Context context, List<RedirectItemVo> items, int width, int height) {
        this.context = context;
        this.items = items;
        this.width = width;
        this.height = height;
    }

    /** Pages made after this call load their image at the new size. */
    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The item is final so the click listener opens the item this page was made for.
        final RedirectItemVo item = items.get(position);
        MagicImageView imageView = new MagicImageView(context);
        imageView.loadImageWithDefault(item.getImage_url(), width, height);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openRedirectUri(context, item.getRedirect_uri());
            }
        });
        // Uses the current height, so pages made after setImageSize get the new height.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return imageView;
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
        // A null list gives no pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and re-create every page, so new items and
        // sizes also reach pages that were already showing.
        return POSITION_NONE;
    }
}
