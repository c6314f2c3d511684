/*
 * Binds each GoodsBasicInfo in the checkout list to an item_create_order_shop row with thumbnail,
 * brand, goods name, grade tag and price. CreateOrderActivity builds it over its goodsList, and
 * each bind looks every view up from helper.itemView.
 */
package com.talbenex.xianmao.newversion.order;

import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class CreateOrderGoodsAdapter extends BaseQuickAdapter<GoodsBasicInfo, BaseViewHolder> {

    public CreateOrderGoodsAdapter(List<GoodsBasicInfo> data) {
        super(R.layout.item_create_order_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBasicInfo item) {

        if (item != null) {
            try {
                // 需要加载图片
                ImageUtils.loadCenterCropImage((ImageView) helper.itemView.findViewById(R.id.iv_goods), item.getThumb_url());
                TextView title = (TextView) helper.itemView.findViewById(R.id.tv_brand);
                TextView sub = (TextView) helper.itemView.findViewById(R.id.tv_goods_name);
                TextView color = (TextView) helper.itemView.findViewById(R.id.tv_colour);
                TextView mGoodsPrice = (TextView) helper.itemView.findViewById(R.id.tv_goods_price);
                title.setText(item.getBrandEnName());
                sub.setText(item.getGoods_name());

                // A missing grade tag gives empty text rather than the label alone.
                String status = item.getGrade_tag() != null ? "成色 " + item.getGrade_tag().getName() : "";
                color.setText(status);


                // Two fixed decimals, e.g. 1299.5 shows as ¥1299.50 and 0.5 as ¥0.50.
                String price = "¥" + new DecimalFormat("#0.00").format(item.getShop_price());
                mGoodsPrice.setText(price);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
