/*
 * Binds one goods entry inside a shipment row, showing its center-cropped cover image, brand,
 * goods name and a grade label after a fixed prefix. The view fields are looked up again on every
 * bind, and any exception while filling them is caught and printed. The row holds no click
 * handling of its own.
 */
package com.talbenex.xianmao.newversion.order.logistics;

import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.order.OrderLogisticsBean;
import com.talbenex.xianmao.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LogisticsGoodsAdapter extends BaseQuickAdapter<OrderLogisticsBean.OrderExpressBean.GoodsInfoListBean, BaseViewHolder> {

    /**
     * Each bind reassigns these fields, so they refer only to the last bound row's views.
     */
    private ImageView imageView;
    private TextView brandView;
    private TextView nameView;
    private TextView colourView;
    private TextView addressView;
    private TextView infoView;

    public LogisticsGoodsAdapter(List<OrderLogisticsBean.OrderExpressBean.GoodsInfoListBean> list) {

        super(R.layout.item_logistics_goods, list);

    }

    @Override
    protected void convert(BaseViewHolder helper, OrderLogisticsBean.OrderExpressBean.GoodsInfoListBean item) {
        // A null entry leaves the recycled row showing its previous goods.
        if (item != null) {

            // The lookups sit outside the try block, so the catch does not cover them.
            imageView = (ImageView) helper.itemView.findViewById(R.id.iv_goods);
            brandView = (TextView) helper.itemView.findViewById(R.id.tv_brand);
            nameView = (TextView) helper.itemView.findViewById(R.id.tv_goods_name);
            colourView = (TextView) helper.itemView.findViewById(R.id.tv_colour);

            try {

                ImageUtils.loadCenterCropImage(imageView, item.getGoodsCoverPic());
                brandView.setText(item.getBrandEnName());
                nameView.setText(item.getGoodsName());
                // The prefix 成色 labels the grade; a null grade label shows up as the text null.
                colourView.setText("成色 " + item.getGradeLabel());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
