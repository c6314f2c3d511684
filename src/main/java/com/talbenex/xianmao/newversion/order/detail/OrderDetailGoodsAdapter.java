/*
 * Binds each goods entry of an order detail to one row: cover image, brand, goods name, grade
 * label, original price and an optional status label. It also sets a return/refund tag whose text
 * depends on the entry's return status code and return type. The whole bind runs inside one try
 * block, so a missing nested object stops the row part way through instead of crashing the list.
 * The tag is registered as a child click target, so taps on it reach the list's item-child click
 * listener.
 */
package com.talbenex.xianmao.newversion.order.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.order.OrderDetailBean;
import com.talbenex.xianmao.utils.ImageUtils;
import com.talbenex.xianmao.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailGoodsAdapter extends BaseQuickAdapter<OrderDetailBean.DetailBean.OrderGoodsVoListBean, BaseViewHolder> {

    public OrderDetailGoodsAdapter(List<OrderDetailBean.DetailBean.OrderGoodsVoListBean> list) {
        super(R.layout.item_order_detail_goods, list);
    }

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    @Override
    protected void convert(BaseViewHolder helper, OrderDetailBean.DetailBean.OrderGoodsVoListBean item) {

        // A null entry leaves the recycled row exactly as it was last bound.
        if (null != item) {

            try {

                // Two nested getters run before any text is set, so a null cover object throws
                // here and the row gets none of its text fields.
                ImageUtils.loadCenterCropImage((ImageView) (helper.itemView.findViewById(R.id.iv_goods)), item.getGoodsCoverPics().getPic());
                TextView tv_brand = (TextView)helper.itemView.findViewById(R.id.tv_brand);
                TextView tv_goods_name = (TextView)helper.itemView.findViewById(R.id.tv_goods_name);
                TextView tv_colour = (TextView)helper.itemView.findViewById(R.id.tv_colour);
                TextView tv_goods_price = (TextView)helper.itemView.findViewById(R.id.tv_goods_price);
                TextView tv_return_goods = (TextView)helper.itemView.findViewById(R.id.tv_return_goods);
                TextView tvStatus = (TextView) helper.itemView.findViewById(R.id.tv_status_label);

                // GONE removes the status label from the layout when it is empty, unlike the
                // return tag below, which only becomes INVISIBLE.
                if (StringUtils.isNotEmpty(item.getStatusLabel())) {
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText(item.getStatusLabel());
                } else {
                    tvStatus.setVisibility(View.GONE);
                }
                tv_brand.setText(item.getBrandEnName());
                tv_goods_name.setText(item.getGoods().getGoodsName());
                // String concatenation turns a null grade label into the literal text null after
                // the prefix.
                tv_colour.setText("成色 " + item.getGradeLabel());
                // The pattern keeps at least one integer digit and exactly two decimals: 1200.5
                // shows as ¥1200.50 and 0.5 as ¥0.50.
                tv_goods_price.setText("¥" + new DecimalFormat("#0.00").format(item.getV4OrderGoods().getOriginalPrice()));
                // INVISIBLE keeps the tag's space, so rows with and without a return keep the same
                // layout.
                if (StringUtils.isEmpty(item.getReturnStatus())) {
                    tv_return_goods.setVisibility(View.INVISIBLE);
                } else {
                    tv_return_goods.setVisibility(View.VISIBLE);
                    // Return type "1" selects the 退货 (return goods) wording and any other type
                    // selects 退款 (refund); status "0" shows the plain action text.
                    if ("0".equals(item.getReturnStatus())) {
                        if ("1".equals(item.getReturnType())) {
                            tv_return_goods.setText("退货");
                        } else {
                            tv_return_goods.setText("退款");
                        }
                    }
                    // Statuses 10, 20, 30, 40 and 50 all show the in-progress text.
                    if ("10".equals(item.getReturnStatus()) || "20".equals(item.getReturnStatus())
                            || "30".equals(item.getReturnStatus())|| "40".equals(item.getReturnStatus())
                            ||"50".equals(item.getReturnStatus())) {
                        if ("1".equals(item.getReturnType())) {
                            tv_return_goods.setText("退货中");
                        } else {
                            tv_return_goods.setText("退款中");
                        }
                    }
                    // Status 60 shows the success text and 70 the failure text; any other
                    // non-empty status sets no text, so the tag keeps the text it already holds.
                    if ("60".equals(item.getReturnStatus())) {
                        if ("1".equals(item.getReturnType())) {
                            tv_return_goods.setText("退货成功");
                        } else {
                            tv_return_goods.setText("退款成功");
                        }
                    }
                    if ("70".equals(item.getReturnStatus())) {
                        if ("1".equals(item.getReturnType())) {
                            tv_return_goods.setText("退货失败");
                        } else {
                            tv_return_goods.setText("退款失败");
                        }
                    }
                }
                // This registration also runs when the tag is invisible.
                helper.addOnClickListener(R.id.tv_return_goods);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
