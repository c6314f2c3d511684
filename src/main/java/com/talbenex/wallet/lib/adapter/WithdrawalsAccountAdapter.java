/*
 * Array adapter holding WithdrawalsAccountVo items; each row gets a WithdrawalsAccountViewHolder,
 * which shows the account's icon, bank name and breviary account text.
 */
package com.talbenex.wallet.lib.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talbenex.xianmao.framework.model.WithdrawalsAccountVo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class WithdrawalsAccountAdapter extends RecyclerArrayAdapter<WithdrawalsAccountVo> {
    public WithdrawalsAccountAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new WithdrawalsAccountViewHolder(parent);
    }
}
