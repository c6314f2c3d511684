/*
 * Shows the user's own goods, one row per GoodsBasicInfo, with name, CDN thumbnail, a quality
 * label, modified time and a set of action buttons. resolveStatus picks one of three states
 * (check, sale, sold), and the switch in getView shows only that state's buttons and price. Each
 * button stores its row position as a tag. onClick reads the tag back and passes the goods id and
 * position to OnGoodsActionListener, using the item's status field to choose between paired
 * actions. markOnSale and markOffSale change that status field locally and redraw, so the button
 * labels and actions flip without a reload.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.biz.goods.fragment.GoodsStatus;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

/**
 * GoodList Adapter
 */
public class UserGoodsAdapter extends BaseListAdapter<GoodsBasicInfo> implements
        View.OnClickListener {

    public UserGoodsAdapter(Context context) {
        super(context);
        this.items = new ArrayList<GoodsBasicInfo>();
        // gradeNames and gradeValues are parallel arrays: the name at index i labels the grade
        // value at index i. getView relies on this order and needs gradeNames to be at least as
        // long as gradeValues.
        gradeNames = context.getResources().getStringArray(R.array.grade_array);
        gradeValues = context.getResources().getIntArray(R.array.grade_integer_array);
    }

    @Override
    public Object getItem(int position) {
        // Returns the same GoodsBasicInfo as getGoodsInfo, so list callers get the typed item
        // through the plain Adapter API.
        return getGoodsInfo(position);
    }

    /**
     * Stays null until setListener is called. Every listener call below checks for null first, so
     * clicks that need it do nothing until then.
     */
    public OnGoodsActionListener listener = null;

    public void setListener(OnGoodsActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Reports 0 rows when items is null, instead of throwing.
        return items != null ? items.size() : 0;
    }

    public GoodsBasicInfo getGoodsInfo(int position) {
        // Has no bounds check, so a position outside the list throws from List.get.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the goods id, so ids move when rows are added or
        // removed.
        return position;
    }

    private int[] gradeValues = null;
    private String[] gradeNames;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when nothing is recycled. A reused row keeps its old state, which
        // the resets below clear.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_user_goods_list_item_layout, parent,
                    false);
        }
        TextView titleTextView = ViewHolderUtil.<TextView>findViewCached(convertView,
                android.R.id.text1);
        titleTextView.setText(items.get(position).getGoods_name());

        MagicImageView iconView = ViewHolderUtil.<MagicImageView>findViewCached(
                convertView, android.R.id.icon);
        iconView.loadImageWithPlaceholder(CommonUtils.getCdnImageUrl(context, items.get(position)
                .getThumb_url()), R.drawable.image_default);

        TextView textQuality = (TextView) ViewHolderUtil.findViewCached(convertView,
                R.id.quality);
        int grade = items.get(position).getGrade();
        // Linear search of the grade values; the first match supplies the quality label. If no
        // value matches, the label stays empty.
        textQuality.setText("");
        for (int i = 0; i < gradeValues.length; i++) {
            if (grade == gradeValues[i]) {
                textQuality.setText(String.format(context.getString(R.string.shop_cart_quality),
                        gradeNames[i]));
                break;
            }
        }

        // Formats the item's modify time with the pattern shown, to the second.
        String date = CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss",
                items.get(position).getModify_time());
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_date)).setText(date);
        // The divider, every button, the mask and the price are first hidden, and each button gets
        // this adapter as its click listener. A recycled row may still show another status's views
        // or listener, and the switch then turns on only what the current status needs.
        ViewHolderUtil.findViewCached(convertView, R.id.divider).setVisibility(View.GONE);
        final Button buttonRefresh = (Button) ViewHolderUtil.findViewCached(convertView,
                R.id.refresh_btn);
        buttonRefresh.setVisibility(View.GONE);
        buttonRefresh.setOnClickListener(this);
        final Button buttonDown = (Button) ViewHolderUtil.findViewCached(convertView,
                R.id.down_btn);
        buttonDown.setVisibility(View.GONE);
        buttonDown.setOnClickListener(this);
        final Button buttonEdit = (Button) ViewHolderUtil.findViewCached(convertView,
                R.id.edit_btn);
        buttonEdit.setVisibility(View.GONE);
        buttonEdit.setOnClickListener(this);
        final Button buttonLookOrder = (Button) ViewHolderUtil.findViewCached(convertView,
                R.id.look_order_btn);
        buttonLookOrder.setVisibility(View.GONE);
        buttonLookOrder.setOnClickListener(this);
        // The look-order button gets its tag here for every status. The other buttons get theirs
        // only in the switch cases that show them.
        buttonLookOrder.setTag(position);

        final View maskView = ViewHolderUtil.findViewCached(convertView, R.id.mask);
        maskView.setVisibility(View.GONE);
        TextView price = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.price);
        price.setVisibility(View.GONE);
        // Exactly one case runs, because resolveStatus returns only these three values.
        switch (resolveStatus(items.get(position))) {
            case STATUS_CHECK:
                buttonEdit.setTag(position);
                buttonEdit.setVisibility(View.VISIBLE);
                buttonEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        if (listener != null) {
                            listener.onEdit(items.get(position).getGoods_id(), position);
                        }
                    }
                });

                // For waiting or refunded audits, the audit text replaces the quality label. Any
                // other audit status keeps the grade label set above.
                if (items.get(position).getAudit_status() == AppConstants.AUDIT_STATUS_WAITING) {
                    textQuality.setText(R.string.released_goods_check);
                } else if (items.get(position).getAudit_status() == AppConstants.AUDIT_STATUS_REFUNDED) {
                    textQuality.setText(R.string.released_goods_refuse);
                }
                break;
            case STATUS_SALE:
                // The price shows the raw shop_price through String.valueOf, placed into the
                // goods_price format string.
                price.setText(context.getString(R.string.goods_price,
                        String.valueOf(items.get(position).getShop_price())));
                price.setVisibility(View.VISIBLE);

                buttonEdit.setTag(position);
                buttonEdit.setVisibility(View.VISIBLE);

                buttonDown.setTag(position);
                buttonDown.setVisibility(View.VISIBLE);

                buttonRefresh.setTag(position);
                buttonRefresh.setVisibility(View.VISIBLE);

                // Status 0 marks the item as off sale: the mask shows, the down button offers
                // putting it back on sale and the refresh button offers delete. onClick checks the
                // same status, so each label matches the action it triggers.
                if (items.get(position).getStatus() == 0) {
                    maskView.setVisibility(View.VISIBLE);
                    buttonDown.setText(R.string.sale_up);
                    buttonRefresh.setText(R.string.delete);
                } else {
                    maskView.setVisibility(View.GONE);
                    buttonDown.setText(R.string.sale_down);
                    buttonRefresh.setText(R.string.sale_refresh);
                }
                break;
            case STATUS_SOLD:
                price.setText(context.getString(R.string.goods_price,
                        String.valueOf(items.get(position).getShop_price())));
                price.setVisibility(View.VISIBLE);

                buttonLookOrder.setVisibility(View.VISIBLE);
                break;
        }

        return convertView;
    }

    /**
     * is_valid 0 is checked first and wins. For example, is_valid 0 with status 2 gives
     * STATUS_CHECK, not STATUS_SOLD. Otherwise status 2 or 3 gives STATUS_SOLD, and any other
     * status gives STATUS_SALE.
     */
    private GoodsStatus resolveStatus(GoodsBasicInfo goodsBasicInfo) {
        GoodsStatus status = GoodsStatus.STATUS_SALE;
        if (goodsBasicInfo.getIs_valid() == 0) {
            status = GoodsStatus.STATUS_CHECK;
        } else if (goodsBasicInfo.getStatus() == 2 || goodsBasicInfo.getStatus() == 3) {
            status = GoodsStatus.STATUS_SOLD;
        }
        return status;
    }

    /**
     * Status 1 is non-zero, so after the redraw the row shows sale-down and refresh, and the mask
     * is hidden.
     */
    public void markOnSale(int position) {
        items.get(position).setStatus(1);
        notifyDataSetChanged();
    }

    /**
     * Status 0 makes the redraw show the mask and relabel the buttons to sale-up and delete. Their
     * clicks then call onSaleUp and onDelete.
     */
    public void markOffSale(int position) {
        items.get(position).setStatus(0);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Each branch reads the position from the clicked view's Integer tag, set in getView, and
        // unboxes it before indexing items.
        int position = 0;
        switch (v.getId()) {
            case R.id.recycle_layout:
                position = (int) v.getTag();
                // Opens the evaluate-stat redirect only when both the stat and its URI are present
                // and non-empty. Otherwise the click does nothing.
                if (items.get(position).getEvaluate_stat() != null
                        && !TextUtils.isEmpty(items.get(position).getEvaluate_stat()
                                .getRedirect_uri())) {
                    CommonUtils.openRedirectUri(context, items.get(position).getEvaluate_stat()
                            .getRedirect_uri());
                }
                break;
            case R.id.refresh_btn:
                position = (int) v.getTag();
                if (listener != null) {
                    // For the refresh button, status 0 means delete and any other status means
                    // refresh, matching the label getView set.
                    if (items.get(position).getStatus() == 0) {
                        listener.onDelete(items.get(position).getGoods_id(), position);
                    } else {
                        listener.onRefresh(items.get(position).getGoods_id(), position);
                    }
                }
                break;
            case R.id.down_btn:
                position = (int) v.getTag();
                if (listener != null) {
                    // For the down button, status 0 puts the item back on sale and any other
                    // status takes it off sale.
                    if (items.get(position).getStatus() == 0) {
                        listener.onSaleUp(items.get(position).getGoods_id(), position);
                    } else {
                        listener.onSaleDown(items.get(position).getGoods_id(), position);
                    }
                }
                break;
            case R.id.edit_btn:
                position = (int) v.getTag();
                if (listener != null) {
                    listener.onEdit(items.get(position).getGoods_id(), position);
                }
                break;
            case R.id.look_order_btn:
                position = (int) v.getTag();
                if (listener != null) {
                    listener.onLookOrder(items.get(position).getGoods_id(), position);
                }
                break;
        }
    }

    /**
     * Every callback receives the goods id and the list position. The adapter only forwards these
     * calls and does not change its items; markOnSale and markOffSale are how a row's sale state
     * gets updated.
     */
    public interface OnGoodsActionListener {
        /**
         * 商品编辑
         *
         * @param goodsId  商品ID
         * @param position 商品列表位置.
         */
        void onEdit(String goodsId, int position);

        /**
         * 商品下架
         *
         * @param goodsId  商品ID
         * @param position 商品列表位置.
         */
        void onSaleDown(String goodsId, int position);

        /**
         * 商品上架
         *
         * @param goodsId  商品ID
         * @param position 商品列表位置.
         */
        void onSaleUp(String goodsId, int position);

        /**
         * 商品刷新.
         *
         * @param goodsId  商品ID
         * @param position 商品列表位置.
         */
        void onRefresh(String goodsId, int position);

        /**
         * 删除商品
         *
         * @param goodsId  商品ID
         * @param position 商品列表位置.
         */
        void onDelete(String goodsId, int position);

        /**
         * 查看订单
         *
         * @param goodsId  商品ID
         * @param position 商品列表位置.
         */
        void onLookOrder(String goodsId, int position);
    }
}
