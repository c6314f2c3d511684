/*
 * View holder base that adds a per-holder cache of child views found under itemView, so repeated
 * binds of the same holder avoid repeated findViewById walks.
 */
package com.talbenex.widget.recycler;

import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.widget.recycler.BaseViewHolder;

/**
 * 支持缓存view的ViewHolder
 */
public abstract class CachedViewHolder<M> extends BaseViewHolder<M> {

    private SparseArray<View> views;

    public CachedViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    public CachedViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
        views = new SparseArray<>();
    }

    /**
     * 缓存的findViewById
     */
    public <T extends View> T findView(int id) {
        // A missing id stores null, which reads back as absent, so it is searched again on every
        // call; the cast to T is unchecked.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
