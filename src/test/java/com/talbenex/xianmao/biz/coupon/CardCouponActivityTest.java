/*
 * Checks that a redeem code entered on the coupons screen becomes a coupon for the signed-in user.
 * The helpers seed a code row in the test server's "bonusCodes" table, count a user's rows in
 * "bonuses", and read the titles of the rows the list has laid out. The test counts first and then
 * seeds the code, submits it and waits for its title. It then checks the list, a count one higher
 * and the code's used flag. code and couponsOf are also called from ConvertCouponActivityTest.
 */
package com.talbenex.xianmao.biz.coupon;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The coupons tab lists the user's coupons; a redeem code adds one, stored by the server. */
public class CardCouponActivityTest extends HomeTestBase {

	/**
	 * Adds an unused code with a fixed description and a minimum pay of 100, and returns the row
	 * object that was added to the store.
	 */
	static JsonObject code(String code, String name, double amount) {
		JsonObject c = new JsonObject();
		c.addProperty("code", code);
		c.addProperty("used", false);
		c.addProperty("bonus_name", name);
		c.addProperty("description", "全场通用");
		c.addProperty("amount", amount);
		c.addProperty("min_pay_amount", 100);
		server.store.table("bonusCodes").add(c);
		return c;
	}

	/**
	 * Each row must carry a user_id, or getAsInt throws.
	 */
	static int couponsOf(int userId) {
		int n = 0;
		for (JsonObject b : server.store.table("bonuses")) {
			n += b.get("user_id").getAsInt() == userId ? 1 : 0;
		}
		return n;
	}

	/**
	 * Appends each laid-out row's title with a trailing "|", so two rows give "新人券|other|". A row
	 * without a TextView title adds nothing, and rows not yet laid out are missed.
	 */
	private static String texts(RecyclerView list) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View title = list.getChildAt(i).findViewById(R.id.title);
			all.append(title instanceof TextView ? ((TextView) title).getText() + "|" : "");
		}
		return all.toString();
	}

	@Test
	public void redeemCodeAddsCouponToList() throws Exception {
		signIn(1, "13800000001");
		// Counted before redeeming, so the check below is a difference of one, whatever coupons
		// user 1 already holds.
		int before = couponsOf(1);
		code("WELCOME50", "新人券", 50);
		CardCouponActivity activity = Robolectric.buildActivity(CardCouponActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CardCouponActivity.class)).setup().get();
		RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.easy_recycler_view)).getRecyclerView();
		((EditText) activity.findViewById(R.id.coupon_code_edt)).setText("WELCOME50");
		activity.findViewById(R.id.coupon_active).performClick();
		// The redeem goes through the server, so the test waits for the list instead of asserting
		// at once.
		settle(() -> texts(list).contains("新人券"));
		assertTrue(texts(list), texts(list).contains("新人券"));
		assertEquals(before + 1, couponsOf(1));
		assertTrue(server.store.find("bonusCodes", "code", "WELCOME50").get("used").getAsBoolean());
	}
}
