/*
 * Shows payment methods as rows with a name, a remote icon and a check image, and tracks one
 * chosen row by index. setSelectedPosition redraws the list so only the chosen row shows the
 * checked image. getSelectedPayWay turns the index back into its item.
 */
package com.talbenex.xianmao.biz.coupon.recharge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.framework.model.PayWayVo;
import com.belnevio.freeza.widget.RoundedCornersImage;

import java.util.ArrayList;

/**
 * 充值支付方式列表
 */
public class PayWayAdapter extends BaseListAdapter<PayWayVo> {

	private int selectedPosition = -1; // 默认不选中，-1表示都不选中

	public PayWayAdapter(Context context) {
		super(context);
		items = new ArrayList<PayWayVo>();
	}

	/**
	 * The index is stored as given, and the list refreshes at once.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recharge_pay_way_item,
					parent, false);
		}

		// Views are looked up on every bind. Rows are recycled, so the check image is set in both
		// branches.
		TextView payNameText = (TextView) convertView
				.findViewById(R.id.pay_name);
		RoundedCornersImage payIcon = (RoundedCornersImage) convertView
				.findViewById(R.id.pay_icon);
		ImageView selectIcon = (ImageView) convertView
				.findViewById(R.id.pay_select);

		payNameText.setText(items.get(position).getPay_name());
		payIcon.loadImage(items.get(position).getIcon_url());
		if (selectedPosition == position) {
			selectIcon.setImageResource(R.drawable.checked);
		} else {
			selectIcon.setImageResource(R.drawable.check);
		}
		return convertView;
	}

	public PayWayVo getSelectedPayWay() {
		// Returns null when nothing is chosen. Otherwise the stored index must still fall within
		// items.
		return selectedPosition == -1 ? null : items.get(selectedPosition);
	}
}
