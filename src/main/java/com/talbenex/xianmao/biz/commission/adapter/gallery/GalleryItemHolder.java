/*
 * Binds one gallery picture to an item view. The image is loaded from the picture's URL, resized
 * to a square whose side is 80 dp converted to pixels.
 */
package com.talbenex.xianmao.biz.commission.adapter.gallery;

import android.view.ViewGroup;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

public class GalleryItemHolder extends BaseViewHolder<PictureVo> {

    /**
     * Computed once when the holder is built and used as both width and height of the resize
     * request, so every gallery image is fetched square.
     */
    int imageSize = CommonUtils.dpToPx(getContext(), 80.0F);

    public GalleryItemHolder(ViewGroup parent) {
        super(parent, R.layout.commission_detail_gallery_item_layout);
    }

    @Override
    public void setData(PictureVo picture) {
        super.setData(picture);
        MagicImageView itemImg = findView(R.id.item_image);

        // 加载网络图片
        itemImg.loadImage(CommonUtils.buildResizedImageUrl(picture.getPic_url(), imageSize, imageSize));
    }

}
