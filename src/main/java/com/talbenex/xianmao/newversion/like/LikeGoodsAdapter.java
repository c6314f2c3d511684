/*
 * Binds each liked-goods entry into one row of the item_goods_list_all layout through
 * BaseQuickAdapter, which calls convert for every bound position and reuses row views. convert
 * looks up the row's child views, then fills in the product image, a price-change tag, a status
 * banner chosen by goods status, the like count, brand, goods name and two formatted prices. Taps
 * on the add-order text and the like icon go back through the adapter's child click listener. Any
 * exception while binding blanks the row's text fields instead of failing the list.
 */
package com.talbenex.xianmao.newversion.like;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.goods.LikeGoodsBean;
import com.talbenex.xianmao.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnevio.freeza.image.MagicImageView;

import java.text.DecimalFormat;
import java.util.List;

public class LikeGoodsAdapter extends BaseQuickAdapter<LikeGoodsBean, BaseViewHolder>
{
    /**
     * Each row inflates item_goods_list_all, and the given list supplies one entry per row.
     */
    public LikeGoodsAdapter(List<LikeGoodsBean> datas)
    {
        super(R.layout.item_goods_list_all, datas);
    }

    /**
     * All work sits inside one try block, so a failure on one row leaves that row with blank text
     * rather than crashing the list.
     */
    @Override
    protected void convert(BaseViewHolder helper, LikeGoodsBean item)
    {
        LinearLayout llShopStatus;
        TextView tvShopStatus;
        TextView tvStatusDesc;
        TextView tvAddOrder;
        TextView tvLikeNum;
        ImageView ivLikeStatus;
        TextView tvPrice;
        TextView tvShopPrice;
        RelativeLayout rlPriceTag;
        TextView tvPriceTag;
        try
        {
            // A null entry returns at once and leaves the row showing whatever it was last bound
            // to.
            if (item == null)
                return;
            MagicImageView ivShopPhoto = (MagicImageView) helper.itemView
                    .findViewById(R.id.iv_shop_photo);
            // A null goods object throws here and jumps straight to the catch block.
            ImageUtils.loadFitXyImage(ivShopPhoto, item.getGoods().getMainPic());
            ivLikeStatus = (ImageView) helper.itemView
                    .findViewById(R.id.iv_like_status);
            llShopStatus = (LinearLayout) helper.itemView
                    .findViewById(R.id.ll_shop_status);
            tvShopStatus = (TextView) helper.itemView
                    .findViewById(R.id.shop_status);
            tvStatusDesc = (TextView) helper.itemView
                    .findViewById(R.id.shop_status_des);
            tvAddOrder = (TextView) helper.itemView
                    .findViewById(R.id.tv_add_order);
            tvLikeNum = (TextView) helper.itemView
                    .findViewById(R.id.tv_like_num);
            rlPriceTag = (RelativeLayout) helper.itemView
                    .findViewById(R.id.rl_price_tag);
            tvPriceTag = (TextView) helper.itemView
                    .findViewById(R.id.tv_change_price);
            // The banner is hidden by default, so status values the switch below does not match
            // (for example 5 or 7) leave it hidden.
            llShopStatus.setVisibility(View.GONE);
            DecimalFormat decimalFormat = new DecimalFormat("#0.0");
            // The tag shows only for changes of at least 1.0, so 0.5 hides it. Values up to 9999
            // show as an integer; larger ones are shown in units of ten thousand with one decimal
            // and a w suffix, e.g. 12345 becomes 1.2345 and shows as 1.2w.
            if (item.getPriceChange() >= 1.0)
            {
                rlPriceTag.setVisibility(View.VISIBLE);
                if (item.getPriceChange() <= 9999)
                {
                    // The cast drops any fractional part instead of rounding it.
                    tvPriceTag.setText("" + (int) item.getPriceChange());
                } else
                {
                    float mPrice = (float) item.getPriceChange() / 10000;
                    tvPriceTag.setText(decimalFormat.format(mPrice) + "w");
                }
            } else
            {
                rlPriceTag.setVisibility(View.GONE);
            }
            // Status chooses the banner. 0, 14, 15 and 16 share one label; 2, 6, 8 and 9 show a
            // label with the description visible, and 6 and 9 use the same text; 3 and 10 to 13
            // show the sold label with the reservation button; 1, 4 and any other value keep the
            // banner hidden.
            switch (item.getGoods().getStatus())
            {
                case 0:
                    llShopStatus.setVisibility(View.VISIBLE);
                    tvAddOrder.setVisibility(View.GONE);
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvShopStatus.setText("等待发售");
                    break;
                case 1:
                    llShopStatus.setVisibility(View.GONE);
                    break;
                case 2:
                    llShopStatus.setVisibility(View.VISIBLE);
                    tvAddOrder.setVisibility(View.GONE);
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvShopStatus.setText("正在试用中");
                    break;
                case 3:
                    // Sold states swap the description for the reservation button. Its text
                    // depends on whether isReserve is exactly the string "0", so null or any other
                    // value shows the cancel text.
                    tvShopStatus.setText("已售");
                    llShopStatus.setVisibility(View.VISIBLE);
                    tvAddOrder.setVisibility(View.VISIBLE);
                    tvStatusDesc.setVisibility(View.GONE);
                    if ("0".equals(item.getIsReserve()))
                    {
                        tvAddOrder.setText("加入预约清单");
                    } else
                    {
                        tvAddOrder.setText("取消预约");
                    }
                    break;
                case 4:
                    llShopStatus.setVisibility(View.GONE);
                    break;
                case 6:
                    llShopStatus.setVisibility(View.VISIBLE);
                    tvAddOrder.setVisibility(View.GONE);
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvShopStatus.setText("被加入购物车");
                    break;
                case 8:
                    llShopStatus.setVisibility(View.VISIBLE);
                    tvAddOrder.setVisibility(View.GONE);
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvShopStatus.setText("商品调整中");
                    break;
                case 9:
                    llShopStatus.setVisibility(View.VISIBLE);
                    tvAddOrder.setVisibility(View.GONE);
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvShopStatus.setText("被加入购物车");
                    break;
                case 10:
                    tvShopStatus.setText("已售");
                    llShopStatus.setVisibility(View.VISIBLE);
                    tvAddOrder.setVisibility(View.VISIBLE);
                    tvStatusDesc.setVisibility(View.GONE);
                    if ("0".equals(item.getIsReserve()))
                    {
                        tvAddOrder.setText("加入预约清单");
                    } else
                    {
                        tvAddOrder.setText("取消预约");
                    }
                    break;
                case 11:
                    tvShopStatus.setText("已售");
                    llShopStatus.setVisibility(View.VISIBLE);
                    tvAddOrder.setVisibility(View.VISIBLE);
                    tvStatusDesc.setVisibility(View.GONE);
                    if ("0".equals(item.getIsReserve()))
                    {
                        tvAddOrder.setText("加入预约清单");
                    } else
                    {
                        tvAddOrder.setText("取消预约");
                    }
                    break;
                case 12:
                    tvShopStatus.setText("已售");
                    llShopStatus.setVisibility(View.VISIBLE);
                    tvAddOrder.setVisibility(View.VISIBLE);
                    tvStatusDesc.setVisibility(View.GONE);
                    if ("0".equals(item.getIsReserve()))
                    {
                        tvAddOrder.setText("加入预约清单");
                    } else
                    {
                        tvAddOrder.setText("取消预约");
                    }
                    break;
                case 13:
                    tvShopStatus.setText("已售");
                    llShopStatus.setVisibility(View.VISIBLE);
                    tvAddOrder.setVisibility(View.VISIBLE);
                    tvStatusDesc.setVisibility(View.GONE);
                    if ("0".equals(item.getIsReserve()))
                    {
                        tvAddOrder.setText("加入预约清单");
                    } else
                    {
                        tvAddOrder.setText("取消预约");
                    }
                    break;
                case 14:
                    llShopStatus.setVisibility(View.VISIBLE);
                    tvAddOrder.setVisibility(View.GONE);
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvShopStatus.setText("等待发售");
                    break;
                case 15:
                    llShopStatus.setVisibility(View.VISIBLE);
                    tvAddOrder.setVisibility(View.GONE);
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvShopStatus.setText("等待发售");
                    break;
                case 16:
                    llShopStatus.setVisibility(View.VISIBLE);
                    tvAddOrder.setVisibility(View.GONE);
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvShopStatus.setText("等待发售");
                    break;
            }
            // Registering both child ids sends taps on them to the adapter's item child click
            // listener with this row's position, separate from the whole-row click.
            helper.addOnClickListener(R.id.tv_add_order);
            helper.addOnClickListener(R.id.iv_like_status);
            // This always loads the selected drawable, whatever the item's data.
            ImageUtils.loadResourceImage(ivLikeStatus, R.drawable.ic_like_selected);
            DecimalFormat mLikeNum = new DecimalFormat("#0.0");
            // The like count uses the same ten-thousand scaling as the price tag: 9999 shows as
            // 9999, and 25000 shows as 2.5w.
            if (item.getLikeNum() <= 9999)
            {
                tvLikeNum.setText("" + item.getLikeNum());
            } else
            {
                float mNumFloat = (float) item.getLikeNum() / 10000;
                tvLikeNum.setText(mLikeNum.format(mNumFloat) + "w");
            }
            TextView tvBrand = (TextView) helper.itemView
                    .findViewById(R.id.tv_brand);
            tvBrand.setText(item.getBrand().getBrandEnName());

            TextView tvCategory = (TextView) helper.itemView
                    .findViewById(R.id.tv_category);
            tvCategory.setText(item.getGoods().getGoodsName());

            // The names are crossed: tvPrice is bound to tv_shoppe_price and shows the market
            // price with a strike-through, while tvShopPrice is bound to tv_price and shows the
            // shop price.
            tvPrice = (TextView) helper.itemView
                    .findViewById(R.id.tv_shoppe_price);
            tvShopPrice = (TextView) helper.itemView
                    .findViewById(R.id.tv_price);
            // Prices use two fixed decimals with a ¥ prefix, e.g. 99.5 shows as ¥99.50.
            DecimalFormat decimalFormat2 = new DecimalFormat("#0.00");
            tvShopPrice.setText("¥" + decimalFormat2.format(item.getGoods().getShopPrice()));
            tvPrice.setText("¥" + decimalFormat2.format(item.getGoods().getMarketPrice()));
            // setFlags replaces the paint's whole flag set with strike-through plus anti-alias, so
            // repeated rebinds give the same result.
            tvPrice.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG |
                            Paint.ANTI_ALIAS_FLAG);
        } catch (Exception e)
        {
            // Any exception, such as a null goods or brand object, blanks these four text fields
            // by id. Views set before the failure keep their new values.
            helper.setText(R.id.tv_brand, "")
                    .setText(R.id.tv_category, "")
                    .setText(R.id.tv_price, "")
                    .setText(R.id.tv_shoppe_price, "");
            e.printStackTrace();
        }
    }
}
