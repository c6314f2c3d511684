package com.talbenex.xianmao.biz.recovery;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** I2: a recovery listing shows its goods; a bid typed on the price sheet is stored, a zero bid refused. */
public class NewRecoveryGoodsDetailActivityTest extends HomeTestBase {

	private static JsonObject myBid() {
		for (JsonObject b : server.store.table("recoveryBids")) {
			if ("R10001".equals(b.get("goodsSn").getAsString()) && b.get("userId").getAsInt() == 1) {
				return b;
			}
		}
		return null;
	}

	private static Dialog type(NewRecoveryGoodsDetailActivity activity, int... keys) {
		activity.findViewById(R.id.bid_button).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		for (int key : keys) {
			sheet.findViewById(key).performClick();
		}
		sheet.findViewById(R.id.keyboard_sure).performClick();
		return sheet;
	}

	@Test
	public void bidIsStoredAndZeroBidRefused() throws Exception {
		signIn(1, "13800000001");
		NewRecoveryGoodsDetailActivity activity = Robolectric.buildActivity(NewRecoveryGoodsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewRecoveryGoodsDetailActivity.class)
						.putExtra("com.talbenex.xianmao.BUNDLE_ID", "R10001")).setup().get();
		TextView title = activity.findViewById(R.id.goods_title);
		settle(() -> title.getText().length() > 0);
		assertEquals("Aurel 经典手袋", title.getText().toString());

		type(activity, R.id.keyboard_0);
		settle(() -> false);
		assertEquals(activity.getString(R.string.recovery_bid_detail_error_0), ShadowToast.getTextOfLatestToast());
		assertNull(myBid());

		type(activity, R.id.keyboard_5, R.id.keyboard_0, R.id.keyboard_0);
		settle(() -> myBid() != null);
		assertNotNull(myBid());
		assertEquals(500.0, myBid().get("price").getAsDouble(), 0.001);
	}
}
