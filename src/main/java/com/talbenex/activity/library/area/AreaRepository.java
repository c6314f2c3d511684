/*
 * Loads the region tree once and keeps it in a lazily created singleton. getProvinces triggers
 * parsing on first use. Each province is mapped to a Provice object, while its cities' district
 * arrays are parsed separately into a nested list indexed as province, city, district. getCities
 * and getDistricts first call getProvinces so the data exists, then index by position.
 */
package com.talbenex.activity.library.area;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbenex.framework.model.City;
import com.talbenex.framework.model.District;
import com.talbenex.framework.model.Provice;
import com.talbenex.xianmao.R;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / district lists of the region picker, read once from res/raw/area.json:
 * [{provinceName, provinceID, cityList: [{cityName, districtList: [{district, districtID}]}]}].
 * Callers address an entry by its positions in the lists above it.
 */
public class AreaRepository {

	private static AreaRepository instance;

	private List<Provice> provinces;
	/**
	 * Parallel to provinces: districts.get(p).get(c) holds the districts of city c of province p,
	 * and is an empty list when that city has no districtList.
	 */
	private final List<List<List<District>>> districts = new ArrayList<>();

	public static synchronized AreaRepository getInstance() {
		if (instance == null) {
			instance = new AreaRepository();
		}
		return instance;
	}

	public synchronized List<Provice> getProvinces(Context context) {
		if (provinces == null) {
			// After a read or parse failure provinces stays null, so the next call tries again.
			load(context);
		}
		return provinces;
	}

	public List<City> getCities(Context context, int provincePos) {
		return getProvinces(context).get(provincePos).getCityList();
	}

	public List<District> getDistricts(Context context, int provincePos, int cityPos) {
		// Called only to make sure the data is loaded before districts is indexed.
		getProvinces(context);
		return districts.get(provincePos).get(cityPos);
	}

	private void load(Context context) {
		Gson gson = new Gson();
		List<Provice> list = new ArrayList<>();
		try (InputStreamReader in = new InputStreamReader(
				context.getResources().openRawResource(R.raw.area), "UTF-8")) {
			for (JsonElement p : new JsonParser().parse(in).getAsJsonArray()) {
				list.add(gson.fromJson(p, Provice.class));
				List<List<District>> cityDistricts = new ArrayList<>();
				for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cityList")) {
					JsonArray d = ((JsonObject) c).getAsJsonArray("districtList");
					List<District> ds = new ArrayList<>();
					for (int i = 0; d != null && i < d.size(); i++) {
						ds.add(gson.fromJson(d.get(i), District.class));
					}
					cityDistricts.add(ds);
				}
				districts.add(cityDistricts);
			}
		} catch (Exception e) {
			// Drops the partly built district lists so a retry does not append after stale
			// entries, which would shift every province index.
			districts.clear();
			return;
		}
		provinces = list;
	}
}
