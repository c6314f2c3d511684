/*
 * Backs a list view with category rows, showing each category's name as the single text line of
 * the shared list item layout and reusing a row view passed back in before inflating a new one.
 */
package com.talbenex.publish.lib.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.publish.lib.model.Category;
import com.talbenex.widget.recycler.BaseListAdapter;
import com.talbenex.widget.recycler.ViewFinder;
import com.merchant.talbenex.publish.lib.R;

/**
 * 分类列表数据适配器
 */

public class CategoryAdapter extends BaseListAdapter<Category> {


    public CategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // With a null item list the count is zero, so no row is requested.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads the Category straight from items instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pl_common_list_item_layout, null);
        }
        TextView textView = ViewFinder.findCachedView(convertView, android.R.id.text1);

        textView.setText(items.get(position).getCate_name());

        return convertView;
    }
}
