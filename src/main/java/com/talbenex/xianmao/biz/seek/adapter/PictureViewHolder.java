/*
 * Shows one picture of a seek-goods post in a fixed 100 dp square. bind sizes the view, loads the
 * picture's url through getCdnImageUrl, and makes a tap open ShowGoodsImageActivity on the whole
 * list at this position.
 */
package com.talbenex.xianmao.biz.seek.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.goods.ShowGoodsImageActivity;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;
import java.util.List;

public class PictureViewHolder extends BaseViewHolder<PictureVo> {

    private MagicImageView imageView;

    public PictureViewHolder(final ViewGroup parent) {
        super(parent, R.layout.magic_image_item_layout);
        imageView = (MagicImageView) findView(android.R.id.icon);
    }

    /**
     * pictures must be the adapter's full list, not one item, because a tap passes the list and
     * the position to the image viewer. The list is cast to ArrayList, and position must index
     * into it.
     */
    public void bind(final List<PictureVo> pictures, final int position) {
        ViewGroup.LayoutParams params = this.imageView.getLayoutParams();
        // Both sides are 100 dp converted to pixels for this context's density, set again on every
        // bind.
        params.width = CommonUtils.dpToPx(getContext(), 100.0F);
        params.height = CommonUtils.dpToPx(getContext(), 100.0F);
        this.imageView.setLayoutParams(params);
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowGoodsImageActivity.start(getContext(), (ArrayList<PictureVo>) pictures, position);
            }
        });
        String url = CommonUtils.getCdnImageUrl(getContext(), pictures.get(position).getPic_url());
        this.imageView.loadImage(url);
    }

}
