/*
 * Feeds a getView-based list from AddAccountIconVo items in the inherited items list, each row
 * showing an icon, a name and a caption, and reuses row views that the list hands back.
 */
package com.talbenex.wallet.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.wallet.lib.R;
import com.belnevio.freeza.widget.RoundedCornersImage;
import com.talbenex.widget.recycler.BaseListAdapter;
import com.talbenex.widget.recycler.ViewFinder;
import com.talbenex.xianmao.framework.model.AddAccountIconVo;

import java.util.ArrayList;

public class AddAccountIconAdapter extends BaseListAdapter<AddAccountIconVo> {

    public AddAccountIconAdapter(Context context) {
        super(context);
        items = new ArrayList<AddAccountIconVo>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row is available, so a new one is inflated.
        // Otherwise the old row is refilled below, which is why all three views are set on every
        // call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wl_card_bottom_btn_item, parent, false);
        }

        RoundedCornersImage icon = (RoundedCornersImage) ViewFinder.findCachedView(convertView, R.id.icon);
        TextView name = (TextView) ViewFinder.findCachedView(convertView, R.id.name);
        TextView info = (TextView) ViewFinder.findCachedView(convertView, R.id.info);

        icon.loadImageWithDrawable(items.get(position).getIcon(), null);
        name.setText(items.get(position).getName());
        info.setText(items.get(position).getCaption());

        return convertView;
    }
}
