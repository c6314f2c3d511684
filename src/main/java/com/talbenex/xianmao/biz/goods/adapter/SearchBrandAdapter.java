/*
 * Shows one brand per row as a full-width banner image loaded from the brand's background picture
 * URL.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.framework.model.SearchBrandVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

/**
 * 品牌列表适配器
 */
public class SearchBrandAdapter extends BaseListAdapter<SearchBrandVo> {

    public SearchBrandAdapter(Context context) {
        super(context);
        items = new ArrayList<SearchBrandVo>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_search_item, parent, false);
        }
        // Every row is forced to full width (MATCH_PARENT) and 100 dp height, replacing the inflated layout
        // params.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 100)));
        // This uses a direct findViewById rather than the cached lookup used by the other
        // adapters.
        MagicImageView imageView = (MagicImageView) convertView.findViewById(R.id.item_bg);
        // The URL is passed as given, without the CDN rewrite other adapters apply.
        imageView.loadImage(items.get(position).getBrandBgPic());
        return convertView;
    }
}
