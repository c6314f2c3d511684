package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.framework.model.GradeSubItemVo;

import java.util.ArrayList;

/**
 * One row per grade value, showing its description and detail text. GoodsGradeAdapter fills it
 * through setItems.
 */
public class GradeSubItemAdapter extends BaseListAdapter<GradeSubItemVo> {

    public GradeSubItemAdapter(Context context) {
        super(context);
        // Starts empty so the nested list can be attached before setItems supplies data.
        items = new ArrayList<>();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.goods_grade_sub_item, null);
        }

        TextView gradeNameTv = (TextView) convertView.findViewById(R.id.grade_name);
        TextView gradeInfoTv = (TextView) convertView.findViewById(R.id.grade_info);
        gradeNameTv.setText(items.get(position).getGradeValueDesc());
        gradeInfoTv.setText(items.get(position).getDetailDesc());
        return convertView;
    }
}
