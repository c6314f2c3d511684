/*
 * Recycler adapter for the invitation list. It builds every row as an InvitationItemHolder,
 * whatever view type is asked for, and leaves binding to the base class and the holder.
 */
package com.talbenex.xianmao.biz.invitation.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.xianmao.biz.invitation.adapter.holder.InvitationItemHolder;
import com.talbenex.widget.recycler.BaseViewHolder;

public class InvitationAdapter extends RecyclerAdapterBase {

    public InvitationAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new InvitationItemHolder(parent);
    }
}
