/*
 * Shows a read-only summary of one bank card account passed in by startDetail, using the masked
 * card number instead of the full one, and offers a button that dials a fixed number through
 * CommonUtils.dialPhone.
 */
package com.talbenex.wallet.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.talbenex.activity.library.BaseWidgetActivity;
import com.talbenex.widget.units.CommonUtils;
import com.talbenex.xianmao.framework.model.WithdrawalsAccountVo;

public class CardDetailActivity extends BaseWidgetActivity implements View.OnClickListener {
	private TextView bankName; 
	private TextView cardNumber;
	private TextView holderName;
	private TextView identityNumber;
	private View callPhone;
	private WithdrawalsAccountVo account;
	
	/**
	 * The account travels as a Parcelable under the data key that initViews reads back.
	 */
	public static void startDetail(Context context, WithdrawalsAccountVo accountVo) {
		Intent intent = new Intent(context, CardDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("com.talbenex.xianmao.BUNDLE_DATA", accountVo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wl_card_detail_activity);
		initViews();
	}

	private void initViews() {
		setupToolbar();
		setToolbarTitle(R.string.label_boss_wallet_card);
		account = getIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
		bankName = findViewById(R.id.bank_info);
		cardNumber = findViewById(R.id.card_info);
		holderName = findViewById(R.id.name_info);
		identityNumber = findViewById(R.id.identity_info);
		callPhone = findViewById(R.id.call_phone);
		callPhone.setOnClickListener(this);
		
		// Without an account extra, the four fields stay blank and only the dial button works.
		if (account != null) {
			bankName.setText(account.getBank_name());
			cardNumber.setText(account.getBreviary_account());
			holderName.setText(account.getBelong());
			identityNumber.setText(account.getIdentity_card());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.call_phone) {
			CommonUtils.dialPhone(CardDetailActivity.this, "4000000000");
		}
	}
}
