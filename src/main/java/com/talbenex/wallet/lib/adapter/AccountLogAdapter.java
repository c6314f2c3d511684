/*
 * Supplies a recycler list of account log entries: the array adapter holds AccountLogVo items and
 * builds an AccountLogViewHolder for every row, whatever the view type.
 */
package com.talbenex.wallet.lib.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talbenex.framework.model.AccountLogVo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class AccountLogAdapter extends RecyclerArrayAdapter<AccountLogVo> {
    public AccountLogAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountLogViewHolder(parent);
    }
}
