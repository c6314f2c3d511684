/*
 * Binds pictures to square rows that fill the screen width inside the horizontal margins. Each
 * image is sized to the screen width minus a margin on both sides and loaded from a URL resized to
 * that size. The row is padded by one margin on each side. Both sizes are computed once in the
 * constructor.
 */
package com.talbenex.xianmao.biz.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

public class RecoveryPictureAdapter extends BaseListAdapter<PictureVo> {
    /**
     * Side of the square image in pixels. For example, a 1080 px screen with a 32 px margin gives
     * 1080 - 2 * 32 = 1016.
     */
    private int imageSize = 0;
    private int horizontalPadding = 0;

    public RecoveryPictureAdapter(final Context context) {
        super(context);
        this.imageSize = (int) (CommonUtils.getScreenSize(context).x - 2 * context.getResources().getDimension(R.dimen.activity_horizontal_margin));
        this.horizontalPadding = (int) context.getResources().getDimension(R.dimen.activity_horizontal_margin);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.recovery_goods_picture_item_layout, parent, false);
        }

        MagicImageView image =  (MagicImageView) ViewHolderUtil.findViewCached(convertView, android.R.id.icon);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = this.imageSize;
        params.height = this.imageSize;
        image.setLayoutParams(params);
        // The picture is requested at exactly the displayed size, with imageSize for both width
        // and height.
        image.loadImage(CommonUtils.buildResizedImageUrl(this.items.get(position).getPic_url(), this.imageSize, this.imageSize));

        // One margin of padding on each side, plus imageSize, adds up to the screen width, so the
        // image sits centred.
        convertView.setPadding(this.horizontalPadding, 0, this.horizontalPadding, 0);

        return convertView;
    }
}
