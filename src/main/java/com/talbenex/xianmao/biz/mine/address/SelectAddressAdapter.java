/*
 * Shows a list of addresses to pick from, with at most one row marked as selected. The selected
 * index is kept in the adapter. setSelectedPosition stores it and asks for a full rebind. getView
 * then draws the matching row with a visible icon, a dark background and white text. Every other
 * row gets a white background, a hidden icon and its normal text colours. Rows reuse recycled
 * views through a holder stored in the view's tag.
 */
package com.talbenex.xianmao.biz.mine.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.AddressVo;

import java.util.List;

public class SelectAddressAdapter extends BaseAdapter {

	private List<AddressVo> addresses;// 数据
	private Context context;
	/**
	 * -1 means nothing is selected, because no row position is negative.
	 */
	private int selectedPosition = -1;// 选中的位置

	public SelectAddressAdapter(Context context, List<AddressVo> addresses) {
		super();
		this.context = context;
		this.addresses = addresses;
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Any int is accepted. A value outside 0..count-1, such as -1, leaves every row unselected.
	 * notifyDataSetChanged makes the visible rows redraw with the new highlight.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectAddressHolder holder = null;
		if (convertView == null) {
			holder = new SelectAddressHolder();
			convertView = View.inflate(context,
					R.layout.address_select_item, null);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.address_item_text_desc);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.address_item_username);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.address_item_phone);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.address_item_icon);
			convertView.setTag(holder);
		} else {
			holder = (SelectAddressHolder) convertView.getTag();
		}
		AddressVo vo=addresses.get(position);
		holder.addressView.setText(vo.getArea_detail()+vo.getAddress());
		holder.nameView.setText(vo.getReceiver());
		holder.phoneView.setText(vo.getPhone());
		
		// Both branches set the background, the icon visibility and all three text colours. This
		// matters because a recycled view may still carry the selected styling from another
		// position.
		if (selectedPosition == position) {
			holder.iconView.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.color_626879));
			holder.addressView.setTextColor(context.getResources().getColor(R.color.white));
			holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
			holder.phoneView.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			// INVISIBLE keeps the icon's space in the layout, so the row does not shift when the
			// selection moves to or away from it.
			holder.iconView.setVisibility(View.INVISIBLE);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.addressView.setTextColor(context.getResources().getColor(R.color.color_selection));
			holder.nameView.setTextColor(context.getResources().getColor(R.color.color_stress));
			holder.phoneView.setTextColor(context.getResources().getColor(R.color.color_stress));
		}
		return convertView;
	}

	class SelectAddressHolder {
		TextView addressView;
		TextView nameView;
		TextView phoneView;
		ImageView iconView;
	}
}
