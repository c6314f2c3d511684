/*
 * Array adapter for the list of banks: it holds BankVo items and creates a BankViewHolder for each
 * row, whatever the view type.
 */
package com.talbenex.wallet.lib.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talbenex.framework.model.BankVo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class BankListAdapter extends RecyclerArrayAdapter<BankVo>{

    public BankListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BankViewHolder(parent);
    }
}
