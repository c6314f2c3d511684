/*
 * Lays out one picture row. The image spans the screen width minus a margin on each side, and its
 * height is scaled to keep the picture's aspect ratio before the image is loaded at that size. The
 * row is padded by the same margin, with bottom padding only on the last row.
 */
package com.talbenex.xianmao.biz.goods.widget.picture.item;

import android.view.ViewGroup;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

/**
 * Image的ViewHolder
 */
public class PictureViewHolder extends BaseViewHolder<PictureVo>{

    /**
     * Screen width minus twice goods_picture_margin, computed once when the holder is created.
     */
    private int imageWidth ;

    public PictureViewHolder(ViewGroup parent) {
        super(parent, R.layout.goods_linear_picture_item_layout);
        imageWidth = (int) (CommonUtils.getScreenSize(getContext()).x - getContext().getResources().getDimension(R.dimen.goods_picture_margin) * 2);
    }

    public void bind(PictureVo pictureVo,int lastPositon) {
        super.setData(pictureVo);
        MagicImageView imageView = (MagicImageView) findView(android.R.id.icon);
        // A picture with an unknown size is treated as a square of imageWidth, which keeps the
        // division below from dividing by zero. This writes the size back into the shared
        // PictureVo.
        if (pictureVo.getWidth() == 0 || pictureVo.getHeight() == 0) {
            pictureVo.setWidth(imageWidth);
            pictureVo.setHeight(imageWidth);
        }
        // Integer arithmetic keeps the aspect ratio. For example, an 800x600 picture with
        // imageWidth 1000 gives 600 * 1000 / 800 = 750.
        int height = pictureVo.getHeight() * imageWidth / pictureVo.getWidth();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = imageWidth;
        params.height = height;
        imageView.setLayoutParams(params);
        imageView.loadImageWithDefault(pictureVo.getPic_url(), imageWidth, height);
        int padding = (int) getContext().getResources().getDimension(R.dimen.goods_picture_margin);
        // Only the row whose adapter position equals the last index gets the margin at its bottom,
        // so the list ends with a gap but rows do not double their spacing.
        int bottomPadding = (lastPositon == getAdapterPosition()) ? padding : 0;
        itemView.setPadding(padding, padding, padding, bottomPadding);
    }
}
