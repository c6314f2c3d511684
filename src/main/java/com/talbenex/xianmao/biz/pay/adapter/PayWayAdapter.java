/*
 * Shows a list of payment methods, each row with a name, an icon loaded from a URL and a check
 * mark, and tracks one selected row by position. The selection is a plain index shared by getView,
 * which draws the check mark, and getSelectedItem, which turns it back into the item.
 */
package com.talbenex.xianmao.biz.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.framework.model.PayWayVo;
import com.belnevio.freeza.widget.RoundedCornersImage;

import java.util.ArrayList;

/**
 * 支付列表的适配器
 */
public class PayWayAdapter extends BaseListAdapter<PayWayVo> {

    public PayWayAdapter(Context context) {
        super(context);
        this.items = new ArrayList<PayWayVo>();
    }

    /**
     * -1 means nothing is selected, and it is the starting state.
     */
    private int selectedIndex = -1;

    /**
     * Callers must pass -1 or a valid position. Redrawing every row is what clears the check mark
     * on the row that was selected before.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows keep their old state, so every field below is set again, including the
        // unchecked image.
        if (view == null) {
            view = inflater.inflate(R.layout.alone_pay_way_item, parent, false);
        }

        TextView payName = (TextView) view.findViewById(R.id.pay_name);
        RoundedCornersImage payIcon = (RoundedCornersImage) view.findViewById(R.id.pay_icon);
        ImageView payImage = (ImageView) view.findViewById(R.id.pay_select);

        payName.setText(this.items.get(position).getPay_name());
        payIcon.loadImage(this.items.get(position).getIcon_url());

        if (this.selectedIndex == position) {
            payImage.setImageResource(R.drawable.checked);
        } else {
            payImage.setImageResource(R.drawable.check);
        }

        return view;
    }

    /**
     * Returns null while nothing is selected. Any other index goes straight to items.get, so an
     * index outside the list throws.
     */
    public PayWayVo getSelectedItem() {
        return this.selectedIndex == -1 ? null : this.items.get(selectedIndex);
    }
}
