/*
 * Lists withdrawal accounts to choose from, marking with a checked icon the item whose account
 * equals the one given at construction. getView reuses recycled rows and fills in the icon, bank
 * name and breviary account text. It shows a surplus-available line only for items of type 0.
 */
package com.talbenex.wallet.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.wallet.lib.R;
import com.belnevio.freeza.widget.RoundedCornersImage;
import com.talbenex.widget.recycler.BaseListAdapter;
import com.talbenex.widget.recycler.ViewFinder;
import com.talbenex.xianmao.framework.model.WithdrawalsAccountVo;

import java.util.ArrayList;

public class SelectCardAdapter extends BaseListAdapter<WithdrawalsAccountVo> {
	/**
	 * Compared against each item's getAccount value, not against the breviary text that is
	 * displayed. It is set only in the constructor and must be non-null, because equals is called
	 * on it.
	 */
	private String selectedAccount;

	public SelectCardAdapter(Context context, String selectedAccount) {
		super(context);
		items = new ArrayList<WithdrawalsAccountVo>();
		this.selectedAccount = selectedAccount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wl_select_card_item,
					parent, false);
		}

		RoundedCornersImage iconView = (RoundedCornersImage) ViewFinder.findCachedView(convertView,
				R.id.bank_icon);
		TextView nameView = (TextView) ViewFinder.findCachedView(convertView,
				R.id.bank_name);
		TextView cardView = (TextView) ViewFinder.findCachedView(convertView,
				R.id.bank_card);
		ImageView checkView = (ImageView) ViewFinder.findCachedView(convertView,
				R.id.check);
		TextView surplusAvailable = (TextView) ViewFinder.findCachedView(convertView,
				R.id.surplus_available);

		iconView.loadImageWithDrawable(items.get(position).getIcon(), null);
		nameView.setText(items.get(position).getBank_name());
		cardView.setText(items.get(position).getBreviary_account());
		// Visibility is set in both branches, and the check image is also set in both cases below,
		// because a recycled row may still hold the state of the account it showed before.
		if (items.get(position).getType() == 0) {
			surplusAvailable.setVisibility(View.VISIBLE);
			surplusAvailable.setText(context.getString(R.string.label_boss_alipay_surplus_available, String.valueOf(items.get(position).getSurplus_available())));
		} else {
			surplusAvailable.setVisibility(View.GONE);
		}

		if (selectedAccount.equals(items.get(position).getAccount())) {
			checkView.setImageResource(R.mipmap.checked);
		} else {
			checkView.setImageResource(R.mipmap.check);
		}
		return convertView;
	}
}
