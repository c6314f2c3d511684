/*
 * Binds RedirectVo items into gallery cells made of an image and an optional title. It reuses
 * recycled views and caches child lookups through ViewHolderUtil.
 */
package com.talbenex.xianmao.biz.tab.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

public class GalleryAdapter extends BaseListAdapter<RedirectVo> {

    private int galleryPadding;

    public GalleryAdapter(Context context) {
        super(context);

        // Read once here and reused for every cell.
        galleryPadding = (int) (context.getResources().getDimension(R.dimen.home_gallery_padding));

    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_gallery_item_layout, parent, false);
        }

        // Every cell has left padding and only the last has right padding, so neighbours are one
        // padding apart and both ends are padded. The right side is set to 0 explicitly because
        // views are recycled.
        convertView.setPadding(galleryPadding, 0, position == items.size() - 1 ? galleryPadding : 0, 0);

        MagicImageView icon = ViewHolderUtil.findViewCached(convertView, R.id.gallery_item_icon);
        icon.loadImage(CommonUtils.getCdnImageUrl(context, items.get(position).getImage_url()));

        TextView title = ViewHolderUtil.findViewCached(convertView, R.id.gallery_item_title);
        // An empty or null title hides the text view; a non-empty one sets the text and makes a
        // recycled view visible again.
        if (TextUtils.isEmpty(items.get(position).getTitle())) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(items.get(position).getTitle());
            title.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
