/*
 * Shows brand logos as square cells, three per row, sized from the screen width.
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
 * 搜索页面品牌列表适配器
 */
public class SearchBrandHeaderAdapter extends BaseListAdapter<SearchBrandVo> {

    /**
     * A single params instance is shared by every cell, so all cells get the same size.
     */
    private AbsListView.LayoutParams itemLayoutParams;

    public SearchBrandHeaderAdapter(Context context) {
        super(context);
        items = new ArrayList<SearchBrandVo>();
        // Screen width minus 30 dp, divided by three. Example: 1080 px at 3x density gives (1080 −
        // 90) / 3 = 330.
        int itemWidth = (CommonUtils.getScreenSize(context).x - CommonUtils.dpToPx(context, 30)) / 3;
        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_brand_item_header, parent, false);
        }
        // The inflated layout's root must be the MagicImageView itself for this cast to hold.
        MagicImageView imageView = (MagicImageView) convertView;
        imageView.setLayoutParams(itemLayoutParams);
        imageView.loadImage(items.get(position).getLogoUrl());
        return convertView;
    }
}
