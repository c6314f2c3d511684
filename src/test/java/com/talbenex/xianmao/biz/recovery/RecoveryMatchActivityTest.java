/*
 * Checks that a listing's matched-buyers page shows each buyer whose saved category preference
 * fits the listing, with that buyer's bid count. The test copies the seeded R10001 under a new
 * number, adds buyer uma with category 1 and buyer vic with category 3, and gives uma one bid on a
 * different listing. It then signs in as user 2 and reads the name and count of every data row.
 */
package com.talbenex.xianmao.biz.recovery;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.swipeRefreshLayout.SwipeRefreshAdapterViewBase;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The matched-buyers page of a listing lists the buyers whose preference holds its category, with their bid count. */
public class RecoveryMatchActivityTest extends HomeTestBase {

	/**
	 * Creates the user and one recoveryPreferences row with key categoryId and the given value,
	 * then returns the new user id so a bid can be tied to it.
	 */
	private static int buyer(String phone, String name, String categoryId) {
		int userId = newUser(phone, name);
		JsonObject pref = new JsonObject();
		pref.addProperty("user_id", userId);
		pref.addProperty("qk", "categoryId");
		pref.addProperty("qv", categoryId);
		server.store.table("recoveryPreferences").add(pref);
		return userId;
	}

	@Test
	public void buyersWithMatchingPreferenceListed() throws Exception {
		// The deep copy keeps R10001's category but under the number R30004, and leaves the seeded
		// row unchanged.
		JsonObject g = server.store.find("recoveryGoods", "goodsSn", "R10001").deepCopy();
		g.addProperty("goodsSn", "R30004");
		server.store.table("recoveryGoods").add(g);
		int uma = buyer("13800000094", "uma", "1");
		buyer("13800000095", "vic", "3");
		JsonObject bid = new JsonObject();
		// The bid is on R10002, not on the matched listing. The count of 1 expected for uma
		// therefore comes from a bid on another listing.
		bid.addProperty("goodsSn", "R10002");
		bid.addProperty("userId", uma);
		bid.addProperty("price", 100);
		server.store.insert("recoveryBids", "id", bid);
		signIn(2, "13800000002");

		RecoveryMatchActivity activity = follow("talbenex://recovery/matcher?goods_sn=R30004", RecoveryMatchActivity.class);
		ListView list = (ListView) ((SwipeRefreshAdapterViewBase) activity.findViewById(android.R.id.list)).getRefreshableView();
		// Waits until at least one row remains beyond the header and footer views.
		settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

		List<String> names = new ArrayList<>();
		String umaCount = null;
		// Walks only the data rows, from the first one after the headers up to the first footer.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			String name = ((TextView) row.findViewById(R.id.username)).getText().toString();
			names.add(name);
			if ("uma".equals(name)) {
				umaCount = ((TextView) row.findViewById(R.id.recovery_num)).getText().toString();
			}
		}
		assertTrue(names.contains("uma"));
		assertFalse(names.contains("vic"));
		assertFalse(names.contains("bob"));
		assertEquals(activity.getString(R.string.recovery_bid_num, 1), umaCount);
	}
}
