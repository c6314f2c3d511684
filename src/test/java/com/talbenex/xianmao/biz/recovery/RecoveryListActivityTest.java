package com.talbenex.xianmao.biz.recovery;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.cache.RecoveryPrefs;
import com.handmark.pulltorefresh.library.swipeRefreshLayout.SwipeRefreshAdapterViewBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The recovery market opened by its link lists only the goods of the user's saved preference
 * (one of two chosen categories and the chosen brand: the seeded watch among them), with the sellers the user follows.
 */
public class RecoveryListActivityTest extends HomeTestBase {

	private static ListView list(RecoveryListActivity activity) {
		return (ListView) ((SwipeRefreshAdapterViewBase) activity.findViewById(android.R.id.list)).getRefreshableView();
	}

	/** Goods rows of the market's first tab as shown now (the tabs are rebuilt once the preference comes). */
	private static int rows(RecoveryListActivity activity) {
		ListView list = list(activity);
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void listFollowsSavedPreference() throws Exception {
		int userId = newUser("13800000091", "rita");
		for (String[] chosen : new String[][] {{"categoryId", "1"}, {"categoryId", "2"}, {"brandId", "2"}}) {
			JsonObject pref = new JsonObject();
			pref.addProperty("user_id", userId);
			pref.addProperty("qk", chosen[0]);
			pref.addProperty("qv", chosen[1]);
			server.store.table("recoveryPreferences").add(pref);
		}
		recoveryListing("R30010", 1).addProperty("brandId", 2);
		JsonObject seller = new JsonObject();
		seller.addProperty("user_id", userId);
		seller.addProperty("seller_id", 2);
		server.store.table("givenSellers").add(seller);
		signIn(userId, "13800000091");
		RecoveryPrefs.setRecoveryPreference(1);

		int matching = 0;
		for (JsonObject g : server.store.table("recoveryGoods")) {
			matching += g.get("categoryId").getAsInt() <= 2 && g.get("brandId").getAsInt() == 2 ? 1 : 0;
		}
		int expected = matching;

		RecoveryListActivity activity = follow("talbenex://recovery/list", RecoveryListActivity.class);
		GridView sellers = activity.findViewById(R.id.given_seller_grid);
		settle(() -> rows(activity) == expected && sellers.getAdapter() != null);

		assertEquals(1, sellers.getAdapter().getCount());
		assertEquals(expected, rows(activity));
		ListView list = list(activity);
		TextView title = list.getAdapter().getView(list.getHeaderViewsCount() + expected - 1, null, list).findViewById(R.id.title);
		assertEquals("Bexley 腕表", title.getText().toString());
		title = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.title);
		assertEquals("Aurel 经典手袋", title.getText().toString());
	}
}
