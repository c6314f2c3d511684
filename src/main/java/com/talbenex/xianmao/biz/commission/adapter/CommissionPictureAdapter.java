/*
 * Recycler adapter for PictureVo items that creates every row as a GalleryItemHolder, with item
 * storage inherited from RecyclerAdapterBase.
 */
package com.talbenex.xianmao.biz.commission.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.xianmao.biz.commission.adapter.gallery.GalleryItemHolder;
import com.talbenex.xianmao.framework.model.PictureVo;

public class CommissionPictureAdapter extends RecyclerAdapterBase<PictureVo>
{

    public CommissionPictureAdapter(Context context)
    {
        super(context);
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is ignored, so every row gets the same holder type.
        return new GalleryItemHolder(parent);
    }

}
