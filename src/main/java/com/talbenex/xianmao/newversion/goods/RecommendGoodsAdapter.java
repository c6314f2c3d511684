/*
 * Binds recommended-goods entries into item_recommend_goods_list rows: a center-cropped thumbnail,
 * an optional price-change tag, a status strip chosen by the item's numeric status, a like icon
 * and count, brand and goods name, and the selling price beside a struck-through market price.
 * Large price changes and like counts are shortened to ten-thousands with a "w" suffix. Taps on
 * the reservation button and the like icon are not handled here; they are registered as child
 * clicks so the adapter's owner receives them with the row position.
 */
package com.talbenex.xianmao.newversion.goods;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.goods.RecommendNewListBean;
import com.talbenex.xianmao.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnevio.freeza.image.MagicImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Rows are recycled, so any view state a branch below does not set keeps whatever the previous
 * item bound into the same row.
 */
public class RecommendGoodsAdapter extends BaseQuickAdapter<RecommendNewListBean.GoodsListBean, BaseViewHolder> {

    public RecommendGoodsAdapter(List<RecommendNewListBean.GoodsListBean> files) {
        super(R.layout.item_recommend_goods_list, files);
    }

    @Override
    protected void convert(BaseViewHolder vh, RecommendNewListBean.GoodsListBean listBean) {
        // A null entry is skipped entirely, leaving the row showing its previous item.
        if (listBean != null) {
            // An exception anywhere in the bind, such as a missing view or a failed cast, is
            // printed and stops the remaining steps for this row, so later fields keep recycled
            // values.
            try {
                ImageUtils.loadCenterCropImage(((MagicImageView) vh.itemView.findViewById(R.id.iv_shop_photo)),
                        listBean.getThumbUrl());
                ImageView iv_like_status = (ImageView) vh.itemView.findViewById(R.id.iv_like_status);
                TextView tv_like_num = (TextView) vh.itemView.findViewById(R.id.tv_like_num);
                LinearLayout ll_shop_status = (LinearLayout) vh.itemView.findViewById(R.id.ll_shop_status);
                TextView shop_status = (TextView) vh.itemView.findViewById(R.id.shop_status);
                TextView shop_status_des = (TextView) vh.itemView.findViewById(R.id.shop_status_des);
                TextView tv_add_order = (TextView) vh.itemView.findViewById(R.id.tv_add_order);

                RelativeLayout rl_price_tag = (RelativeLayout) vh.itemView.findViewById(R.id.rl_price_tag);
                TextView tv_change_price = (TextView) vh.itemView.findViewById(R.id.tv_change_price);
                // Hidden up front so any status without a case below, such as 5 or 7, shows no
                // status strip.
                ll_shop_status.setVisibility(View.GONE);

                DecimalFormat df = new DecimalFormat("#0.0");
                // The tag appears only for a change of at least 1; smaller or negative values hide
                // it.
                if (listBean.getPriceChange() >= 1.0) {
                    rl_price_tag.setVisibility(View.VISIBLE);
                    if (listBean.getPriceChange() <= 9999) {
                        // At or below 9999 the change is cast to int and shown without decimals.
                        tv_change_price.setText((int) listBean.getPriceChange() + "");
                    } else {
                        // Above 9999 the value is shown in ten-thousands with one decimal: 12345
                        // becomes 1.2345 and is formatted as "1.2w".
                        tv_change_price.setText(df.format((float) listBean.getPriceChange() / 10000) + "w");
                    }

                } else {
                    rl_price_tag.setVisibility(View.GONE);
                }

                //显示商品详细状态
                switch (listBean.getStatus()) {
                    // Statuses 0, 1 and 4 only hide the strip.
                    case 0:
                        ll_shop_status.setVisibility(View.GONE);
                        break;
                    case 1:
                        ll_shop_status.setVisibility(View.GONE);
                        break;
                    // Case 2, like 6, 8, 9, 14, 15 and 16, shows the strip with the description
                    // and no reservation button, and the cases differ only in the label text.
                    case 2:
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.GONE);
                        shop_status_des.setVisibility(View.VISIBLE);

                        shop_status.setText("正在试用中");

                        break;
                    // Case 3, like 10 through 13, labels the item "已售" and shows the reservation
                    // button instead of the description; the button reads "加入预约清单" when isReserved
                    // is 0 and "取消预约" for any other value.
                    case 3:
                        shop_status.setText("已售");
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.VISIBLE);
                        shop_status_des.setVisibility(View.GONE);

                        if (listBean.getIsReserved() == 0) {
                            tv_add_order.setText("加入预约清单");
                        } else {
                            tv_add_order.setText("取消预约");
                        }
                        break;
                    case 4:
                        ll_shop_status.setVisibility(View.GONE);

                        break;

                    case 8:
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.GONE);
                        shop_status_des.setVisibility(View.VISIBLE);

                        shop_status.setText("商品调整中");

                        break;
                    case 9:
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.GONE);
                        shop_status_des.setVisibility(View.VISIBLE);

                        shop_status.setText("被加入购物车");

                        break;
                    case 14:
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.GONE);
                        shop_status_des.setVisibility(View.VISIBLE);

                        shop_status.setText("等待发售");

                        break;
                    case 15:
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.GONE);
                        shop_status_des.setVisibility(View.VISIBLE);

                        shop_status.setText("等待发售");

                        break;
                    case 16:
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.GONE);
                        shop_status_des.setVisibility(View.VISIBLE);

                        shop_status.setText("等待发售");
                        break;

                    case 10:
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.VISIBLE);
                        shop_status_des.setVisibility(View.GONE);

                        if (listBean.getIsReserved() == 0) {
                            tv_add_order.setText("加入预约清单");
                        } else {
                            tv_add_order.setText("取消预约");
                        }
                        shop_status.setText("已售");
                        break;

                    case 11:
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.VISIBLE);
                        shop_status_des.setVisibility(View.GONE);
                        if (listBean.getIsReserved() == 0) {
                            tv_add_order.setText("加入预约清单");
                        } else {
                            tv_add_order.setText("取消预约");
                        }
                        shop_status.setText("已售");
                        break;

                    case 12:
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.VISIBLE);
                        shop_status_des.setVisibility(View.GONE);

                        if (listBean.getIsReserved() == 0) {
                            tv_add_order.setText("加入预约清单");
                        } else {
                            tv_add_order.setText("取消预约");
                        }
                        shop_status.setText("已售");
                        break;
                    case 13:
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.VISIBLE);
                        shop_status_des.setVisibility(View.GONE);

                        if (listBean.getIsReserved() == 0) {
                            tv_add_order.setText("加入预约清单");
                        } else {
                            tv_add_order.setText("取消预约");
                        }
                        shop_status.setText("已售");
                        break;
                    case 6:
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.GONE);
                        shop_status_des.setVisibility(View.VISIBLE);

                        shop_status.setText("被加入购物车");
                        break;
                }

                // Registered on every bind; the adapter's child-click listener receives the view
                // id and row position, so reservation and like actions are handled by the
                // adapter's owner.
                vh.addOnClickListener(R.id.tv_add_order);
                vh.addOnClickListener(R.id.iv_like_status);


                // Only 0 counts as not liked; any other value shows the selected icon.
                if (listBean.getIsLiked() == 0) {
                    ImageUtils.loadResourceImage(iv_like_status, R.drawable.ic_like_unseleck);
                } else {
                    ImageUtils.loadResourceImage(iv_like_status, R.drawable.ic_like_selected);
                }


                DecimalFormat df1 = new DecimalFormat("#0.0");
                // Counts up to 9999 are shown as is; larger ones go to ten-thousands with one
                // decimal, so 25000 shows "2.5w".
                if (listBean.getLikeNum() <= 9999) {
                    tv_like_num.setText(listBean.getLikeNum() + "");
                } else {
                    tv_like_num.setText(df1.format((float) listBean.getLikeNum() / 10000) + "w");
                }



                TextView tv_brand = (TextView) vh.itemView.findViewById(R.id.tv_brand);
                tv_brand.setText(listBean.getBrandEnName());

                TextView tv_category = (TextView) vh.itemView.findViewById(R.id.tv_category);
                tv_category.setText(listBean.getGoodsName());

                TextView tv_shoppe_price = (TextView) vh.itemView.findViewById(R.id.tv_shoppe_price);
                TextView tv_price = (TextView) vh.itemView.findViewById(R.id.tv_price);
                // Two fixed decimals: a shop price of 1299.5 renders as "¥1299.50".
                DecimalFormat df2 = new DecimalFormat("#0.00");
                tv_price.setText("¥" + df2.format(listBean.getShopPrice()));
                tv_shoppe_price.setText("¥" + df2.format(listBean.getMarketPrice()));
                // setFlags replaces the paint's whole flag set, so only strike-through and
                // anti-aliasing remain on the market price.
                tv_shoppe_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);



            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
