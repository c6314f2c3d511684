/*
 * Adapts a list of categories to single-line rows, showing each category name in the text1 view of
 * the common list item layout.
 */
package com.talbenex.xianmao.biz.consignment.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.Category;

/**
 * The adapter of all categories
 */
public class CategoryAdapter extends BaseListAdapter<Category> {
    public CategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows before data is set.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when there is no row to recycle. A recycled row keeps its views
        // and only has its text replaced below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_list_item_layout, null);
        }

        TextView tvName = ViewHolderUtil.findViewCached(convertView, android.R.id.text1);
        tvName.setText(items.get(position).getCate_name());

        return convertView;
    }
}
