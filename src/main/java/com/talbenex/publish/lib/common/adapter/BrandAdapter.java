/*
 * Backs a list view with brand rows. Each row is a single text line built from the brand's English
 * and local names and shown in the shared one-line list item layout. getView reuses a row view
 * passed back in, or inflates a new one, and then writes the combined label into it.
 */
package com.talbenex.publish.lib.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.publish.lib.model.BrandItem;
import com.talbenex.widget.recycler.BaseListAdapter;
import com.talbenex.widget.recycler.ViewFinder;
import com.merchant.talbenex.publish.lib.R;

/**
 * 品牌列表数据适配器类
 */

public class BrandAdapter extends BaseListAdapter<BrandItem> {


    public BrandAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.pl_common_list_item_layout,null);
        TextView brandLabel = ViewFinder.findCachedView(convertView, android.R.id.text1);
        // The label starts from the English name, or from nothing when that is empty. For example,
        // English "ABC" with name "XYZ" gives "ABC/XYZ", equal names give just "ABC", and an empty
        // English name gives "XYZ".
        StringBuilder sb = new StringBuilder(TextUtils.isEmpty(items.get(position).getBrand_en_name()) ? "" : items.get(position).getBrand_en_name());

        if (TextUtils.isEmpty(sb)) {
            sb.append(items.get(position).getBrand_name());
        } else if (!TextUtils.isEmpty(items.get(position).getBrand_name()) && !items.get(position).getBrand_en_name().equals(items.get(position).getBrand_name())) {
            sb.append("/").append(items.get(position).getBrand_name());
        }

        brandLabel.setText(sb.toString());
        return convertView;
    }
}
