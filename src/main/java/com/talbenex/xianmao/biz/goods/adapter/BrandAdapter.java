/*
 * Shows each Brand as one text row in a list, reusing recycled rows; the item list starts empty
 * and is filled through the base adapter.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.framework.model.Brand;

import java.util.ArrayList;

public class BrandAdapter extends BaseListAdapter<Brand> {
    public BrandAdapter(Context context) {
        super(context);
        items = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_brand_item_subitem,
                    parent, false);
        }

        // The inflated layout's root is cast directly, so search_brand_item_subitem must have a
        // TextView as its root view.
        textView = (TextView) convertView;
        // Joins getBrand_en_name and getBrand_name with a slash; string concatenation turns a null
        // field into the text "null".
        textView.setText(items.get(position).getBrand_en_name() + "/" +
                items.get(position).getBrand_name());

        return convertView;
    }
}
