/*
 * Seeds three consignment rows: two for a fresh user and one for user 2. It then reaches the
 * consignment list from the sell tab of the main activity on a phone-sized screen. The page with
 * default index 0 must show only the user's two rows, newest first, with readable status words.
 * Tapping a row's name must start the detail screen with that row's id.
 */
package com.talbenex.xianmao.newversion.sale.publish;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.newversion.sale.SaleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My consignments, reached from the sell tab on a phone, list the caller's own consignments only, each with its status word
 *  drawn readable, and a row opens its consignment. */
public class SalePublishListActivityTest extends HomeTestBase {

	/**
	 * Each row gets the category as both its name and its categoryName, plus a fixed price and one
	 * picture on the test server; the new id is returned.
	 */
	private static int consignment(int userId, String status, String category) {
		JsonObject con = new JsonObject();
		con.addProperty("userId", userId);
		con.addProperty("status", status);
		con.addProperty("expectPrice", 1200.0);
		con.addProperty("conName", category);
		con.addProperty("createtime", "2026-12-01 10:00:00");
		con.addProperty("brandId", 1);
		con.addProperty("categoryName", category);
		con.addProperty("imagesJson", "[{\"pic_url\":\"" + server.baseUrl + "img/con-1.png\"}]");
		return server.store.insert("consignments", "id", con).get("id").getAsInt();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void listShowsOwnConsignments() throws Exception {
		// A new user is made, so the list holds only the rows created here.
		int me = newUser("13900000141", "hana");
		signIn(me, "13900000141");
		int mine = consignment(me, "30", "手提包");
		consignment(2, "30", "项链");
		// This row is inserted after mine, so it comes first in the newest-first list.
		consignment(me, "140", "手提包");
		MainTabNewActivity host = Robolectric.setupActivity(MainTabNewActivity.class);
		View sale = openTab(host, 2, SaleFragment.class);
		tap(assertOnScreen(sale.findViewById(R.id.tv_my_sale)));
		SalePublishListActivity activity = Robolectric.buildActivity(SalePublishListActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		RecyclerView list = null;
		// Pages are told apart by the default index in their arguments, and the page with index 0
		// is the one read.
		for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
			if (page.getArguments().getInt("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX") == 0) {
				list = page.getView().findViewById(R.id.recycle_view_sale_list);
			}
		}
		RecyclerView all = list;
		// the two rows (newest first), once a load-more row the short first page may bring has gone and the list is laid out again
		settle(() -> all.getChildCount() == 2 && all.getAdapter().getItemCount() == 2 && !all.hasPendingAdapterUpdates());
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("鉴定未通过", readable(list.getChildAt(0).findViewById(R.id.tv_sale_status)));
		assertEquals("待寄送", readable(list.getChildAt(1).findViewById(R.id.tv_sale_status)));
		assertEquals("奥瑞尔手提包", ((TextView) assertOnScreen(list.getChildAt(1).findViewById(R.id.shop_name))).getText().toString());
		tap(list.getChildAt(1).findViewById(R.id.shop_name));
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(SaleGoodsDetailActivity.class.getName(), open.getComponent().getClassName());
		// Row 1 is the status "30" row, so the started intent must carry its id.
		assertEquals(mine, open.getIntExtra("com.talbenex.xianmao.SALE_ID", 0));
	}
}
