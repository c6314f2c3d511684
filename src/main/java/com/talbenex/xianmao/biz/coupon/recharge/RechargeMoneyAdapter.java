/*
 * Shows recharge amount options in a grid, highlighting one chosen cell and showing an optional
 * bonus label for each amount. The selection is a single index: setSelectedPosition redraws all
 * cells, and getSelectedItem maps the index back to its option.
 */
package com.talbenex.xianmao.biz.coupon.recharge;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.framework.model.RechargeMoneyVo;

import java.util.ArrayList;

/**
 * 充值金额列表
 */
public class RechargeMoneyAdapter extends
		BaseListAdapter<RechargeMoneyVo> {

	// -1表示都不选中
	private int selectedPosition = -1;

	public RechargeMoneyAdapter(Context context) {
		super(context);
		items = new ArrayList<RechargeMoneyVo>();
	}

	/**
	 * The index is stored as given. -1 clears the highlight, and the grid refreshes at once.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recharge_grid_item, parent,
					false);
		}

		TextView moneyText = (TextView) convertView
				.findViewById(R.id.recharge_money);
		TextView giveMoneyText = (TextView) convertView
				.findViewById(R.id.give_money);
		// The cell shows the option's min value as its amount.
		moneyText.setText(String.valueOf(items.get(position).getMin()));

		// The selected cell gets the selected background with white text. Other cells are reset to
		// the normal background and gray 153,153,153, which is needed because cells are recycled.
		if (selectedPosition == position) {
			convertView.setBackgroundResource(R.drawable.recharge_select_bg);
			moneyText.setTextColor(Color.WHITE);
			giveMoneyText.setTextColor(Color.WHITE);
		} else {
			convertView.setBackgroundResource(R.drawable.recharge_normal_bg);
			moneyText.setTextColor(Color.rgb(153, 153, 153));
			giveMoneyText.setTextColor(Color.rgb(153, 153, 153));
		}

		// The bonus label needs both a non-empty desc and a non-zero give value. It shows the desc
		// text, and give only decides whether the label appears.
		if (!TextUtils.isEmpty(items.get(position).getDesc())
				&& items.get(position).getGive() != 0) {
			giveMoneyText.setVisibility(View.VISIBLE);
			giveMoneyText.setText(String.valueOf(items.get(position).getDesc()));
		} else {
			giveMoneyText.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Returns null when nothing is selected, otherwise the item at the stored index.
	 */
	public RechargeMoneyVo getSelectedItem() {
		return selectedPosition == -1 ? null : items.get(selectedPosition);
	}
}
