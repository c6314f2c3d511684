/*
 * Renders a list of category names as single TextView rows and highlights one selected row;
 * setSelectedIndex moves the highlight and redraws the list through notifyDataSetChanged.
 */
package com.talbenex.xianmao.biz.tab.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;

public class DiscoverCategoryAdapter extends BaseListAdapter<String> {
    private int selectedIndex = 0;

    public DiscoverCategoryAdapter(Context context) {
        super(context);
    }

    /**
     * Indexes at or past the list size, and any index while items is null, are ignored, so the old
     * highlight stays; a negative index is stored and leaves no row highlighted.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (items == null || selectedIndex >= items.size()) {
            return;
        }
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.discover_category_item_layout,
                    parent, false);
        }

        TextView textView = (TextView) convertView;
        textView.setText(items.get(position));

        // Both branches set text color and background because a recycled row may still carry the
        // other state.
        if (position == selectedIndex) {
            textView.setTextColor(context.getResources().getColor(R.color.color_e2bb67));
            textView.setBackgroundColor(Color.WHITE);
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_666666));
            textView.setBackgroundColor(context.getResources().getColor(R.color.color_f3f3f3));
        }

        return convertView;
    }
}
