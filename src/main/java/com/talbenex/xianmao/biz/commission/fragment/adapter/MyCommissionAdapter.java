/*
 * Recycler adapter for the user's commission rows. Each view holder it creates receives whatever
 * click listener is held at that moment, so setClickListener has to be called before rows are
 * created.
 */
package com.talbenex.xianmao.biz.commission.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.xianmao.framework.model.commission.MyCommissionVo;

public class MyCommissionAdapter extends RecyclerAdapterBase<MyCommissionVo> {

    /**
     * Null until setClickListener runs. It is shared by every holder created after that call.
     */
    View.OnClickListener clickListener;

    public MyCommissionAdapter(Context context) {
        super(context);

    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyCommissionViewHolder(parent, clickListener);
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
