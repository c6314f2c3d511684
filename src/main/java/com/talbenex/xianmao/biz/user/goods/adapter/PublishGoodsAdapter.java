/*
 * Binds each GoodsBasicInfo in the adapter's items to a row inflated from
 * user_publish_goods_item_layout and turns taps on the row's buttons into GoodsAction callbacks.
 * getView reuses convertView when one is given. It fills the text fields and image through
 * bindGoods, then passes the status, audit, validity and refresh flags to
 * GoodsActionHelper.setupButtons with this adapter as the click listener, and finally configures
 * the refresh-days text switch. onClick reads the row position from the tapped button's tag and
 * sends one action per button id to the listener given to setStateListener. Taps are dropped while
 * no listener is set.
 */
package com.talbenex.xianmao.biz.user.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.widget.CustomTextSwitch;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.biz.user.goods.common.GoodsAction;
import com.talbenex.xianmao.biz.user.goods.common.GoodsActionHelper;
import com.talbenex.xianmao.biz.user.goods.common.GoodsActionListener;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.NumberUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

/**
 * 商品列表adapter
 */
public class PublishGoodsAdapter extends BaseListAdapter<GoodsBasicInfo>
        implements View.OnClickListener {

    /**
     * Parallel arrays loaded from resources: gradeIntegers[i] is a grade code and gradeNames[i] is
     * its display name, so both resource arrays must list their entries in the same order, and
     * gradeNames must be at least as long as gradeIntegers.
     */
    private int[] gradeIntegers = null;
    private String[] gradeNames;

    private GoodsActionListener listener;

    public PublishGoodsAdapter(Context context) {
        super(context);
        // Replaces the inherited items list with an empty one, so getView has nothing to show
        // until data is added.
        items = new ArrayList<GoodsBasicInfo>();
        gradeNames = context.getResources().getStringArray(R.array.grade_array);
        gradeIntegers = context.getResources().getIntArray(R.array.grade_integer_array);
    }

    /**
     * 设置动作回调
     * @param listener
     */
    public void setStateListener(GoodsActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.user_publish_goods_item_layout, parent, false);
        }

        // Text and image are bound on every call, recycled views included, so each of these fields
        // is overwritten with this position's data.
        bindGoods(position, view);

        /**
         * 设置按钮
         */
        int status = items.get(position).getStatus();
        GoodsActionHelper.setupButtons(view, status, position, items.get(position).getAudit_status(),
                items.get(position).getIs_valid(), items.get(position).getIs_refresh(), this);

        CustomTextSwitch cts = ViewHolderUtil.findViewCached(view, R.id.text_switch);

        // The switch is shown only when status is 1, the goods are valid and surplus_day is
        // positive; every other path sets it GONE, so a recycled row never keeps a switch from an
        // earlier item. For example, status 1, valid, surplus_day 3 shows publish_refresh_days
        // filled with "3". When isRefreshUpdate is true, the highlight text is shown once and the
        // flag is then cleared, so the next bind of this item shows the day count.
        if (status == 1
                && items.get(position).getIs_valid() == GoodsBasicInfo.VALID_TRUE) {
            if (items.get(position).getSurplus_day() > 0) {

                cts.setVisibility(View.VISIBLE);
                if (items.get(position).isRefreshUpdate()) {
                    cts.setHighlightText(context.getString(R.string.publish_refresh_top));

                    // 显示刷新置顶后后，stop，后续更改surplus_day不显示置顶
                    items.get(position).setRefreshUpdate(false);
                } else {
                    cts.setNormalText(context.getString(R.string.publish_refresh_days, String.valueOf(items.get(position).getSurplus_day())));
                }

                // position is captured through the final parameter. The listener field is read at
                // tap time, so a listener set after binding still receives REFRESH_DAY.
                cts.setOnTextClickListener(new CustomTextSwitch.OnTextClickListener() {
                    @Override
                    public void onTextClick() {
                        if (listener != null) {
                            listener.onAction(GoodsAction.REFRESH_DAY, position);
                        }
                    }
                });

            } else {
                cts.setVisibility(View.GONE);
            }
        } else {

            cts.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 绑定商品信息
     * @param pos
     * @param view
     */
    private void bindGoods(int pos, View view) {

        // 时间
        TextView date_tv = ViewHolderUtil.findViewCached(view, R.id.tv_date);
        // The raw modify time is formatted with a fixed date-time pattern. The price on the next
        // lines goes through NumberUtils.formatDecimal into the goods_price string.
        date_tv.setText(CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", items.get(pos).getModify_time()));
        // 名称
        TextView name_tv = ViewHolderUtil.findViewCached(view, android.R.id.text1);
        name_tv.setText(items.get(pos).getGoods_name());
        // 图片
        MagicImageView icon = ViewHolderUtil.findViewCached(view, android.R.id.icon);
        icon.loadImage(CommonUtils.getCdnImageUrl(context, items.get(pos).getThumb_url()));
        // 价格
        TextView price_tv = ViewHolderUtil.findViewCached(view, R.id.price);
        price_tv.setText(context.getString(R.string.goods_price, NumberUtils.formatDecimal(items.get(pos).getShop_price())));
        // 品质
        TextView quality_tv = ViewHolderUtil.findViewCached(view, R.id.quality);
        // 检测中、未通过
        if (items.get(pos).getIs_valid() == GoodsBasicInfo.VALID_FALSE
                && items.get(pos).getAudit_status() != GoodsBasicInfo.AUDIT_STATUS_PASS) {

            // 检测中
            if (items.get(pos).getAudit_status() == AppConstants.AUDIT_STATUS_WAITING) {
                // Reached only for invalid goods whose audit has not passed. An audit status that
                // is neither waiting nor refunded sets no quality text here.
                quality_tv.setText(R.string.released_goods_check);
            } else if (items.get(pos).getAudit_status() == AppConstants.AUDIT_STATUS_REFUNDED) {
                // 未通过
                quality_tv.setText(R.string.released_goods_refuse);
            }
        } else {
            // Valid goods, and invalid goods whose audit has passed, show their grade instead.
            bindGrade(pos, quality_tv);
        }
    }

    private void bindGrade(int pos, TextView quality_tv) {

        int integer = items.get(pos).getGrade();
        // Linear search for the item's grade code: the first match fills shop_cart_quality with
        // the matching name and stops. A code absent from gradeIntegers sets no text. For example,
        // a grade equal to gradeIntegers[2] shows gradeNames[2].
        for (int i = 0; i < gradeIntegers.length; i++) {
            if (integer == gradeIntegers[i]) {
                quality_tv.setText(String.format(context.getString(R.string.shop_cart_quality), gradeNames[i]));
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (listener != null) {

            switch (v.getId()) {

                case R.id.up_btn:

                    // The button's tag must hold the row position as an Integer. Unboxing a null
                    // tag throws NullPointerException, and a tag of another type throws
                    // ClassCastException. Status 3 sends SALE_AGAIN; any other status sends UP.
                    int position = (int) v.getTag();
                    //再次上架
                    listener.onAction(getItemAt(position).getStatus() == 3
                            ? GoodsAction.SALE_AGAIN : GoodsAction.UP, position);
                    break;

                case R.id.edit_btn:

                    int position1 = (int) v.getTag();
                    listener.onAction(GoodsAction.EDIT, position1);
                    break;

                case R.id.refresh_btn:

                    int position2 = (int) v.getTag();
                    listener.onAction(GoodsAction.REFRESH, position2);
                    break;

                case R.id.down_btn:

                    int position3 = (int) v.getTag();
                    listener.onAction(GoodsAction.DOWN, position3);
                    break;

                case R.id.delete_btn:

                    int position4 = (int) v.getTag();
                    listener.onAction(GoodsAction.DELETE_GOODS, position4);
                    break;
            }
        }
    }
}
