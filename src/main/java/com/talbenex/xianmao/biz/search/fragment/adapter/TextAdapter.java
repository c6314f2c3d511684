/*
 * Adapter for plain string items, each shown in a KeywordHolder row.
 */
package com.talbenex.xianmao.biz.search.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.xianmao.biz.search.fragment.filter.KeywordHolder;

public class TextAdapter extends RecyclerAdapterBase<String> {

    public TextAdapter(Context context) {
        super(context);
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder.
        return new KeywordHolder(parent);
    }
}
