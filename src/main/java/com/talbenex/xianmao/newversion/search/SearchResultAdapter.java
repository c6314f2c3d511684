/*
 * Binds each search-result goods item into a row of the item_goods_list_all layout, for a list
 * built on BaseQuickAdapter. For every row, the base adapter calls convert. convert looks up the
 * row's views and loads the thumbnail through the CDN URL helper. It then sets the price-change
 * tag, a status panel chosen by the item's status code, the like icon and count, the brand and
 * name texts, and the two prices. Because rows are reused, each branch sets visibility and text
 * explicitly. The reservation button and the like icon are registered as child click targets, so
 * taps on them reach the adapter's item-child click listener.
 */
package com.talbenex.xianmao.newversion.search;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.search.SearchResultBean;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnevio.freeza.image.MagicImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 搜索结果列表适配器
 */
public class SearchResultAdapter extends BaseQuickAdapter<SearchResultBean.ListBean, BaseViewHolder> {

    /**
     * The row layout is fixed to item_goods_list_all, and the list passed in is the data the base
     * adapter binds rows from.
     */
    public SearchResultAdapter(List<SearchResultBean.ListBean> data) {
        super(R.layout.item_goods_list_all, data);
    }

    /**
     * The base adapter calls this once per row it binds, passing that row's item. All the work
     * runs inside one try block, so a failure part way through leaves the earlier views already
     * set.
     */
    @Override
    protected void convert(BaseViewHolder holder,
            final SearchResultBean.ListBean goods) {
        try {
            // A null item skips binding entirely, so the row keeps whatever a previous binding put
            // into its views.
            if (goods != null) {
                ((MagicImageView) holder.itemView.findViewById(R.id.iv_shop_photo)).loadImageWithPlaceholder(
                        CommonUtils.getCdnImageUrl(mContext, goods.getThumb_url()), R.drawable.image_default);

                ImageView iv_like_status = (ImageView) holder.itemView.findViewById(R.id.iv_like_status);//喜欢状态图片
                LinearLayout ll_shop_status = (LinearLayout) holder.itemView.findViewById(R.id.ll_shop_status);//商品状态指示
                TextView shop_status = (TextView) holder.itemView.findViewById(R.id.shop_status);//商品状态指示
                TextView shop_status_des = (TextView) holder.itemView.findViewById(R.id.shop_status_des);//商品状态指示
                TextView tv_add_order = (TextView) holder.itemView.findViewById(R.id.tv_add_order);//加入预约按钮
                TextView tv_like_num = (TextView) holder.itemView.findViewById(R.id.tv_like_num);//喜欢数量文本
                RelativeLayout rl_price_tag = (RelativeLayout) holder.itemView.findViewById(R.id.rl_price_tag);
                TextView tv_change_price = (TextView) holder.itemView.findViewById(R.id.tv_change_price);

                // The panel is hidden up front, so a status code with no case in the switch below
                // ends with no status panel shown.
                ll_shop_status.setVisibility(View.GONE);
                DecimalFormat priceFormat2 = new DecimalFormat("#0.0");

                // The tag is shown only for a price change of at least 1. Up to 9999, the cast to
                // int prints the whole number and drops any fraction, so 350 shows "350". Above
                // that, the change is shown in units of ten thousand with one decimal and a "w"
                // suffix, so 25000 becomes 2.5 and shows "2.5w".
                if (goods.getPriceChange() >= 1) {
                    rl_price_tag.setVisibility(View.VISIBLE);

                    if (goods.getPriceChange() <= 9999) {
                        tv_change_price.setText("" + (int) goods.getPriceChange());
                    } else {
                        tv_change_price.setText(priceFormat2.format((float) goods.getPriceChange() / 10000) + "w");
                    }
                } else {
                    rl_price_tag.setVisibility(View.GONE);
                }

                // Codes 0, 14, 15 and 16 all show "等待发售". Codes 2, 6, 8 and 9 show their own
                // status text. In all of these the description is shown and the reservation button
                // is hidden. Codes 3 and 10 through 13 show "已售" with the reservation button and
                // no description. Codes 1, 4 and any other code leave the panel hidden.
                switch (goods.getStatus()) {
                    case 0:
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.GONE);
                        shop_status_des.setVisibility(View.VISIBLE);
                        shop_status.setText("等待发售");
                        break;

                    case 1:
                        ll_shop_status.setVisibility(View.GONE);
                        break;

                    case 2:
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.GONE);
                        shop_status_des.setVisibility(View.VISIBLE);
                        shop_status.setText("正在试用中");
                        break;

                    case 3:
                        shop_status.setText("已售");
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.VISIBLE);
                        shop_status_des.setVisibility(View.GONE);
                        // An isReserve of 0 gives the button the add-to-reservation text; any
                        // other value gives it the cancel text.
                        if (goods.getIsReserve() == 0) {
                            tv_add_order.setText("加入预约清单");
                        } else {
                            tv_add_order.setText("取消预约");
                        }
                        break;

                    case 4:
                        ll_shop_status.setVisibility(View.GONE);
                        break;

                    case 6:
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.GONE);
                        shop_status_des.setVisibility(View.VISIBLE);
                        shop_status.setText("被加入购物车");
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

                    case 10:
                        shop_status.setText("已售");
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.VISIBLE);
                        shop_status_des.setVisibility(View.GONE);
                        if (goods.getIsReserve() == 0) {
                            tv_add_order.setText("加入预约清单");
                        } else {
                            tv_add_order.setText("取消预约");
                        }
                        break;

                    case 11:
                        shop_status.setText("已售");
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.VISIBLE);
                        shop_status_des.setVisibility(View.GONE);
                        if (goods.getIsReserve() == 0) {
                            tv_add_order.setText("加入预约清单");
                        } else {
                            tv_add_order.setText("取消预约");
                        }
                        break;

                    case 12:
                        shop_status.setText("已售");
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.VISIBLE);
                        shop_status_des.setVisibility(View.GONE);
                        if (goods.getIsReserve() == 0) {
                            tv_add_order.setText("加入预约清单");
                        } else {
                            tv_add_order.setText("取消预约");
                        }
                        break;

                    case 13:
                        shop_status.setText("已售");
                        ll_shop_status.setVisibility(View.VISIBLE);
                        tv_add_order.setVisibility(View.VISIBLE);
                        shop_status_des.setVisibility(View.GONE);
                        if (goods.getIsReserve() == 0) {
                            tv_add_order.setText("加入预约清单");
                        } else {
                            tv_add_order.setText("取消预约");
                        }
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

                    default:
                        break;
                }

                // Registering these ids routes taps on the reservation button and the like icon to
                // the adapter's item-child click listener.
                holder.addOnClickListener(R.id.tv_add_order);
                holder.addOnClickListener(R.id.iv_like_status);
                // An isLike of 0 shows the unselected like drawable; any other value shows the
                // selected one.
                if (goods.getIsLike() == 0) {
                    ImageUtils.loadResourceImage(iv_like_status, R.drawable.ic_like_unseleck);
                } else {
                    ImageUtils.loadResourceImage(iv_like_status, R.drawable.ic_like_selected);
                }
                DecimalFormat priceFormat = new DecimalFormat("#0.0");
                // Without stats, the count is cleared so a reused row does not show another item's
                // number. Counts up to 9999 show as they are. Larger counts are divided by 10000,
                // shown with one decimal and a "w" suffix, so 12345 shows "1.2w".
                if (goods.getGoods_stat() == null) {
                    tv_like_num.setText("");
                } else if (goods.getGoods_stat().getLike_num() <= 9999) {
                    tv_like_num.setText(goods.getGoods_stat().getLike_num() + "");
                } else {
                    String p1 = priceFormat.format(goods.getGoods_stat().getLike_num() / 10000f);
                    tv_like_num.setText(p1 + "w");
                }
                if (goods.getGoods_name() != null) {
                    goods.getGoods_name().split(" ");
                }
                ((TextView) holder.itemView.findViewById(R.id.tv_brand)).setText(goods.getBrand_en_name());
                ((TextView) holder.itemView.findViewById(R.id.tv_category)).setText(goods.getGoods_name());
                TextView tv_shop_price = (TextView) holder.itemView.findViewById(R.id.tv_shoppe_price);
                TextView tv_price = (TextView) holder.itemView.findViewById(R.id.tv_price);

                // Both prices use two decimals after the yen sign, so a shop price of 99.5 shows
                // "¥99.50".
                DecimalFormat priceFormat1 = new DecimalFormat("#0.00");

                tv_price.setText("\u00A5" + priceFormat1.format(goods.getShop_price()));
                tv_shop_price.setText("\u00A5" + priceFormat1.format(goods.getMarket_price()));//划掉
                // setFlags replaces the paint's whole flag set, leaving only strike-through and
                // anti-aliasing, which draws the market price crossed out.
                tv_shop_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        } catch (Exception e) {
            // Any exception while binding is printed and swallowed, so one bad item does not stop
            // the rest of the list from drawing.
            e.printStackTrace();
        }
    }
}
