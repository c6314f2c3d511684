/*
 * Fills a ListView with coupons: each row shows the coupon's description, its validity range, its
 * amount and a status badge, and one chosen row gets a check mark. Callers set the selected
 * position and the first-row padding flag, and getView reads both on every bind. Rows are
 * recycled, so getView sets the date text, check mark, mask and padding in both branches of each
 * condition rather than only when they differ from the layout.
 */
package com.talbenex.xianmao.biz.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 优惠券列表
 */
@Deprecated
public class BonusAdapter extends BaseListAdapter<Bonus> {

    /**
     * Selection value that matches no row because positions start at 0, so passing it to
     * setSelectedPosition hides every check mark.
     */
    public static final int SELECTED_NONE = -1;

    //是否需要在列表项添加默认的padding
    private boolean firstItemPadding = true;

    //当前选中项的position
    private int selectedPosition = 0;

    public BonusAdapter(Context context) {
        super(context);
        items = new ArrayList<Bonus>();
    }

    public void setFirstItemPadding(boolean firstItemPadding) {
        this.firstItemPadding = firstItemPadding;
    }

    /**
     * The default is 0, so the first row shows the check mark until a caller changes it. Nothing
     * is refreshed here, so the change shows when rows are next bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        // Returns 0 while items is null, so the list shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coupon_list_item_layout, parent, false);
        }

        TextView name = ViewHolderUtil.findViewCached(convertView, android.R.id.text1);
        TextView time = ViewHolderUtil.findViewCached(convertView, android.R.id.text2);
        name.setText(items.get(position).getDescription());

        // Both ends use the yyyy.MM.dd pattern. If either formatted value is null the range text
        // is cleared, so a recycled row does not keep an old range.
        String start = CommonUtils.formatDate("yyyy.MM.dd", items.get(position).getUse_start_time());
        String end = CommonUtils.formatDate("yyyy.MM.dd", items.get(position).getUse_end_time());
        if (start != null && end != null) {
            String text = String.format(context.getString(R.string.coupon_date), start, end);
            time.setText(text);
        } else {
            time.setText("");
        }

        ImageView check = ViewHolderUtil.findViewCached(convertView, android.R.id.icon);
        if (position == selectedPosition) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
        }

        View mask = ViewHolderUtil.findViewCached(convertView, R.id.mask);
        // Only the first row gets the top padding from coupon_padding_top. Other rows are reset to
        // 0 because a recycled first-row view would otherwise carry the extra space elsewhere.
        // Bottom padding is set to 0 in both cases, and when the flag is off the padding is left
        // as it is.
        if (firstItemPadding) {
            if (position == 0) {
                int ph = (int) context.getResources().getDimension(R.dimen.coupon_padding_top);
                convertView.setPadding(convertView.getPaddingLeft(), ph, convertView.getPaddingRight(), 0);
            } else {
                convertView.setPadding(convertView.getPaddingLeft(), 0, convertView.getPaddingRight(), 0);
            }
        }

        ImageView icon = ViewHolderUtil.findViewCached(convertView, R.id.coupon_flag);
        // Status 0 means usable: no mask and the ok badge. Status 1 shows the used badge and 2 the
        // expired badge, both under the mask.
        if (items.get(position).getStatus() == 0) {
            mask.setVisibility(View.GONE);
            icon.setImageResource(R.drawable.quan_status_ok);
        } else {
            mask.setVisibility(View.VISIBLE);
            if (items.get(position).getStatus() == 1) {
                icon.setImageResource(R.drawable.quan_status_used);
            } else if (items.get(position).getStatus() == 2) {
                icon.setImageResource(R.drawable.quan_status_overtime);
            }
        }

        TextView coupon_amount = ViewHolderUtil.findViewCached(convertView, R.id.coupon_amount);
        TextView coupon_title = ViewHolderUtil.findViewCached(convertView, R.id.coupon_title);
        // Only the amount is written, as the plain number from getAmount.
        coupon_amount.setText(String.valueOf(items.get(position).getAmount()));
        return convertView;
    }

}
