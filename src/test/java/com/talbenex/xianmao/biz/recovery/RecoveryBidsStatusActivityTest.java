/*
 * Checks the seller's bid status page for a listing that has two bids. The helpers write a listing
 * owned by user 2 and two bids straight into the test server's store before the page is opened, so
 * the rows already exist when the page loads. The test then signs in as the seller and follows the
 * page's link. It checks that the higher bid fills the header layout and that the lower bid is the
 * one list row.
 */
package com.talbenex.xianmao.biz.recovery;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The seller's bid status page shows the listing's highest bid on top and the other bids below it. */
public class RecoveryBidsStatusActivityTest extends HomeTestBase {

	/**
	 * Adds one bid row to the recoveryBids table, recording the listing number, the bidder and the
	 * price.
	 */
	static void bid(String goodsSn, int userId, double price) {
		JsonObject b = new JsonObject();
		b.addProperty("goodsSn", goodsSn);
		b.addProperty("userId", userId);
		b.addProperty("price", price);
		server.store.insert("recoveryBids", "id", b);
	}

	/** A listing of the seller's own, a copy of the seeded R10001 under a new number. */
	static void listing(String goodsSn, int sellerId) {
		// The copy is a Gson deep copy, so setting the new number and seller does not change the
		// seeded R10001 row that other lookups still find.
		JsonObject g = server.store.find("recoveryGoods", "goodsSn", "R10001").deepCopy();
		g.addProperty("goodsSn", goodsSn);
		g.addProperty("sellerId", sellerId);
		server.store.table("recoveryGoods").add(g);
	}

	@Test
	public void highestBidOnTopOthersListed() throws Exception {
		// Seller 2 owns R30001. The 620 bid from user 3 beats the 500 bid from user 1, so 620 goes
		// to the header and 500 stays in the list.
		listing("R30001", 2);
		bid("R30001", 1, 500);
		bid("R30001", 3, 620);
		signIn(2, "13800000002");

		RecoveryBidsStatusActivity activity = follow("talbenex://recovery/bid_page?goods_sn=R30001", RecoveryBidsStatusActivity.class);
		ListView list = ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView();
		// Waits until exactly one data row is left once header and footer views are subtracted:
		// two bids, one of them shown in the header.
		settle(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		// the loading dialog is gone with the bids shown
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

		// The title comes from the copied R10001 row.
		assertEquals("Aurel 经典手袋", ((TextView) activity.findViewById(R.id.goods_title)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.highest_bid_layout).getVisibility());
		assertEquals("carol", ((TextView) activity.findViewById(R.id.username)).getText().toString());
		assertEquals(activity.getString(R.string.str_yuan_format, "620.0"), ((TextView) activity.findViewById(R.id.highest_price)).getText().toString());
		// The first data row sits right after the header views, so its adapter position is the
		// header count.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("alice", ((TextView) row.findViewById(R.id.username)).getText().toString());
		assertEquals(activity.getString(R.string.str_yuan_format, "500.0"), ((TextView) row.findViewById(R.id.price)).getText().toString());
		assertEquals(activity.getString(R.string.recovery_bid_num, 1), ((TextView) row.findViewById(R.id.recovery_num)).getText().toString());
	}
}
