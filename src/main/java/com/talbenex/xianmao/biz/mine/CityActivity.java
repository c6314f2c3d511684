/*
 * The city step of the region picker. It reads a province index from the intent, lists that
 * province's cities from RegionManager and titles the screen with the province name. It is started
 * for a result with request code 1. When a screen it started with code 1 returns RESULT_OK, it
 * passes that same data back to its own caller and finishes.
 */
package com.talbenex.xianmao.biz.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.framework.model.City;
import com.talbenex.framework.model.Provice;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.mine.region.RegionManager;
import com.belnevio.freeza.util.ToastUtils;

import java.util.List;

public class CityActivity extends AdBaseActivity {
	private ListView listView;
	int provincePos;
	private TextView titleView;
	List<City> cities;

	public static void start(Activity activity, int provincePos) {
		Intent intent = new Intent(activity, CityActivity.class);
		// The key "provicePos" must match the key read in onCreate here and in DistrictActivity.
		intent.putExtra("provicePos", provincePos);
		activity.startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child leaves this list open for another pick; only an OK result on code 1 is
		// forwarded.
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
		// A missing extra gives index 0, the first province.
		this.provincePos = getIntent().getIntExtra("provicePos", 0);
		this.cities = RegionManager.getInstance().getCities(this,
				this.provincePos);
		// With no city list, it shows a toast and finishes without setting up the list.
		if (this.cities == null) {
			ToastUtils.show(this, "读取省份失败");
			finish();
		} else {
			this.listView = ((ListView) findViewById(16908298));
			this.listView.setAdapter(new CityAdapter(this));
			this.listView.setOnItemClickListener(new CityItemClickListener(
					this));
			this.titleView = ((TextView) findViewById(R.id.title));
			// The title comes from a second lookup of the province list with the same index.
			this.titleView.setText(((Provice) RegionManager
					.getInstance().getProvinces(this)
					.get(this.provincePos)).getProvinceName());
		}
	}
}
