/*
 * Seeds a recovery listing and an 800 bid from user 3, then opens AuthBidActivity as user 2. The
 * extras carry the goods, their goodsSn and the bidder's id. The test confirms the authorize
 * dialog. The server then either marks the bid row with isAuth 1, and the page finishes with
 * RESULT_OK, or it answers with a closed-listing toast and leaves the page open.
 */
package com.talbenex.xianmao.biz.recovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The seller opens a bidder's bid from the chat card and confirms the authorization: stored as authorized, or refused once the listing is closed. */
public class AuthBidActivityTest extends HomeTestBase {

	private static JsonObject bid(String goodsSn) {
		JsonObject bid = new JsonObject();
		bid.addProperty("goodsSn", goodsSn);
		bid.addProperty("userId", 3);
		bid.addProperty("price", 800);
		// Returns the inserted row; the tests later read isAuth from it, so it must be the same
		// object the server updates.
		return server.store.insert("recoveryBids", "id", bid);
	}

	/** The page the chat's auth-bid card opens for the seller, showing carol's bid once loaded. */
	private static AuthBidActivity open(JsonObject g) throws Exception {
		signIn(2, "13800000002");
		String goodsSn = g.get("goodsSn").getAsString();
		// The goods are parsed from the store's JSON into RecoveryGoodsVo, and the user-id extra 3
		// names the bidder whose bid the page shows.
		AuthBidActivity activity = Robolectric.buildActivity(AuthBidActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AuthBidActivity.class)
						.putExtra("com.talbenex.xianmao.BUNDLE_DATA", new Gson().fromJson(g, RecoveryGoodsVo.class))
						.putExtra(AppConstants.ANALYTICS_GOODS_ID_KEY, goodsSn)
						.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, 3)).setup().get();
		TextView username = activity.findViewById(R.id.username);
		// The bidder's name is empty until the bid loads.
		settle(() -> username.getText().length() > 0);
		assertEquals("carol", username.getText().toString());
		return activity;
	}

	private static void confirm(AuthBidActivity activity) {
		activity.findViewById(R.id.bottom_auth_btn).performClick();
		// The button only opens the confirm dialog; the dialog's positive button sends the
		// authorization.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void sellerAuthorizesBid() throws Exception {
		JsonObject bid = bid(recoveryListing("R30005", 1).get("goodsSn").getAsString());
		AuthBidActivity activity = open(server.store.find("recoveryGoods", "goodsSn", "R30005"));
		// The bid, stored as the integer 800, is shown with one decimal as 800.0.
		assertEquals(activity.getString(R.string.str_yuan_format, "800.0"), ((TextView) activity.findViewById(R.id.bid_price)).getText().toString());
		assertTrue(activity.findViewById(R.id.bottom_auth_btn).isEnabled());

		confirm(activity);
		settle(activity::isFinishing);

		assertEquals(1, bid.get("isAuth").getAsInt());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void closedListingRefusesAuthorization() throws Exception {
		// R30006 is created with 3 where R30005 has 1, and on this listing the server refuses the
		// authorization.
		JsonObject bid = bid(recoveryListing("R30006", 3).get("goodsSn").getAsString());
		AuthBidActivity activity = open(server.store.find("recoveryGoods", "goodsSn", "R30006"));

		confirm(activity);
		settle(() -> "该商品已停止报价".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("该商品已停止报价", ShadowToast.getTextOfLatestToast());
		// The bid row never gains isAuth, the page stays open and the button stays enabled, so the
		// seller can try again.
		assertFalse(bid.has("isAuth"));
		assertFalse(activity.isFinishing());
		assertTrue(activity.findViewById(R.id.bottom_auth_btn).isEnabled());
	}
}
