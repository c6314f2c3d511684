/*
 * Binds a list of category entries to text cells; tapping a cell opens the search screen with that
 * entry's category id and records an analytics event through MobclickAgent.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.framework.model.newversion.category.CategoryTypeBean;
import com.talbenex.xianmao.newversion.search.NewSearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CategoryItemAdapter extends BaseListAdapter<CategoryTypeBean.CategoryGroupRlCategoryListBean> {
    public CategoryItemAdapter(Context context) {
        super(context);
        items = new ArrayList<>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_search_item,
                    parent, false);
        }

        TextView text = (TextView)
                convertView.findViewById(R.id.item_text);
        text.setText(items.get(position).getCategoryName());

        // A fresh listener is set on every bind, so a recycled cell always acts on the position it
        // currently shows rather than the one it was first built for.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is an empty string, and the id is turned into text by
                // concatenation, e.g. id 12 becomes "12".
                NewSearchActivity.start(context, "", items.get(position).getCategoryId() + "");
                MobclickAgent.onEvent(context, "click_category_from_category");
            }
        });

        return convertView;
    }



}
