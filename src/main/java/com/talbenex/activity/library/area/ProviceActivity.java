/*
 * Drives a three-step pick on one ListView, reusing a single adapter whose rows are replaced at
 * each level. provicePos and cityPos are -1 until chosen, and onItemClick uses them to tell which
 * level was tapped. Names come from AreaRepository, which parses the data on the first
 * getProvinces call. A null province list means the load failed, so the activity shows a toast and
 * finishes.
 */
package com.talbenex.activity.library.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.talbenex.activity.library.BaseWidgetActivity;
import com.talbenex.framework.model.City;
import com.talbenex.framework.model.District;
import com.talbenex.framework.model.Provice;

import java.util.ArrayList;
import java.util.List;

/**
 * Region picker started for result with request code 1: province, then city, then district (or
 * city only when cityOnly). The result carries "provicePos", "cityPos" and "districtPos", the
 * positions in AreaRepository's lists.
 */
public class ProviceActivity extends BaseWidgetActivity implements AdapterView.OnItemClickListener {

	private boolean cityOnly;
	/**
	 * -1 means no province chosen yet; the first tap sets it.
	 */
	private int provicePos = -1;
	private int cityPos = -1;
	private ArrayAdapter<String> adapter;

	public static void start(Activity activity) {
		start(activity, false);
	}

	public static void start(Activity activity, boolean cityOnly) {
		Intent intent = new Intent(activity, ProviceActivity.class);
		intent.putExtra("cityOnly", cityOnly);
		activity.startActivityForResult(intent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cityOnly = getIntent().getBooleanExtra("cityOnly", false);
		List<Provice> provinces = AreaRepository.getInstance().getProvinces(this);
		if (provinces == null) {
			Toast.makeText(this, "读取省份失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		ListView listView = new ListView(this);
		listView.setId(android.R.id.list);
		// Starts empty; show refills it for each level.
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		List<String> names = new ArrayList<>();
		for (Provice p : provinces) {
			names.add(p.getProvinceName());
		}
		show(names);
	}

	private void show(List<String> names) {
		adapter.clear();
		adapter.addAll(names);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// First tap: the row index is the province position, because the rows were built by
		// iterating the provinces in repository order.
		if (provicePos < 0) {
			provicePos = position;
			List<String> names = new ArrayList<>();
			for (City c : AreaRepository.getInstance().getCities(this, provicePos)) {
				names.add(c.getCityName());
			}
			show(names);
		} else if (cityPos < 0 && !cityOnly) {
			cityPos = position;
			List<String> names = new ArrayList<>();
			for (District d : AreaRepository.getInstance().getDistricts(this, provicePos, cityPos)) {
				names.add(d.getDistrict());
			}
			show(names);
		} else {
			Intent data = new Intent();
			data.putExtra("provicePos", provicePos);
			// Example: with cityOnly, province 3 and a city tap on row 5 give provicePos 3,
			// cityPos 5 and districtPos 0; otherwise the tapped row is the district position.
			data.putExtra("cityPos", cityOnly ? position : cityPos);
			data.putExtra("districtPos", cityOnly ? 0 : position);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
