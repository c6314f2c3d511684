/*
 * Shows the users who want a goods item as avatar and user-name rows, one UserAvatarVo per row.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.framework.model.UserAvatarVo;
import com.belnevio.freeza.image.MagicImageView;

public class GoodsWantAdapter extends BaseListAdapter<UserAvatarVo> {

    public GoodsWantAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // This adapter does not create the list itself, so a null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        view = (view == null) ? inflater.inflate(R.layout.goods_want_item, parent,
                false) : view;

        MagicImageView avatarIv = (MagicImageView) ViewHolderUtil.findViewCached(view, R
                .id.goods_want_avatar);
        // Both the avatar and the name are set again on every bind, so a recycled row shows the
        // current user; a default head image stands in while the avatar loads.
        avatarIv.loadImageWithPlaceholder(items.get(position).getAvatar_url(),
                R.drawable.ic_default_head);
        ((TextView) ViewHolderUtil.findViewCached(view, R
                .id.goods_want_name)).setText(items.get(position).getUsername());
        return view;
    }
}
