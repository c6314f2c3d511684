/*
 * Binds each reserved-goods entry into a grid card: image, like icon and count, brand, goods name,
 * shop price and struck-through market price, plus a status bar whose label and cancel button
 * depend on the goods status code. The list activity supplies the data and receives taps on the
 * cancel button and like icon through the adapter's item-child click listener. Because cards are
 * recycled, every bind first resets the status bar, label colour and button background before the
 * status switch sets them, and any exception clears the card instead.
 */
package com.talbenex.xianmao.newversion.mine.reservation;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveNewListBean;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnevio.freeza.image.MagicImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Rows are the content entries of the reserve list response, and every row inflates layout
 * item_goods_list_all.
 */
public class ReservationAdapter extends BaseQuickAdapter<ReserveNewListBean.PageBean.ContentBean, BaseViewHolder> {
    public ReservationAdapter(List<ReserveNewListBean.PageBean.ContentBean> data) {
        super(R.layout.item_goods_list_all, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, ReserveNewListBean.PageBean.ContentBean item) {
        // Null items are skipped entirely, so their recycled card keeps whatever was bound to it
        // last.
        if (item != null) {
            // Any exception while binding, such as a null goods object, is printed and the card is
            // cleared so it shows no values from the last item bound to this holder.
            try {
                MagicImageView imageView =(MagicImageView)holder.itemView.findViewById(R.id.iv_shop_photo);
                imageView.loadImageWithPlaceholder(CommonUtils.getCdnImageUrl(mContext, item.getGoods().getMainPic()), R.drawable.image_default);
                ImageView likeView = (ImageView)holder.itemView.findViewById(R.id.iv_like_status);
                likeView.setVisibility(View.VISIBLE);
                LinearLayout bottomView = (LinearLayout)holder.itemView.findViewById(R.id.ll_shop_status);
                TextView textTopView = (TextView)holder.itemView.findViewById(R.id.shop_status);
                TextView textBottomView = (TextView)holder.itemView.findViewById(R.id.shop_status_des);
                TextView operateView = (TextView)holder.itemView.findViewById(R.id.tv_add_order);
                TextView likeNumView = (TextView)holder.itemView.findViewById(R.id.tv_like_num);
                // These three resets undo what an earlier bind may have set, such as the
                // highlighted label colour and red button from status 1; status 4 and any status
                // with no case below end with the bar hidden.
                bottomView.setVisibility(View.GONE);
                textTopView.setBackgroundColor(mContext.getResources().getColor(R.color.backgroundReserveNormal));
                operateView.setBackgroundResource(R.drawable.shape_rect_shop_status);
                // Each group sets which of the label, description and cancel button are shown; the
                // numeric codes are taken as given from the goods data.
                switch (item.getGoods().getStatus()){
                    case 0:
                    case 14:
                    case 15:
                    case 16:
                        bottomView.setVisibility(View.VISIBLE);
                        operateView.setVisibility(View.VISIBLE);
                        textBottomView.setVisibility(View.GONE);
                        textTopView.setText("等待发售");
                        operateView.setText("取消预约");
                        break;
                    case 1:
                        textTopView.setText("重新上架");
                        textTopView.setBackgroundColor(mContext.getResources().getColor(R.color.backgroundReserve));
                        bottomView.setVisibility(View.VISIBLE);
                        operateView.setVisibility(View.VISIBLE);
                        operateView.setBackgroundResource(R.drawable.shape_rect_shop_status_red);

                        textBottomView.setVisibility(View.GONE);
                        operateView.setText("取消预约");
                        break;
                    // This case and the 6/9 and 8 cases hide the cancel button and show the
                    // description line, so these cards cannot send a cancel tap.
                    case 2:
                        bottomView.setVisibility(View.VISIBLE);
                        operateView.setVisibility(View.GONE);
                        textBottomView.setVisibility(View.VISIBLE);
                        textTopView.setText("正在试用中");
                        break;
                    case 4:
                        bottomView.setVisibility(View.GONE);
                        break;
                    case 6:
                    case 9:
                        bottomView.setVisibility(View.VISIBLE);
                        operateView.setVisibility(View.GONE);
                        textBottomView.setVisibility(View.VISIBLE);
                        textTopView.setText("被加入购物车");
                        break;
                    case 8:
                        bottomView.setVisibility(View.VISIBLE);
                        operateView.setVisibility(View.GONE);
                        textBottomView.setVisibility(View.VISIBLE);
                        textTopView.setText("商品调整中");
                        break;
                    case 3:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        textTopView.setText("已售");
                        bottomView.setVisibility(View.VISIBLE);
                        operateView.setVisibility(View.VISIBLE);
                        textBottomView.setVisibility(View.GONE);
                        operateView.setText("取消预约");
                        break;
                }
                // Registering these ids sends taps on the cancel button and like icon to the
                // activity's item-child listener with the row position, instead of the whole-card
                // item click.
                holder.addOnClickListener(R.id.tv_add_order);
                holder.addOnClickListener(R.id.iv_like_status);


                // Any non-zero isLiked value shows the selected icon.
                if(item.getIsLiked() == 0){
                    ImageUtils.loadResourceImage(likeView,R.drawable.ic_like_unseleck);
                }else {
                    ImageUtils.loadResourceImage(likeView,R.drawable.ic_like_selected);
                }
                DecimalFormat format = new DecimalFormat("#0.0");

                // Counts up to 9999 show as they are; larger ones are divided by 10000 and shown
                // to one decimal with a w suffix, e.g. 12345 becomes 1.2345, formatted as 1.2w,
                // and 10000 becomes 1.0w.
                if(item.getLikeNum() <= 9999){
                    likeNumView.setText(item.getLikeNum() + "");
                }else {
                    likeNumView.setText(format.format((float)item.getLikeNum() / 10000f)+ "w");
                }

                ((TextView)holder.itemView.findViewById(R.id.tv_brand)).setText(item.getBrandEnName());
                ((TextView)holder.itemView.findViewById(R.id.tv_category)).setText(item.getGoods().getGoodsName());





                TextView priceView = (TextView)holder.itemView.findViewById(R.id.tv_shoppe_price);

                TextView realPriceVIew = (TextView)holder.itemView.findViewById(R.id.tv_price);

                // Prices always show two decimals, e.g. 5 becomes ¥5.00 and 0.5 becomes ¥0.50.
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");

                realPriceVIew.setText("¥"+decimalFormat.format(item.getGoods().getShopPrice()));
                priceView.setText("¥"+decimalFormat.format(item.getGoods().getMarketPrice()));
                // setFlags replaces the paint's flags with strike-through plus anti-alias, marking
                // the market price as the crossed-out one.
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);



            } catch (Exception e) {
                e.printStackTrace();
                // Only the image, like icon, status bar and text fields are reset here; the image
                // falls back to the same default drawable used as the loading placeholder above.
                holder.setImageResource(R.id.iv_shop_photo, R.drawable.image_default);
                holder.setVisible(R.id.iv_like_status, false);
                holder.getView(R.id.ll_shop_status).setVisibility(View.GONE);
                holder.setText(R.id.tv_like_num, "");
                holder.setText(R.id.tv_brand, "");
                holder.setText(R.id.tv_category, "");
                holder.setText(R.id.tv_shoppe_price, "");
                holder.setText(R.id.tv_price, "");
            }
        }
    }
}
