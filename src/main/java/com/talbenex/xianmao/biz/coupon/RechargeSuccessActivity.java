/*
 * Shows the recharge-success screen with a title bar and two buttons, and each of the three
 * clickable views ends by finishing it.
 */
package com.talbenex.xianmao.biz.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;

/**
 * 充值成功
 */
public class RechargeSuccessActivity extends BaseAppCompatActivity implements
		View.OnClickListener {
	private Button rechargeButton = null; // 继续充值
	private Button rechargeInfoButton = null; // 查看详情

	/**
	 * Starts the screen with a bare intent, and nothing here reads extras.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, RechargeSuccessActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before setupTitle and bindViews, because both look views up by
		// id.
		setContentView(R.layout.recharge_success_activity);
		setupTitle();
		bindViews();
	}

	private void bindViews() {
		rechargeButton = (Button) findViewById(R.id.recharge);
		rechargeInfoButton = (Button) findViewById(R.id.recharge_info);

		rechargeButton.setOnClickListener(this);
		rechargeInfoButton.setOnClickListener(this);
	}

	private void setupTitle() {
		((TextView) findViewById(R.id.ab_title))
				.setText(R.string.recharge_success);
		((ImageView) findViewById(R.id.back)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back and continue-recharge only close this screen, returning to whatever opened it. The
		// details button opens RechargeInfoActivity first and then finishes, so going back from
		// details skips this screen.
		switch (v.getId()) {
		case R.id.back: {
			finish();
			break;
		}

		case R.id.recharge: {
			finish();
			break;
		}

		case R.id.recharge_info: {
			RechargeInfoActivity.launch((Context) this);
			finish();
			break;
		}
		}
	}
}
