/*
 * Feeds the brand grid inside one group row: each cell shows a center-cropped logo and the brand
 * name, and tapping a cell opens the search screen for that brand id and logs an analytics event.
 */
package com.talbenex.xianmao.newversion.category.brand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.framework.model.newversion.brand.BrandGroupBean;
import com.talbenex.xianmao.newversion.search.NewSearchActivity;
import com.talbenex.xianmao.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 品牌列表子集适配器
 */
public class BrandItemAdapter extends BaseListAdapter<BrandGroupBean.GroupListBean.BrandGroupRLBrandVoListBean> {

    public BrandItemAdapter(Context context) {
        super(context);
        // Starts with an empty list so that items is not null before the group adapter first
        // supplies data.
        items = new ArrayList<>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell view is reused, and only its contents and click listener are rebound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_category_brand_item, parent, false);
        }

        LinearLayout ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
        ImageUtils.loadCenterCropImage((ImageView) convertView.findViewById(R.id.item_image), items.get(position).getLogoUrl());
        ((TextView) convertView.findViewById(R.id.item_text)).setText(items.get(position).getBrandName());

        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read when tapped, not at bind time, so it comes from whatever list
                // the adapter holds then. The id is turned into a String by concatenation.
                NewSearchActivity.start(context,items.get(position).getBrandId()+"","");
                MobclickAgent.onEvent(context, "click_brand_from_category");
            }
        });

        return convertView;
    }
}
