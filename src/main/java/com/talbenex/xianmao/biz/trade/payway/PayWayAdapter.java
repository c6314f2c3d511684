/*
 * Binds each payment way to a pay_details_item row that shows its name and its price formatted
 * through the goods_price string, reusing convertView when one is supplied.
 */
package com.talbenex.xianmao.biz.trade.payway;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.PayOrderWayVo;

import java.util.ArrayList;

public class PayWayAdapter extends BaseListAdapter<PayOrderWayVo> {
    public PayWayAdapter(Context context) {
        super(context);
        // Starts with an empty list, so the adapter has an items list before any payment ways are
        // added.
        this.items = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View pay = convertView;
        if(convertView == null) {
            pay = inflater.inflate(R.layout.pay_details_item, parent, false);
        }

        TextView pay_way = (TextView)ViewHolderUtil.findViewCached(pay , R.id.pay_way);
        TextView pay_money = (TextView)ViewHolderUtil.findViewCached(pay , R.id.pay_money);
        pay_way.setText(items.get(position).getName());
        // The price is turned into text with String.valueOf before it is substituted into
        // goods_price, so it appears exactly as that string form, e.g. 12.5 shows as "12.5" inside
        // the resource's format.
        pay_money.setText(context.getString(R.string.goods_price,String.valueOf(items.get(position).getPrice())));

        return pay;
    }
}
