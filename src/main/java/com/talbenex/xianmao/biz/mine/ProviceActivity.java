/*
 * The first step of the region picker, listing every province RegionManager returns. It is started
 * for a result with request code 1. A RESULT_OK with code 1 from the screen it opened is copied
 * into its own result and it finishes. A choice made deeper in the chain therefore travels back up
 * through each level.
 */
package com.talbenex.xianmao.biz.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.framework.model.Provice;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.mine.region.RegionManager;
import com.belnevio.freeza.util.ToastUtils;

import java.util.List;

public class ProviceActivity extends AdBaseActivity {
	private ListView listView;
	List<Provice> provinces;
	private TextView titleView;

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, ProviceActivity.class);
		activity.startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result on request code 1 is forwarded. A cancel keeps the province list open.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == 1)) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_listview);
		initTopBar();

		this.provinces = RegionManager.getInstance().getProvinces(this);
		// With no province list, it shows a toast and finishes.
		if (this.provinces == null) {
			ToastUtils.show(this, "读取省份失败");
			finish();
		} else {
			this.listView = ((ListView) findViewById(16908298));
			this.listView.setAdapter(new ProviceAdapter(this));
			this.listView.setOnItemClickListener(new ProviceItemClickListener(
					this));

			this.titleView = ((TextView) findViewById(R.id.title));
			this.titleView.setText(R.string.tip_reginon_title);
		}
	}
}
