/*
 * Drives the store pay page through Robolectric against the test server. A signed-in user types an
 * amount, and the page loads two pay ways and the best coupon from the storeBonuses rows seeded
 * beforehand. Confirming adds a row to storePayRequests and closes the page. PayTask's test answer
 * decides whether the unpaid or the paid path follows, and it is reset after each test.
 */
package com.talbenex.xianmao.biz.pay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.newversion.order.OrderTestBase;
import com.talbenex.xianmao.newversion.order.orderlist.OrderListActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Paying a store by its QR code: the amount less the best coupon goes to Alipay; unpaid ends on the order list, paid on the success page. */
public class AlonePayActivityTest extends OrderTestBase {

	/**
	 * Runs after every test, so a paid answer set by one test never carries into the next; the
	 * first payment in paysStoreWithCouponUnpaidThenPaid expects an unpaid answer.
	 */
	@After
	public void unpaid() {
		PayTask.answerPaidForTest(false);
	}

	/** Opens the store pay page as the QR-code action does, types the amount and confirms. */
	private AlonePayActivity pay(String amount) throws Exception {
		// storeId 7 is the value the request's store_id is later checked against.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AlonePayActivity.class)
				.putExtra("payTitle", "Aurel 旗舰店").putExtra("storeId", 7).putExtra("payType", 1);
		AlonePayActivity activity = Robolectric.buildActivity(AlonePayActivity.class, start).setup().get();
		ListView ways = activity.findViewById(R.id.pay_way_list);
		// Waiting for both pay ways means the page's own loading has finished before the amount is
		// typed.
		settle(() -> ways.getAdapter() != null && ways.getAdapter().getCount() == 2);
		((EditText) activity.findViewById(R.id.all_price)).setText(amount);
		TextView coupon = activity.findViewById(R.id.coupon_info);
		// Confirming only after the 50 off shows keeps the request from going out at the full
		// amount; this holds only when the caller has seeded a 50-off coupon that the amount
		// qualifies for.
		settle(() -> "-￥50.0".equals(coupon.getText().toString()));
		// Counted before the click, so the wait below sees this call's request even when an
		// earlier pay already left rows in the table.
		int requests = server.store.table("storePayRequests").size();
		activity.findViewById(R.id.confirm_btn).performClick();
		// The wait needs both the stored request and the closing page, so the caller can read the
		// next started activity at once.
		settle(() -> server.store.table("storePayRequests").size() > requests && activity.isFinishing());
		return activity;
	}

	/** Pasting a number past the cap into the empty amount field drops digits until it fits, without a crash. */
	@Test
	public void pastedOverlongAmountIsCutToTheCap() throws Exception {
		// Uses the same start as pay() but does not wait for pay ways or coupons, because only the
		// amount field's length rule is checked.
		signIn(1, "13800000001");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AlonePayActivity.class)
				.putExtra("payTitle", "Aurel 旗舰店").putExtra("storeId", 7).putExtra("payType", 1);
		AlonePayActivity activity = Robolectric.buildActivity(AlonePayActivity.class, start).setup().get();
		EditText amount = activity.findViewById(R.id.all_price);
		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText("amount", "12345678901"));
		amount.requestFocus();
		// Pastes through the field's context-menu action, so the length rule runs on inserted text
		// as well as typed text.
		amount.onTextContextMenuItem(android.R.id.paste);
		// The 11 pasted digits become the first 9; the two past the cap are dropped from the end.
		assertEquals("123456789", amount.getText().toString());
	}

	@Test
	public void couponGoneFromTheListNoLongerLowersThePrice() throws Exception {
		signIn(1, "13800000001");
		// B8 takes 50 off from 300, which both 500 and 400 reach, so only removing it can explain
		// the coupon going away.
		JsonObject bonus = new JsonObject();
		bonus.addProperty("bonus_id", "B8");
		bonus.addProperty("user_id", 1);
		bonus.addProperty("amount", 50D);
		bonus.addProperty("min_pay_amount", 300D);
		server.store.table("storeBonuses").add(bonus);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AlonePayActivity.class)
				.putExtra("payTitle", "Aurel 旗舰店").putExtra("storeId", 7).putExtra("payType", 1);
		AlonePayActivity activity = Robolectric.buildActivity(AlonePayActivity.class, start).setup().get();
		EditText amount = activity.findViewById(R.id.all_price);
		amount.setText("500");
		TextView coupon = activity.findViewById(R.id.coupon_info);
		settle(() -> "-￥50.0".equals(coupon.getText().toString()));

		// The row is removed from the server's table before retyping, so the lookup for 400 finds
		// nothing; the page must not keep the 50 it showed for 500.
		server.store.table("storeBonuses").remove(bonus);
		amount.setText("400");
		TextView none = activity.findViewById(R.id.coupon_compute);
		settle(() -> none.isShown() && activity.getString(R.string.alone_pay_coupon_null).equals(none.getText().toString()));

		// Without a discount the confirm button shows the typed 400 in full, formatted as 400.0.
		assertEquals(activity.getString(R.string.alone_pay_confirm_price, "400.0"),
				((TextView) activity.findViewById(R.id.confirm_btn)).getText().toString());
	}

	@Test
	public void paysStoreWithCouponUnpaidThenPaid() throws Exception {
		signIn(1, "13800000001");
		// B7 is the only coupon seeded: 50 off a payment of at least 300, so 500 qualifies and the
		// request carries 500 − 50 = 450.
		JsonObject bonus = new JsonObject();
		bonus.addProperty("bonus_id", "B7");
		bonus.addProperty("user_id", 1);
		bonus.addProperty("amount", 50D);
		bonus.addProperty("min_pay_amount", 300D);
		server.store.table("storeBonuses").add(bonus);

		AlonePayActivity activity = pay("500");
		// Index 0 is the request from the first, unpaid payment below.
		JsonObject request = server.store.table("storePayRequests").get(0);
		assertEquals("7", request.get("store_id").getAsString());
		assertEquals("B7", request.get("bonus_id").getAsString());
		assertEquals(450D, request.get("amount").getAsDouble(), 0.001);
		assertEquals(OrderListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// From here PayTask reports success, so the second payment of the same 500 opens the
		// success page instead.
		PayTask.answerPaidForTest(true);
		activity = pay("500");
		assertEquals(AlonePaySuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
