/*
 * Fills a list of promotion-goods cells from a list of ActivityGoodsVo. Each cell shows a square
 * product image, a status overlay, a name, a shop price, a struck-through market price and an
 * hours:minutes:seconds countdown to the promotion end. getView reuses rows through a view holder
 * kept in the row's tag, then rebinds every field from the item at that position, so nothing from
 * a recycled row survives. The countdown is worked out once per bind from the device clock, so its
 * digits change only when the row is bound again.
 */
package com.talbenex.xianmao.biz.tab.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.ActivityGoodsVo;
import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

public class ActivityGoodsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied. getCount and getView read it directly, so it must be
     * non-null, and changes to it appear only after the host asks the adapter to redraw.
     */
    private List<ActivityGoodsVo> goodsList;

    public ActivityGoodsAdapter(Context context, List<ActivityGoodsVo> goodsList) {
        this.goodsList = goodsList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityGoodsViewHolder holder;
        // Child views are looked up once, when a row is first inflated, and cached in the tag;
        // later binds of a recycled row read them back through getTag.
        if (convertView == null) {
            holder = new ActivityGoodsViewHolder();
            convertView = View.inflate(context, R.layout.home_activity_goods_item, null);
            holder.image = (MagicImageView) convertView.findViewById(R.id.home_item_image);
            holder.name = (TextView) convertView.findViewById(R.id.home_item_name);
            holder.showPrice = (TextView) convertView.findViewById(R.id.home_item_show_price);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.home_item_market_price);

            holder.hour = (TextView) convertView.findViewById(R.id.activity_hour);
            holder.minute = (TextView) convertView.findViewById(R.id.activity_minute);
            holder.second = (TextView) convertView.findViewById(R.id.activity_second);

            holder.status = (TextView) convertView.findViewById(R.id.goods_activity_status);

            holder.dot1 = (ImageView) convertView.findViewById(R.id.activity_dot1);
            holder.dot2 = (ImageView) convertView.findViewById(R.id.activity_dot2);

            convertView.setTag(holder);
        } else {
            holder = (ActivityGoodsViewHolder) convertView.getTag();
        }


        ActivityGoodsVo vo = goodsList.get(position);
        GoodsRecommendInfo goodsInfo = vo.getGoods();

        // Three columns span the screen after six padding widths are taken off. For example, a
        // 1080px screen with 10px padding gives (1080 - 60) / 3 = 340px per side.
        int width = (context.getResources().getDisplayMetrics().widthPixels - (context.getResources().getDimensionPixelSize(R.dimen.grid_view_padding)) * 6) / 3;
        int cardHeight = width;

        // These square params are also given to the status overlay below, giving it the same size
        // as the image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, cardHeight);

        String cdnUrl = CommonUtils.getCdnImageUrl(context, goodsInfo.getThumb_url());
        holder.image.setLayoutParams(layoutParams);
        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's state.
        if (TextUtils.isEmpty(cdnUrl)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
        }
        holder.image.loadImage(cdnUrl);

        //设置在售和已卖出
        CommonUtils.setShopCartStatus(context, holder.status, vo.getGoods().getStatus());
        holder.status.setLayoutParams(layoutParams);

        holder.name.setText(goodsInfo.getGoods_name());
        holder.showPrice.setText(context.getString(R.string.goods_price, String.valueOf(goodsInfo.getShop_price())));
        holder.marketPrice.setText(context.getString(R.string.goods_price, String.valueOf(goodsInfo.getMarket_price())));
        // setFlags replaces all of the paint's flags, so anti-aliasing is set again here alongside
        // the strike-through.
        holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // 设置时间

        if (vo.getIs_finished() != 1 && vo.getEnd_time() > System.currentTimeMillis()) {
            // This branch runs only when the finished flag is not 1 and the end time is still in
            // the future. Anything else, including an end time equal to now, falls to the all-zero
            // branch with the end-state drawables.
            String secondsTime;
            String hourTime;
            String minuteTime;
            long currentTime = System.currentTimeMillis();
            long endTime = vo.getEnd_time();
            // Whole seconds left, truncated. For example, 3,725,400 ms left gives 3725 s, which
            // splits into 1 h, 2 min and 5 s and displays as 01:02:05.
            long left = (endTime - currentTime) / 1000;
            long second = left % 60; // 获得秒
            long minute = (left / 60) % 60; // 获得分钟
            // Hours are not wrapped at 24, so a countdown of several days shows its total hours.
            long hour = (left / 60) / 60; // 获得小时

            if (second < 10) {  // 个位数前补零，如：2->02
                secondsTime = "0" + String.valueOf(second);
            } else {
                secondsTime = String.valueOf(second);
            }
            if (minute < 10) {
                minuteTime = "0" + String.valueOf(minute);
            } else {
                minuteTime = String.valueOf(minute);
            }
            // 超过99小时显示99
            if (hour >= 100) {
                hourTime = "99";
            } else {
                if (hour < 10) {
                    hourTime = "0" + String.valueOf(hour);
                } else {
                    hourTime = String.valueOf(hour);
                }
            }
            holder.hour.setText(hourTime);
            holder.minute.setText(minuteTime);
            holder.second.setText(secondsTime);

            //设置时间背景
            holder.hour.setBackgroundResource(R.drawable.home_timer);
            holder.minute.setBackgroundResource(R.drawable.home_timer);
            holder.second.setBackgroundResource(R.drawable.home_timer);

            //设置圆点颜色
            holder.dot1.setImageResource(R.drawable.home_timer_dot);
            holder.dot2.setImageResource(R.drawable.home_timer_dot);
        } else {
            // 结束, 显示0
            holder.hour.setText("00");
            holder.minute.setText("00");
            holder.second.setText("00");

            //设置时间背景
            holder.hour.setBackgroundResource(R.drawable.home_timer_end);
            holder.minute.setBackgroundResource(R.drawable.home_timer_end);
            holder.second.setBackgroundResource(R.drawable.home_timer_end);

            //设置圆点颜色
            holder.dot1.setImageResource(R.drawable.home_time_dot_end);
            holder.dot2.setImageResource(R.drawable.home_time_dot_end);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    class ActivityGoodsViewHolder {
        View rootView;
        MagicImageView image;
        TextView name;
        TextView showPrice;
        TextView marketPrice;

        TextView hour;
        TextView minute;
        TextView second;

        TextView status;

        ImageView dot1;
        ImageView dot2;
    }
}
