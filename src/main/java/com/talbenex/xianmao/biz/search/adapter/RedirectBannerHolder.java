/*
 * Binds a goods entry's first recommended redirect item as a full-width, clickable banner. Each
 * bind recomputes the banner size, loads the image, and sets a click that opens the item's
 * redirect URI. Entries without recommendations get a cleared, non-clickable image.
 */
package com.talbenex.xianmao.biz.search.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.RedirectItemVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class RedirectBannerHolder extends BaseViewHolder<GoodsInfoVo> {
    private MagicImageView image = (MagicImageView) $(android.R.id.icon);
    private RedirectItemVo redirectItem = null;

    public RedirectBannerHolder(ViewGroup parent) {
        super(parent, R.layout.magic_image_item_layout);
    }

    @Override
    public void setData(GoodsInfoVo goodsInfo) {
        final int maxWidth = CommonUtils.getScreenSize(getContext()).x - CommonUtils.dpToPx(getContext(), 24);
        int maxHeight = CommonUtils.dpToPx(getContext(), 135);
        // Reset on every bind so a recycled holder does not keep the previous entry's item. The
        // click listener reads this field at click time.
        redirectItem = null;
        if (goodsInfo.getRecommendVo() != null && goodsInfo.getRecommendVo().getList() != null && goodsInfo.getRecommendVo().getList().size() > 0) {
            redirectItem = goodsInfo.getRecommendVo().getList().get(0);
            if (redirectItem.getHeight() != 0 && redirectItem.getWidth() != 0) {
                // Keeps the item's aspect ratio at full width. For example, maxWidth 1000 px for a
                // 750 by 300 item gives 1000 / 750 * 300 = 400 px. A zero width or height keeps
                // the 135 dp default and avoids dividing by zero.
                maxHeight = (int) ((double) maxWidth / redirectItem.getWidth() * redirectItem.getHeight());
            }
        }
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        lp.width = maxWidth;
        lp.height = maxHeight;
        image.setLayoutParams(lp);
        if (redirectItem != null) {
            image.loadImage(CommonUtils.buildResizedImageUrl(redirectItem.getImage_url(), maxWidth, maxHeight));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.openRedirectUri(getContext(), redirectItem.getRedirect_uri());

                }
            });
        } else {
            // The cast selects the String overload of setImageURI, which clears the image.
            image.setImageURI((String) null);
            image.setOnClickListener(null);
        }
    }
}
