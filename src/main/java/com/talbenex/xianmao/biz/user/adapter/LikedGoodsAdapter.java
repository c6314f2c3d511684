/*
 * Shows liked goods in a list. Each row is a like_goods_item_layout view filled by GoodsInfoBinder
 * from the GoodsBasicInfo at that position.
 */
package com.talbenex.xianmao.biz.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.goods.GoodsInfoBinder;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;

import java.util.ArrayList;

public class LikedGoodsAdapter extends BaseListAdapter<GoodsBasicInfo> {


    public LikedGoodsAdapter(Context context) {
        super(context);
        // The list starts empty until items are supplied.
        items = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled convertView is reused, and a new row is inflated only when none is given.
        // bindItem refills the row in both cases, so no stale data stays.
        if (view == null) {
            view = inflater.inflate(R.layout.like_goods_item_layout, parent, false);
        }
        GoodsInfoBinder.bindItem(context, items.get(position), view);
        return view;
    }
}
