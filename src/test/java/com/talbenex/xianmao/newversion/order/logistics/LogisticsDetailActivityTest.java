/*
 * Gives one order two parcel records in the store's expresses table, then opens the logistics
 * screen for that order. Both parcels should be listed, the second labelled company:number.
 * Tapping the first parcel should open WebActivity on the URL saved under EXPRESS, with the
 * parcel's number and company as query parameters.
 */
package com.talbenex.xianmao.newversion.order.logistics;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.newversion.order.OrderTestBase;
import com.talbenex.xianmao.newversion.web.WebActivity;
import com.talbenex.xianmao.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order shipped in two parcels lists both; a parcel opens its tracking page. */
public class LogisticsDetailActivityTest extends OrderTestBase {

	/**
	 * Each call adds one parcel tied to the order by its id. The test expects the rows in the
	 * order they were added, so SF001 is row 0 and YT002 is row 1.
	 */
	private static void parcel(JsonObject order, String number, String company) {
		JsonObject e = new JsonObject();
		e.add("orderId", order.get("id"));
		e.addProperty("trackingNumber", number);
		e.addProperty("courierCompany", company);
		e.addProperty("createtime", "2024-02-02 09:00:00");
		e.addProperty("newestInfo", "已发出");
		server.store.table("expresses").add(e);
	}

	@Test
	public void listsParcelsAndOpensTracking() throws Exception {
		signIn(1, "13800000001");
		// The tracking URL starts from this saved base, so pointing it at the test server's
		// express path is what lets the later prefix check match.
		SharedPrefs.putString("EXPRESS", server.baseUrl + "express");
		JsonObject order = newOrder("40", 500D);
		parcel(order, "SF001", "顺丰速运");
		parcel(order, "YT002", "圆通速递");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), LogisticsDetailActivity.class)
				.putExtra("com.talbenex.xianmao.SALE_ID", order.get("id").getAsInt());
		LogisticsDetailActivity activity = Robolectric.buildActivity(LogisticsDetailActivity.class, start).setup().get();
		RecyclerView list = activity.findViewById(R.id.reveal_view_logistics);
		// row lays the list out at 1080x4000 before looking up a position, so both rows get views
		// without a real screen.
		settle(() -> list.getAdapter().getItemCount() == 2 && row(list, 1) != null);
		assertEquals("圆通速递:YT002", ((TextView) row(list, 1).findViewById(R.id.tv_logistics_info)).getText().toString());
		row(list, 0).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("com.talbenex.xianmao.GOOD_WEB_URL").startsWith(server.baseUrl + "express?id=SF001&company=顺丰速运"));
	}
}
