/*
 * Binds account history records to RecyclerView rows, and each row shows a title, a relative
 * creation time and an amount text.
 */
package com.talbenex.xianmao.biz.coupon.recharge;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.framework.model.AccountLogVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 历史记录
 */
public class AccountLogAdapter extends RecyclerAdapterBase<AccountLogVo> {
	public AccountLogAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		return new AccountLogViewHolder(parent);
	}

	public class AccountLogViewHolder extends BaseViewHolder<AccountLogVo> {
		private TextView nameText;
		private TextView dateText;
		private TextView moneyText;

		/**
		 * Inflates recharge_info_item and caches its three text views once, so setData only has to
		 * assign text.
		 */
		public AccountLogViewHolder(ViewGroup parent) {
			super(parent, R.layout.recharge_info_item);

			nameText = (TextView) $(R.id.name);
			dateText = (TextView) $(R.id.date);
			moneyText = (TextView) $(R.id.money);
		}

		@Override
		public void setData(AccountLogVo data) {
			// The amount is shown exactly as the model's prepared text. Only the timestamp is
			// converted, through formatRelativeTime.
			nameText.setText(data.getTitle());
			dateText.setText(CommonUtils.formatRelativeTime(data.getCreatetime()));
			moneyText.setText(data.getAmount_text());
		}
	}
}
