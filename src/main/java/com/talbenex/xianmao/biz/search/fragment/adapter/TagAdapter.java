/*
 * Shows search tags in an EasyRecyclerView list of TagViewHolder rows and keeps a list of tapped
 * positions. toggleSelection adds or removes a position and redraws every row. Each holder then
 * picks a red or gray background by checking that list against its own layout position.
 * collectSelectedParams later turns the selected tags into one flat list of query key/value pairs.
 */
package com.talbenex.xianmao.biz.search.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.framework.model.search.SearchTagVo;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<SearchTagVo> {
    //当前选中的position
    private int position = -1;
    //选中的tag集合
    private List<Integer> selectedPositions = new ArrayList<>();

    public TagAdapter(Context context) {
        super(context);
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(parent);
    }

    //准备标签选中
    public void toggleSelection(int pos) {
        position = pos;
        toggleSelected();
        notifyDataSetChanged();
    }

    //增加或删除选中的position
    private void toggleSelected() {
        if (selectedPositions.contains(position)) {
            // Integer.valueOf makes this remove(Object), which drops the matching value; a bare
            // int would call remove(int) and drop whatever sits at that index.
            selectedPositions.remove(Integer.valueOf(position));
        } else {
            selectedPositions.add(Integer.valueOf(position));
        }
    }

    public List<FilterParam> collectSelectedParams() {
        List<FilterParam> totalParams = new ArrayList<>();
        if (selectedPositions.size() > 0) {
            for (int i = 0; i < selectedPositions.size(); i++) {
                // Tags are read in the order they were selected, so a tag that is deselected and
                // picked again moves to the end.
                SearchTagVo tagVo = getAllData().get(selectedPositions.get(i));
                List<FilterParam> params = tagVo.getFqParams();
                if (null != params && params.size() > 0) {
                    for (int j = 0; j < params.size(); j++) {
                        // Only qk and qv are copied into fresh FilterParam objects, and keys
                        // repeated across tags are all kept.
                        FilterParam param = new FilterParam();
                        param.setQk(params.get(j).getQk());
                        param.setQv(params.get(j).getQv());
                        totalParams.add(param);
                    }
                }
            }
        }
        return totalParams;
    }

    // 标签的ViewHolder
    public class TagViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<SearchTagVo> {
        public TagViewHolder(ViewGroup parent) {
            super(parent, R.layout.search_tag_item_layout);
        }

        @Override
        public void setData(SearchTagVo searchTagVo) {
            super.setData(searchTagVo);
            TextView tagView = (TextView) $(R.id.search_tag);
            tagView.setText(searchTagVo.getTitle());
            if (selectedPositions.contains(getLayoutPosition())) {
                tagView.setBackgroundResource(R.drawable.btn_3circular_red);
            } else {
                tagView.setBackgroundResource(R.drawable.btn_3circular_gray);
            }
        }
    }
}
