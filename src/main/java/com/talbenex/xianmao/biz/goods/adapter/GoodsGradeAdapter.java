/*
 * Shows one row per grade category: its name plus a nested list of that category's grade
 * descriptions, rendered by GradeSubItemAdapter.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.framework.model.GradeItemVo;
import com.talbenex.xianmao.widget.NoScrollListView;

import java.util.ArrayList;

public class GoodsGradeAdapter extends BaseListAdapter<GradeItemVo> {
    public GoodsGradeAdapter(Context context) {
        super(context);
        items = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.goods_grade_item, null);
        }

        TextView gradeTitleTv = (TextView) convertView.findViewById(R.id.grade_title);
        gradeTitleTv.setText(items.get(position).getCategoryName());
        NoScrollListView noScrollListView = (NoScrollListView) convertView.findViewById(R.id.grade_list);
        // A new sub-adapter is made on every call, recycled rows included, replacing the nested
        // list's previous adapter; its items are set after it is attached and then announced with
        // notifyDataSetChanged.
        GradeSubItemAdapter gradeSubItemAdapter = new GradeSubItemAdapter(context);
        noScrollListView.setAdapter(gradeSubItemAdapter);
        gradeSubItemAdapter.setItems(items.get(position).getGradeDescVoList());
        gradeSubItemAdapter.notifyDataSetChanged();
        return convertView;
    }
}
