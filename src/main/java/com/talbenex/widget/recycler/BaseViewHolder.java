package com.talbenex.widget.recycler;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's recycler holders: the list adapters' holder type (RecyclerArrayAdapter hands
 * each holder its item through setData).
 */
public abstract class BaseViewHolder<M> extends com.jude.easyrecyclerview.adapter.BaseViewHolder<M> {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
    }
}
