/*
 * Binds one Bonus to a coupon row in the selection list. bind fills the texts from the bonus and
 * uses its status to pick the mask, the price colour and the flag. It then uses can_use, together
 * with the caller's used flag and the select type, to decide which of the check box, status label
 * and minus label are shown. A null bonus is stored through setData and changes no view.
 */
package com.talbenex.xianmao.biz.coupon.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.coupon.CouponSelectType;
import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.utils.CommonUtils;

public class CouponSelectViewHolder extends BaseViewHolder<Bonus> {

    public CouponSelectViewHolder(ViewGroup parent) {
        super(parent, R.layout.coupon_select_item_layout);
    }

    /**
     * selected sets the check box state; selectPos is only compared with 0 to give the first row
     * top padding.
     */
    public void bind(final Bonus bonus, boolean selected, boolean used, int selectPos, CouponSelectType type) {
        super.setData(bonus);

        if (bonus != null) {
            TextView title = (TextView) findView(R.id.title);
            TextView desc = (TextView) findView(R.id.desc);
            TextView date = (TextView) findView(R.id.date);
            TextView price = (TextView) findView(R.id.price);
            TextView status = (TextView) findView(R.id.status);
            TextView minus = (TextView) findView(R.id.minus);
            CheckBox check = (CheckBox) findView(R.id.check);
            View mask = findView(R.id.mask);
            View flag = findView(R.id.flag);
            TextView price_y = (TextView) findView(R.id.price_y);

            title.setText(bonus.getBonus_name());
            desc.setText(bonus.getDescription());
            String startDate = CommonUtils.formatDate("yyyy.MM.dd", bonus.getUse_start_time());
            String endDate = CommonUtils.formatDate("yyyy.MM.dd", bonus.getUse_end_time());
            // If either date fails to format to a non-null string, the date line is left blank
            // instead of showing a half-filled range.
            if (startDate == null || endDate == null) {
                date.setText("");
            } else {
                date.setText(String.format(getContext().getString(R.string.coupon_date), startDate,
                        endDate));
            }
            price.setText(String.valueOf(bonus.getAmount()));
            // Status 0 draws the row unmasked in the danger colour; any other status masks it and
            // uses the info colour.
            if (bonus.getStatus() == 0) {
                mask.setVisibility(View.GONE);
                price_y.setTextColor(getContext().getResources().getColor(R.color.color_danger));
                price.setTextColor(getContext().getResources().getColor(R.color.color_danger));
            } else {
                mask.setVisibility(View.VISIBLE);
                price_y.setTextColor(getContext().getResources().getColor(R.color.color_info));
                price.setTextColor(getContext().getResources().getColor(R.color.color_info));
            }
            // Status 2 also shows the flag view, on top of the mask set above.
            if (bonus.getStatus() == 2) {
                flag.setVisibility(View.VISIBLE);
            } else {
                flag.setVisibility(View.GONE);
            }
            // Built from the minimum pay amount and the amount: a bonus with min_pay_amount 100
            // and amount 10 reads 满100减10.
            minus.setText("满" + bonus.getMin_pay_amount() + "减" + bonus.getAmount());

            // For a usable coupon the status label is hidden and the check box shows only when
            // used is true. Otherwise it is INVISIBLE, so the row keeps its space.
            if (bonus.getCan_use() == 1) {
                status.setVisibility(View.GONE);
                if (used) {
                    check.setVisibility(View.VISIBLE);
                    if (type == CouponSelectType.SELECT_STORE) {
                        minus.setVisibility(View.VISIBLE);
                    }
                } else {
                    check.setVisibility(View.INVISIBLE);
                }
            } else {
                // For an unusable coupon the check box is never shown; used decides between the
                // status label, in store mode only, and hiding the minus label.
                if (used) {
                    if (type == CouponSelectType.SELECT_STORE) {
                        status.setVisibility(View.VISIBLE);
                    }
                    minus.setVisibility(View.GONE);
                } else {
                    status.setVisibility(View.GONE);
                    if (type == CouponSelectType.SELECT_STORE) {
                        minus.setVisibility(View.VISIBLE);
                    }
                }
                check.setVisibility(View.INVISIBLE);
            }
            if (selected) {
                check.setChecked(true);
            } else {
                check.setChecked(false);
            }

            int padding = (int) getContext().getResources().getDimension(R.dimen.wide_divider_height);
            // The first row also gets padding on top, so the list starts with a gap; every other
            // row gets side padding only.
            if (selectPos==0) {
                itemView.setPadding(padding,padding,padding,0);
            } else {
                itemView.setPadding(padding,0,padding,0);
            }
        }
    }
}
