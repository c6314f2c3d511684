/*
 * Binds each pay-way row to item_pay_way with a round icon, name, description and a selected or
 * unselected mark. It keeps no selection of its own; CreateOrderActivity flips isSelect on the
 * beans and calls setNewData so that convert redraws every row.
 */
package com.talbenex.xianmao.newversion.order;

import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.pay.PayWayBean;
import com.talbenex.xianmao.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PayWayAdapter extends BaseQuickAdapter<PayWayBean.PayWaysBean, BaseViewHolder> {


    public PayWayAdapter(List<PayWayBean.PayWaysBean> data) {
        super(R.layout.item_pay_way, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayWayBean.PayWaysBean item) {

        if (item != null) {
            try {
                // 需要加载图片
                ImageUtils.loadCircleImage((ImageView) helper.itemView.findViewById(R.id.pay_icon), item.getIcon_url());
                TextView title = (TextView) helper.itemView.findViewById(R.id.pay_title);
                TextView sub = (TextView) helper.itemView.findViewById(R.id.pay_limit);
                title.setText(item.getPay_name());
                sub.setText(item.getDesc());

                // The mark follows isSelect on each bind, so it only changes after the data is
                // reset.
                ImageUtils.loadResourceImage((ImageView) helper.itemView.findViewById(R.id.iv_select_status), item.isSelect() ? R.drawable.ic_pay_select : R.drawable.ic_pay_unselect);

            } catch (Exception e) {
                // Binding errors are printed, and the row stays as far as binding got.
                e.printStackTrace();
            }
        }
    }
}
