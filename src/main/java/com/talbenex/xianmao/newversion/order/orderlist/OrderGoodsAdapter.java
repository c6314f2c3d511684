/*
 * Binds each goods entry of an order to one item_order_goods row, showing the cover image, brand,
 * goods name, grade label, original price and status label. The list comes from the constructor,
 * and BaseQuickAdapter calls convert for each row it binds, so all the work happens there.
 */
package com.talbenex.xianmao.newversion.order.orderlist;

import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.order.OrderListInfo;
import com.talbenex.xianmao.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class OrderGoodsAdapter extends BaseQuickAdapter<OrderListInfo.OrderGoodsVoListBean, BaseViewHolder> {
    public OrderGoodsAdapter(List<OrderListInfo.OrderGoodsVoListBean> data) {
        super(R.layout.item_order_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListInfo.OrderGoodsVoListBean item) {
        // A null entry is skipped, so a recycled row keeps whatever it showed before.
        if (item != null) {
            // Any exception in the getter chain, such as a null cover pic or goods object, is
            // printed and ends binding. The views after the failing step keep their old content.
            try {
                ImageView imgView = (ImageView) helper.itemView.findViewById(R.id.iv_goods);
                ImageUtils.loadCenterCropImage(imgView, item.getGoodsCoverPics().getPic());

                TextView tvBrand = (TextView) helper.itemView.findViewById(R.id.tv_brand);
                TextView tvName = (TextView) helper.itemView.findViewById(R.id.tv_goods_name);
                TextView tvColour = (TextView) helper.itemView.findViewById(R.id.tv_colour);
                TextView tvPrice = (TextView) helper.itemView.findViewById(R.id.tv_goods_price);
                TextView tvStatus = (TextView) helper.itemView.findViewById(R.id.tv_goods_status);

                tvBrand.setText(item.getBrandEnName());
                tvName.setText(item.getGoods().getGoodsName());
                tvColour.setText("\u6210\u8272 " + item.getGradeLabel());
                // The pattern always gives two decimals and at least one integer digit: 5 becomes
                // "5.00" and 0.5 becomes "0.50".
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                tvPrice.setText("\u00a5" + decimalFormat.format(item.getV4OrderGoods().getOriginalPrice()));
                tvStatus.setText(item.getStatusLabel());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
