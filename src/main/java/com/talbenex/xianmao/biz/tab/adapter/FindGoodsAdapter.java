/*
 * Binds RedirectVo items into image cells with a title and subtitle for an easyrecyclerview list.
 * OnCreateViewHolder gives every view type the same GoodsViewHolder. setData sizes the image from
 * the item's own dimensions before loading a URL built for that size.
 */
package com.talbenex.xianmao.biz.tab.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

public class FindGoodsAdapter extends com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<RedirectVo> {

    public FindGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(parent);
    }

    @Override
    public void OnBindViewHolder(com.jude.easyrecyclerview.adapter.BaseViewHolder holder, int position) {
        // The position is reduced modulo getCount() before the lookup, so getCount() returning 0 would throw
        // ArithmeticException.
        holder.setData(getItem(position % getCount()));
    }

    class GoodsViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<RedirectVo> {

        MagicImageView image;
        TextView title;
        TextView subTitle;

        public GoodsViewHolder(ViewGroup parent) {
            super(parent, R.layout.home_find_goods_item);
            image = (MagicImageView) $(R.id.image);
            title = (TextView) $(R.id.title);
            subTitle = (TextView) $(R.id.sub_title);
        }

        @Override
        public void setData(RedirectVo data) {
            // The default is an 80dp square, used when the item has no usable width or height.
            int targetHeight = CommonUtils.dpToPx(getContext(), 80.0F);
            int targetWidth = targetHeight;
            int spacing = (int) getContext().getResources().getDimension(R.dimen.home_list_padding);
            // Both dimensions must be non-zero to take this branch. If either is 0, the layout
            // params are left as they are and the default size goes into the image URL.
            if (data.getWidth() != 0 && data.getHeight() != 0) {
                int layoutWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                // sizes from the server are based on a 320px wide layout
                float scale = layoutWidth / 320.0F;
                // Sizes are scaled by screen width / 320. On a 1080px screen the factor is 3.375,
                // so a 160 x 100 item becomes 540 x 337 after truncation.
                targetHeight = (int)(data.getHeight() * scale);
                targetWidth = (int)(data.getWidth() * scale);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(targetWidth,
                        targetHeight);
                // Only the first cell in the list gets no top margin; every cell gets spacing on
                // the right and bottom.
                if (getLayoutPosition() == 0) {
                    params.setMargins(0, 0, spacing , spacing);
                } else {
                    params.setMargins(0, spacing, spacing , spacing);
                }
                image.setLayoutParams(params);
            }
            // The same width and height go into both the resized URL and the loader, so the
            // requested image matches the slot.
            String targetUrl = CommonUtils.buildResizedImageUrl(data.getImage_url(), targetWidth, targetHeight);
            image.loadImageWithDefault(targetUrl, targetWidth, targetHeight);
            title.setText(data.getTitle());
            subTitle.setText(data.getSubtitle());
        }
    }
}
