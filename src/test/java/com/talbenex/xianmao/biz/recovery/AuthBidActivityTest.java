package com.talbenex.xianmao.biz.recovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** I6: the seller opens a bidder's bid from the chat card, confirms the authorization, and the bid is stored as authorized. */
public class AuthBidActivityTest extends HomeTestBase {

	@Test
	public void sellerAuthorizesBid() throws Exception {
		JsonObject g = server.store.find("recoveryGoods", "goodsSn", "R10001").deepCopy();
		g.addProperty("goodsSn", "R30005");
		server.store.table("recoveryGoods").add(g);
		JsonObject bid = new JsonObject();
		bid.addProperty("goodsSn", "R30005");
		bid.addProperty("userId", 3);
		bid.addProperty("price", 800);
		server.store.insert("recoveryBids", "id", bid);
		signIn(2, "13800000002");

		RecoveryGoodsVo goods = new Gson().fromJson(g, RecoveryGoodsVo.class);
		AuthBidActivity activity = Robolectric.buildActivity(AuthBidActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AuthBidActivity.class)
						.putExtra("com.talbenex.xianmao.BUNDLE_DATA", goods)
						.putExtra(AppConstants.ANALYTICS_GOODS_ID_KEY, "R30005")
						.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, 3)).setup().get();
		TextView username = activity.findViewById(R.id.username);
		settle(() -> username.getText().length() > 0);
		assertEquals("carol", username.getText().toString());
		assertEquals(activity.getString(R.string.str_yuan_format, "800.0"), ((TextView) activity.findViewById(R.id.bid_price)).getText().toString());
		Button auth = activity.findViewById(R.id.bottom_auth_btn);
		assertTrue(auth.isEnabled());

		auth.performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(activity::isFinishing);

		assertEquals(1, bid.get("isAuth").getAsInt());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
