/*
 * The district step of the region picker. It reads the province and city indexes from the intent,
 * lists the matching districts and titles the screen with the city name. Unlike the province and
 * city steps, it does not override onActivityResult.
 */
package com.talbenex.xianmao.biz.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.framework.model.City;
import com.talbenex.framework.model.District;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.mine.region.RegionManager;
import com.belnevio.freeza.util.ToastUtils;

import java.util.List;

public class DistrictActivity extends AdBaseActivity {
	private ListView listView;
	private TextView titleView;
	List<District> districts;

	public static void start(Activity activity, int provincePos, int cityPos) {
		Intent intent = new Intent(activity, DistrictActivity.class);
		intent.putExtra("provicePos", provincePos);
		intent.putExtra("cityPos", cityPos);
		activity.startActivityForResult(intent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_listview);

		// Both indexes default to 0 when the extra is missing.
		int provincePos = getIntent().getIntExtra("provicePos", 0);
		int cityPos = getIntent().getIntExtra("cityPos", 0);
		initTopBar();

		this.districts = RegionManager.getInstance().getDistricts(this, provincePos, cityPos);
		// With no district list, it shows a toast and finishes before any list or title is set.
		if (this.districts == null) {
			ToastUtils.show(this, "读取省份失败");
			finish();
		} else {
			this.listView = ((ListView) findViewById(16908298));
			this.listView.setAdapter(new DistrictAdapter(this));
			this.listView
					.setOnItemClickListener(new DistrictItemClickListener(this));

			this.titleView = ((TextView) findViewById(R.id.title));
			// The title comes from the city list for the same province, indexed by cityPos.
			this.titleView.setText(((City) RegionManager
					.getInstance().getCities(this, provincePos)
					.get(cityPos)).getCityName());
		}
	}
}
