package com.talbenex.widget.recycler;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's item holder: an EasyRecyclerView holder (inflates its layout, takes its item in
 * setData, gives getContext) that finds its views with findView.
 */
public abstract class BaseViewHolder<M> extends com.jude.easyrecyclerview.adapter.BaseViewHolder<M> {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }
}
