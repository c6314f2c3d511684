/*
 * Checks the two pickers used at checkout. The coupon picker gets goods id "1003" in BUNDLE_PARAM
 * with SELECT_GOODS and loads the signed-in user's coupons from the server. A click on the row
 * titled 满减券 finishes with RESULT_OK and returns that Bonus. The card picker lists the
 * CardConsumeVo items handed in through BUNDLE_DATA, with no server rows seeded, and a click
 * returns the card. list and rowWith find rows in the EasyRecyclerView by the text of a child
 * view.
 */
package com.talbenex.xianmao.biz.coupon;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.framework.model.CardConsumeVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** At checkout the user picks one of the coupons the server offers for the goods, or one of the cards handed in. */
public class CouponSelectActivityTest extends HomeTestBase {

	private static RecyclerView list(Activity a) {
		return ((EasyRecyclerView) a.findViewById(R.id.easy_recycler_view)).getRecyclerView();
	}

	/**
	 * Returns the first laid-out row whose view with this id is a TextView reading exactly text,
	 * or null. Rows not laid out are not searched.
	 */
	private static View rowWith(RecyclerView list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View t = list.getChildAt(i).findViewById(id);
			if (t instanceof TextView && text.equals(((TextView) t).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void pickCouponForGoods() throws Exception {
		signIn(3, "13800000003");
		JsonObject b = new JsonObject();
		b.addProperty("bonus_id", "G1");
		b.addProperty("user_id", 3);
		b.addProperty("bonus_name", "满减券");
		b.addProperty("amount", 30);
		b.addProperty("min_pay_amount", 300);
		b.addProperty("status", 0);
		b.addProperty("can_use", 1);
		// The coupon is seeded for user 3, the signed-in user, with a bonus_id to match against
		// the returned Bonus.
		server.store.table("bonuses").add(b);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponSelectActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_PARAM", new ArrayList<>(Arrays.asList("1003")))
				.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", CouponSelectType.SELECT_GOODS.getValue());
		CouponSelectActivity activity = Robolectric.buildActivity(CouponSelectActivity.class, intent).setup().get();
		assertEquals("选择优惠券", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
		// The rows come from the server, so the test waits for the seeded coupon's row. The click
		// then goes to the row itself, not to its title.
		settle(() -> rowWith(list(activity), R.id.title, "满减券") != null);
		rowWith(list(activity), R.id.title, "满减券").performClick();
		// The result is read right after the click, so selecting sets it synchronously.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Bonus picked = shadowOf(activity).getResultIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
		assertEquals("G1", picked.getBonus_id());
	}

	@Test
	public void pickCardHandedIn() throws Exception {
		signIn(1, "13800000001");
		// The card is parsed by Gson from JSON with the server's field names. Its cardPic has a
		// width and height but no pic_url.
		CardConsumeVo card = new Gson().fromJson("{\"userId\":1,\"cardType\":2,\"cardName\":\"礼品卡\",\"cardMoney\":80,"
				+ "\"cardCanPayMoney\":80,\"cardPic\":{\"width\":600,\"height\":300}}", CardConsumeVo.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumeSelectActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", CouponSelectType.SELECT_GOODS.getValue())
				.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA", new ArrayList<>(Arrays.asList(card)));
		ConsumeSelectActivity activity = Robolectric.buildActivity(ConsumeSelectActivity.class, intent).setup().get();
		settle(() -> list(activity).getChildCount() > 0);
		list(activity).getChildAt(0).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		CardConsumeVo picked = shadowOf(activity).getResultIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
		// cardType 2 identifies the returned card as the one handed in.
		assertEquals(2, picked.getCardType());
	}
}
