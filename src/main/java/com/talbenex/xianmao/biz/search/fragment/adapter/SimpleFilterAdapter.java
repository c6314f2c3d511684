/*
 * Filter option list in which every row is a grid cell bound to its category and to the selected
 * state derived by FilterAdapter.
 */
package com.talbenex.xianmao.biz.search.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.biz.search.fragment.filter.FilterCategoryGridHolder;

public class SimpleFilterAdapter extends FilterAdapter {

    public SimpleFilterAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int type) {
        return new FilterCategoryGridHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((FilterCategoryGridHolder)holder).bindCategory(items.get(position), isSelected(position));
    }

}
