/*
 * Gives RecyclerArrayAdapter subclasses the EmptyStateMarker interface shared with
 * BaseListAdapter, passing each of the three constructor forms on unchanged.
 */
package com.talbenex.xianmao.biz.adapter;

import android.content.Context;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * RecyclerView的Adapter基类
 */
public abstract class RecyclerAdapterBase<T> extends RecyclerArrayAdapter<T> implements EmptyStateMarker {
    public RecyclerAdapterBase(Context context) {
        super(context);
    }

    public RecyclerAdapterBase(Context context, T[] objects) {
        super(context, objects);
    }

    public RecyclerAdapterBase(Context context, List<T> objects) {
        super(context, objects);
    }
}
