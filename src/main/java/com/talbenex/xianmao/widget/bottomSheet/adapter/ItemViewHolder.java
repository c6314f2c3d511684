/*
 * Looks up a row's title and icon views once and stores itself as the view's tag, so adapters can
 * recover it from recycled rows.
 */
package com.talbenex.xianmao.widget.bottomSheet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;

public class ItemViewHolder {
    public TextView title;
    public ImageView icon;

    public ItemViewHolder(View view) {
        this.title = (TextView) view.findViewById(R.id.title);
        this.icon = (ImageView) view.findViewById(R.id.icon);
        view.setTag(this);
    }
}
