/*
 * Base RecyclerView adapter that holds a caller-supplied list and reports its size, leaving the
 * creation and binding of view holders to subclasses. setItems stores the list without copying it
 * or notifying, and a null list counts as zero items.
 */
package com.talbenex.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * recyclerview的通用adapter
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> items;
    protected Context context;
    protected LayoutInflater inflater;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<T> datas) {
        this.items = datas;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 获取指定索引的数据实体
     */
    public T getItemAt(int index) {
        // Returns null past the end; the index must not be negative.
        return items != null && items.size() > index ? items.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
