/*
 * Binds each RecoveryGoodsDetailVo to the same row layout used for published goods. Name, update
 * time and picture come from its nested recovery goods record, and the highest bid is shown as the
 * price. Buttons are prepared by GoodsActionHelper.setupButtons from that record's status alone,
 * with audit fixed to passed, validity to valid and the refresh flag to 0. The refresh button is
 * then always hidden, and the re-list button is also hidden for status 3. After enableRecoveryMode
 * is called, every row's buttons are hidden once that setup is done.
 */
package com.talbenex.xianmao.biz.user.goods.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.biz.user.goods.common.GoodsAction;
import com.talbenex.xianmao.biz.user.goods.common.GoodsActionHelper;
import com.talbenex.xianmao.biz.user.goods.common.GoodsActionListener;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsDetailVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

/**
 * 回收商品列表adapter
 */
public class RecoveryGoodsAdapter extends BaseListAdapter<RecoveryGoodsDetailVo>
        implements View.OnClickListener {

    private GoodsActionListener listener;

    /**
     * Set only by enableRecoveryMode and never reset, so once enabled it stays on for the
     * adapter's lifetime.
     */
    private boolean recoveryMode;

    public RecoveryGoodsAdapter(Context context) {
        super(context);
        // Starts with an empty list, so nothing is shown until data is added.
        items = new ArrayList<RecoveryGoodsDetailVo>();
    }

    /**
     * 启动回收模式adapter
     */
    public void enableRecoveryMode() {
        recoveryMode = true;
    }

    /**
     * 设置动作回调
     * @param listener
     */
    public void setStateListener(GoodsActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.user_publish_goods_item_layout,
                    parent, false);
        }

        // Rows without a nested recovery record take the else branch, which blanks the fields
        // instead of binding them.
        if (items.get(position).getRecoveryGoodsVo() != null) {

            bindRecovery(position, view);

            /**
             * 设置按钮
             */
            GoodsActionHelper.setupButtons(view, items.get(position).getRecoveryGoodsVo().getStatus(),
                    position, GoodsBasicInfo.AUDIT_STATUS_PASS, GoodsBasicInfo.VALID_TRUE, 0, this);
            // 禁用再次上架按钮
            View up_btn = ViewHolderUtil.findViewCached(view, R.id.up_btn);
            // Runs after setupButtons, so it overrides whatever visibility that call gave up_btn.
            if (getItemAt(position).getRecoveryGoodsVo().getStatus() == 3) {

                up_btn.setVisibility(View.GONE);
            }

            // 回收商品不支持刷新按钮
            View refresh_btn = ViewHolderUtil.findViewCached(view, R.id.refresh_btn);
            // Also applied after setupButtons, so this wins over that call's choice for every row.
            refresh_btn.setVisibility(View.GONE);
        } else {
            // A recycled view may still hold another item's data and buttons, so clear them.
            GoodsActionHelper.hideAllButtons(view);
            TextView date_tv = ViewHolderUtil.findViewCached(view, R.id.tv_date);
            date_tv.setText(null);
            TextView name_tv = ViewHolderUtil.findViewCached(view, android.R.id.text1);
            name_tv.setText(null);
            MagicImageView icon = ViewHolderUtil.findViewCached(view, android.R.id.icon);
            icon.loadImage(null);
            TextView price_tv = ViewHolderUtil.findViewCached(view, R.id.price);
            price_tv.setText(null);
        }

        // Checked last, after either branch, so in recovery mode no button stays visible, whatever
        // the status.
        if (recoveryMode) {
            GoodsActionHelper.hideAllButtons(view);
        }

        return view;
    }

    /**
     * 绑定回收商品信息
     * @param pos
     * @param view
     */
    private void bindRecovery(int pos, View view) {

        // 时间
        TextView date_tv = ViewHolderUtil.findViewCached(view, R.id.tv_date);
        // The record's updatetime is formatted with the same date-time pattern used for published
        // goods.
        date_tv.setText(CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss",
                items.get(pos).getRecoveryGoodsVo().getUpdatetime()));
        // 名称
        TextView name_tv = ViewHolderUtil.findViewCached(view, android.R.id.text1);
        name_tv.setText(items.get(pos).getRecoveryGoodsVo().getGoodsName());
        // 图片
        MagicImageView icon = ViewHolderUtil.findViewCached(view, android.R.id.icon);
        // With no main picture, loadImage receives null instead of a CDN URL.
        icon.loadImage(items.get(pos).getRecoveryGoodsVo().getMainPic() != null
                ? CommonUtils.getCdnImageUrl(context,
                items.get(pos).getRecoveryGoodsVo().getMainPic().getPic_url())
                : null);
        // 竞价
        TextView price_tv = ViewHolderUtil.findViewCached(view, R.id.price);
        if (items.get(pos).getHighestBidVo() == null) {
            // Otherwise the bid price is turned into text by String.valueOf, with no decimal
            // formatting, and placed into recovery_bid_high.
            price_tv.setText(R.string.recovery_bid_none);
        } else {
            SpannableString priceText = new SpannableString(context.getString(R.string.recovery_bid_high, String.valueOf(items.get(pos).getHighestBidVo().getPrice())));
            // The colour starts at offset 7, so the text before the price in recovery_bid_high
            // must stay seven characters long. setSpan throws if the formatted priceText is shorter
            // than that.
            priceText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary_color)), 7, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            price_tv.setText(priceText);
        }
    }

    @Override
    public void onClick(View v) {

        if (listener != null) {

            switch (v.getId()) {

                case R.id.up_btn:

                    // The tag must hold the row position as an Integer; a null or differently
                    // typed tag makes the cast throw.
                    int position = (int) v.getTag();
                    // Only this case checks for a nested record, because its action depends on
                    // that record's status: 3 sends SALE_AGAIN, and any other status sends UP. The
                    // other cases pass on the tagged position without checking.
                    if (getItemAt(position).getRecoveryGoodsVo() != null) {

                        //再次上架
                        listener.onAction(getItemAt(position).getRecoveryGoodsVo().getStatus() == 3
                                ? GoodsAction.SALE_AGAIN : GoodsAction.UP, position);
                    }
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
