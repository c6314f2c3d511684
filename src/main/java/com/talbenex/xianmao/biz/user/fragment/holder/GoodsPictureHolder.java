/*
 * Shows one picture of a goods gallery as a square thumbnail. Tapping it opens the full-screen
 * image viewer on the whole list at that position.
 */
package com.talbenex.xianmao.biz.user.fragment.holder;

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

public class GoodsPictureHolder extends BaseViewHolder<PictureVo> {
    private int itemSize;
    /**
     * The thumbnail side is the screen width divided by this, truncated: 1080 px gives 345.
     */
    private static final float sizeDivisor = 3.125f;

    public GoodsPictureHolder(ViewGroup parent) {
        super(parent, R.layout.magic_image_item_layout);
        itemSize = (int)(CommonUtils.getScreenSize(getContext()).x / sizeDivisor);
    }

    /**
     * pictures must be an ArrayList, since the click casts it to one, and position must be a valid
     * index into it. The picture URL goes through the CDN helper before loading.
     */
    public void bindPicture(final List<PictureVo> pictures, final int position, final String title) {
        MagicImageView imageView = (MagicImageView) findView(android.R.id.icon);
        //set size
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = itemSize;
        params.height = itemSize;
        imageView.setLayoutParams(params);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowGoodsImageActivity.start(getContext(), (ArrayList<PictureVo>)pictures, title, position);
            }
        });
        //load picture
        PictureVo pictureVo = pictures.get(position);
        imageView.loadImage(CommonUtils.
                getCdnImageUrl(getContext(), pictureVo.getPic_url()));
    }
}
