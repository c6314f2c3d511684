/*
 * Shows a list of addresses, one row per entry, reading straight from the list passed to the
 * constructor. getView inflates a row only when it is not given a recycled one, keeps the row's
 * views in a holder stored as the view's tag, and then fills in the address, receiver and phone
 * for the position.
 */
package com.talbenex.xianmao.biz.mine.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.AddressVo;

import java.util.List;

public class AddressAdapter  extends BaseAdapter {

	private List<AddressVo> addresses;// 数据
	private Context context;

	public AddressAdapter(Context context, List<AddressVo> addresses) {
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
		// The position is used as the id, so ids change when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressHolder holder = null;
		// A recycled row already has its holder as its tag, so the findViewById lookups run once
		// per row view.
		if (convertView == null) {
			holder = new AddressHolder();
			convertView = View.inflate(context, R.layout.address_manager_item,
					null);

			holder.addressView = (TextView) convertView
					.findViewById(R.id.address_item_text_desc);
			holder.layout = convertView
					.findViewById(R.id.address_item_layout);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.address_item_username);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.address_item_phone);
			convertView.setTag(holder);
		} else {
			holder = (AddressHolder) convertView.getTag();
		}
		AddressVo vo=addresses.get(position);
		// The area detail and the street address are joined with no separator between them.
		holder.addressView.setText(vo.getArea_detail()+vo.getAddress());
		holder.nameView.setText(vo.getReceiver());
		holder.phoneView.setText(vo.getPhone());
		return convertView;
	}

	class AddressHolder {
		TextView addressView;
		View layout;
		TextView nameView;
		TextView phoneView;
	}
}
