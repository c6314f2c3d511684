/*
 * Grid adapter that shows each picture as a square, center-cropped image loaded from its CDN URL,
 * in three cells per row sized from the screen width.
 */
package com.talbenex.xianmao.biz.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.GridAdapter;
import com.belnevio.freeza.image.MagicImageView;

/**
 * 图片网格的adapter
 */
public class PictureAdapter extends GridAdapter<PictureVo>
{

    /**
     * 构造函数
     * 
     * @param context
     *            上下文对象
     */
    public PictureAdapter(Context context)
    {
        super(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Three columns share the width left after two horizontal margins and two gaps between
        // columns. For example, width 1080, margin 32 and spacing 8 give (1080 - 64 - 16) / 3 =
        // 333, with integer division dropping any remainder.
        itemWidth = (metrics.widthPixels - context.getResources()
                .getDimensionPixelSize(R.dimen.activity_horizontal_margin)
                * 2 - horizontalSpacing * 2) / 3;
        // Height equals width, so cells are square.
        itemHeight = itemWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MagicImageView image;
        if (convertView != null)
        {
            // A recycled view is cast straight to MagicImageView, since getView only ever returns
            // those.
            image = (MagicImageView) convertView;
        }
        else
        {
            image = new MagicImageView(context);
            image.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        image.loadImage(CommonUtils.getCdnImageUrl(context, items
                .get(position).getPic_url()));
        return image;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
