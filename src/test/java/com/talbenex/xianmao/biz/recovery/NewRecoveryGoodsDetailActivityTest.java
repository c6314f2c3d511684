/*
 * Opens NewRecoveryGoodsDetailActivity by goodsSn and waits for the title and for the load overlay
 * to go away. Bids are placed by pressing the price sheet's key buttons and read back from the
 * server's recoveryBids table. The tests cover a refused zero bid, a stored and ranked 500 bid,
 * and a fractional bid under a German locale. They also cover an authorized bid that the buy
 * button turns into a GoodsPayActivity start.
 */
package com.talbenex.xianmao.biz.recovery;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.goods.GoodsPayActivity;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A recovery listing shows its goods and the user's bid (none yet); a bid typed on the price sheet is stored and shown (with its fraction on a
 * phone whose language writes a decimal comma), a zero bid refused;
 * on a phone, a bid the seller authorized is bought from the buy button at the bid price. */
public class NewRecoveryGoodsDetailActivityTest extends HomeTestBase {

	/**
	 * Scans every bid for user 1's bid on R10001 and answers null when there is none yet.
	 */
	private static JsonObject myBid() {
		for (JsonObject b : server.store.table("recoveryBids")) {
			if ("R10001".equals(b.get("goodsSn").getAsString()) && b.get("userId").getAsInt() == 1) {
				return b;
			}
		}
		return null;
	}

	/**
	 * Opens the sheet from bid_button, presses the given keys in order, then presses keyboard_sure
	 * to submit.
	 */
	private static Dialog type(NewRecoveryGoodsDetailActivity activity, int... keys) {
		activity.findViewById(R.id.bid_button).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		for (int key : keys) {
			sheet.findViewById(key).performClick();
		}
		sheet.findViewById(R.id.keyboard_sure).performClick();
		return sheet;
	}

	/** The detail of a listing (a copy of R10001) once both the listing and the user's bid have come (the load overlay gone). */
	private static NewRecoveryGoodsDetailActivity open(String goodsSn) throws Exception {
		NewRecoveryGoodsDetailActivity activity = Robolectric.buildActivity(NewRecoveryGoodsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewRecoveryGoodsDetailActivity.class)
						.putExtra("com.talbenex.xianmao.BUNDLE_ID", goodsSn)).setup().get();
		TextView title = activity.findViewById(R.id.goods_title);
		// Either the title or the overlay may be ready first, so the test waits on both.
		settle(() -> title.getText().length() > 0 && activity.findViewById(R.id.empty_layout_parent).getVisibility() == View.GONE);
		// Every listing opened through this helper must carry this title.
		assertEquals("Aurel 经典手袋", title.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.empty_layout_parent).getVisibility());
		return activity;
	}

	private static String bidPrice(NewRecoveryGoodsDetailActivity activity) {
		return ((TextView) activity.findViewById(R.id.bid_price)).getText().toString();
	}

	@Test
	public void bidIsStoredAndZeroBidRefused() throws Exception {
		signIn(1, "13800000001");
		NewRecoveryGoodsDetailActivity activity = open("R10001");
		// Before any bid, the price line shows 0.
		assertEquals(activity.getString(R.string.recovery_bid_price, "0"), bidPrice(activity));

		type(activity, R.id.keyboard_0);
		// No visible change marks the refusal, so the wait simply runs out before the toast and
		// the store are checked.
		settle(() -> false);
		assertEquals(activity.getString(R.string.recovery_bid_detail_error_0), ShadowToast.getTextOfLatestToast());
		assertNull(myBid());

		// The keys 5, 0, 0 enter 500.
		type(activity, R.id.keyboard_5, R.id.keyboard_0, R.id.keyboard_0);
		settle(() -> myBid() != null && bidPrice(activity).equals(activity.getString(R.string.recovery_bid_price, "500")));
		assertNotNull(myBid());
		assertEquals(500.0, myBid().get("price").getAsDouble(), 0.001);
		assertEquals(activity.getString(R.string.recovery_bid_price, "500"), bidPrice(activity));
		// The bid ranks first among the listing's bids.
		assertEquals(activity.getString(R.string.recovery_bid_sort, 1), ((TextView) activity.findViewById(R.id.bid_sort)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.empty_layout_parent).getVisibility());
		// Opened again, the detail shows the stored bid.
		assertEquals(activity.getString(R.string.recovery_bid_price, "500"), bidPrice(open("R10001")));
	}

	@Test
	@Config(qualifiers = "de")
	public void fractionalBidIsStoredOnACommaDecimalPhone() throws Exception {
		signIn(1, "13800000001");
		// A separate listing keeps this bid apart from the bids on R10001.
		recoveryListing("R30051", 1);
		type(open("R30051"), R.id.keyboard_5, R.id.keyboard_0, R.id.keyboard_0, R.id.keyboard_dot, R.id.keyboard_5);
		settle(() -> server.store.find("recoveryBids", "goodsSn", "R30051") != null);
		assertNotNull(server.store.find("recoveryBids", "goodsSn", "R30051"));
		assertEquals(500.5, server.store.find("recoveryBids", "goodsSn", "R30051").get("price").getAsDouble(), 0.001);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void authorizedBidIsBoughtFromTheBuyButton() throws Exception {
		// A new user, so only the bid added below belongs to this buyer.
		int buyer = newUser("13900000371", "ivy");
		signIn(buyer, "13900000371");
		recoveryListing("R37001", 1).addProperty("exprTime", 1800000L);
		JsonObject bid = new JsonObject();
		bid.addProperty("goodsSn", "R37001");
		bid.addProperty("userId", buyer);
		bid.addProperty("price", 2000D);
		// isAuth 1 marks the bid as authorized, which is the case where the buy button leads to
		// payment.
		bid.addProperty("isAuth", 1);
		server.store.insert("recoveryBids", "id", bid);
		NewRecoveryGoodsDetailActivity activity = open("R37001");
		// On the 360×640 dp screen the button has to be scrolled into view, then it is tapped
		// where it is drawn.
		tap(assertScrollsOnScreen(activity.findViewById(R.id.buy_btn)));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsPayActivity.class.getName(), next.getComponent().getClassName());
		GoodsBasicInfo goods = (GoodsBasicInfo) next.getSerializableExtra("goods");
		assertEquals("R37001", goods.getGoods_id());
		// The pay page receives the listing's goods priced at the bid, 2000.
		assertEquals(2000D, goods.getShop_price(), 0.001);
	}
}
