/*
 * Shows a grid of square images, three per row. Each image is center-cropped to fill its cell and
 * loaded from the item's CDN image URL.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.GridAdapter;
import com.belnevio.freeza.image.MagicImageView;

/**
 * Redirect图片适配器
 */
public class RedirectImageAdapter extends GridAdapter<RedirectVo> {
    public RedirectImageAdapter(Context context) {
        super(context);
        // Screen width minus both side margins and two gaps, split three ways. Example: 1080 px,
        // 32 px margins and 10 px spacing give (1080 − 64 − 20) / 3 = 332.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels - 
                context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2 - horizontalSpacing * 2) / 3;
        itemHeight = itemWidth;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The row view is the image view itself, so a recycled view is reused directly.
        MagicImageView imageView = (MagicImageView) convertView;
        if (imageView == null) {
            imageView = new MagicImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.loadImage(CommonUtils.getCdnImageUrl(context, items.get(position).getImage_url()));
        return imageView;
    }
}
