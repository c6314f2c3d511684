/*
 * Binds sellers to rows that show only each seller's avatar, with the default avatar drawable as a
 * placeholder. A row is inflated only when no recycled view is given, and the avatar is reloaded
 * on each bind, so a recycled row shows the current seller.
 */
package com.talbenex.xianmao.biz.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.framework.model.GivenSellerVo;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

public class RecoverySellerAdapter extends BaseListAdapter<GivenSellerVo> {

    public RecoverySellerAdapter(final Context context) {
        super(context);
        // Starts with an empty, non-null list of sellers.
        this.items = new ArrayList<GivenSellerVo>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.recovery_seller_item_layout, parent, false);
        }
        MagicImageView sellerImg =  (MagicImageView) ViewHolderUtil.findViewCached(convertView, R.id.seller_img);
        // The placeholder fills the image until the avatar URL loads.
        sellerImg.loadImageWithPlaceholder(items.get(position).getAvatar(), R.drawable.default_mine_avatar);

        return convertView;
    }
}
