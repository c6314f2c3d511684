/*
 * View holder for a filter group's header row. It shows the group name, a summary of the params
 * selected in that group and an up or down arrow for the expanded state, and stores filterTag on
 * the row view. The condition label "成色" also gets a question-mark icon on its right.
 */
package com.talbenex.xianmao.biz.search.fragment.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.FilterParam;

import java.util.List;

/**
 * < 标题 \>
 *
 */
public class FilterTitleHolder extends BaseViewHolder<List<FilterParam>> {
    private static final String CONDITION_LABEL = "成色";
    private static final int MAX_VISIBLE_PARAMS = 3;

    /**
     * Created lazily, then reused across binds and cleared with setLength(0), so one builder
     * serves every rebind of this holder.
     */
    private StringBuilder nameBuilder = null;
    
    public FilterTitleHolder(ViewGroup parent) {
        super(parent, R.layout.search_filter_item_title_layout);
    }

    public void bindSelectedParams(List<FilterParam> params, String name, String filterTag, boolean isExpand) {
        super.setData(params);
        // 标题标签
        TextView titleLabel = (TextView) findView(android.R.id.text1);
        TextView paramFilter = (TextView) findView(android.R.id.text2);
        ImageView indicator = (ImageView) findView(android.R.id.icon);

        // 标题名称
        titleLabel.setText(name);
        //标题标签对应的值
        int paramsLen = 0;
        if (params != null && params.size() > 0) {
            if (nameBuilder == null) {
                nameBuilder = new StringBuilder();
            }
            nameBuilder.setLength(0);
            paramsLen = params.size();
            int i = 0;
            // At most MAX_VISIBLE_PARAMS names are joined with "、", and no separator follows the
            // list's last element; for example, params a and b give "a、b".
            for (FilterParam p : params) {
                if (i >= MAX_VISIBLE_PARAMS) {
                    break;
                }

                nameBuilder.append(p.getName());

                if(i != paramsLen -1){
                    nameBuilder.append("、");
                }

                i++;
            }
            paramFilter.setText(nameBuilder.toString());
        } else {

            // Cleared on every bind, so a recycled row does not keep an earlier group's summary.
            paramFilter.setText("");
        }

        // 是否展开

        if (isExpand) {
            indicator.setImageResource(R.drawable.search_arrow_up_icon);
        } else {
            indicator.setImageResource(R.drawable.search_arrow_down_icon);
        }
        
        // Set on every bind, so the row's tag always matches the group last bound.
        itemView.setTag(filterTag);

        // 判断title是否"成色",显示问号
        if (CONDITION_LABEL.equals(name)) {
            titleLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_grade_q_icon, 0);
            titleLabel.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                }
            });

        } else {
            // Clears the icon and listener, so rows reused from the condition group do not keep
            // them.
            titleLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleLabel.setOnClickListener(null);
        }
    }
}
