/*
 * Renders a goods detail as a list of sections, each with an optional title bar and a block of
 * images that open a redirect link when tapped. Expandable sections show or hide their images on a
 * title tap by flipping the flag in the section object and refreshing the list, so the expanded
 * state lives in the data and survives row recycling. Recycled rows keep their image views, and
 * getView grows or shrinks that set to match the current section's picture count.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.ImageDescVo;
import com.talbenex.xianmao.framework.model.RedirectPictureVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

/**
 * 商品详情图文混排
 */
public class ImageDescListAdapter extends BaseAdapter {

    private Context context;
    private List<ImageDescVo> items;
    /**
     * Read once; every section image is this wide and its height is derived from it.
     */
    private int screenWidth;

    public ImageDescListAdapter(Context context, List<ImageDescVo> items) {
        this.context = context;
        this.items = items;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.goods_detail_picture_item, null);
        }
        final ImageDescVo imageDesc = items.get(position);
        TextView titleTv = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.goods_feeds_title);
        ImageView iconIv = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.goods_feeds_icon);
        View layout = ViewHolderUtil.findViewCached(convertView, R.id.goods_feeds_layout);
        ViewGroup imageLayout = (ViewGroup) ViewHolderUtil.findViewCached(convertView, R.id.goods_feeds_image_layout);

        String title = imageDesc.getTitle();
        // An empty or null title hides the title bar layout.
        if (!TextUtils.isEmpty(title)) {
            layout.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            layout.setVisibility(View.GONE);
        }

        // Only a value of 1 makes a section expandable; any other value always shows the images
        // and clears a listener left by a recycled row.
        if (imageDesc.getIs_expandable() == 1) {
            iconIv.setVisibility(View.VISIBLE);
            if (imageDesc.getIs_expanded() == 1) {
                imageLayout.setVisibility(View.VISIBLE);
                iconIv.setImageResource(R.drawable.dropup);
            } else {
                imageLayout.setVisibility(View.GONE);
                iconIv.setImageResource(R.drawable.dropdown);
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageDesc.getIs_expanded() == 1) {
                        imageDesc.setIs_expanded(0);
                    } else {
                        imageDesc.setIs_expanded(1);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            iconIv.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            // Needed because the row may be recycled from an expandable section, whose listener
            // would otherwise still toggle that other item.
            layout.setOnClickListener(null);
        }

        int viewCount = imageLayout.getChildCount();
        final List<RedirectPictureVo> redirects = imageDesc.getItems();
        int dataCount = redirects != null ? redirects.size() : 0;
        // Loops over the larger of view count and picture count: with 1 view and 3 pictures, two
        // views are added; with 5 views and 2 pictures, indexes 2 to 4 each remove the child at
        // index 2, leaving 2.
        int count = viewCount > dataCount ? viewCount : dataCount;
        for (int i = 0; i < count; i++) {
            MagicImageView image;
            if (i >= viewCount) {
                image = new MagicImageView(context);
                imageLayout.addView(image);
            } else if (i >= dataCount) {
                // surplus recycled views: always drop the first one past the data
                imageLayout.removeViewAt(dataCount);
                continue;
            } else {
                image = (MagicImageView) imageLayout.getChildAt(i);
            }
            final RedirectPictureVo vo = redirects.get(i);
            String picUrl = vo.getPicture_item().getPic_url();
            int imagewidth = screenWidth;
            int imageHeight;
            // With both sizes known the height keeps the aspect ratio and the URL is resized, e.g.
            // 1000 wide and 1500 high on a 1080px screen gives 1620px; otherwise the height is
            // half the screen width and the URL is left as is.
            if (vo.getPicture_item().getWidth() != 0 && vo.getPicture_item().getHeight() != 0) {
                imageHeight = imagewidth * vo.getPicture_item().getHeight() / vo.getPicture_item().getWidth();
                picUrl = CommonUtils.buildResizedImageUrl(picUrl, imagewidth, imageHeight);
            } else {
                imageHeight = imagewidth / 2;
            }
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
            image.loadImage(picUrl);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.openRedirectUri(context, vo.getRedirect_uri());
                }
            });
        }

        return convertView;
    }

}
