/*
 * Opens the part-payment screen for an order made by newOrder and pays through the Alipay SDK's
 * test hooks. open waits until the due amount and the pay-way list show. One test calls it twice,
 * so a second part can be paid after the SDK is switched to answer paid. The other tests check the
 * amount rules: an empty amount is refused, more than the due is refused and the field is reset,
 * and a due left after an earlier part can be paid to the cent. lastPayRequest and results are
 * read to see what each payment sent and how it ended.
 */
package com.talbenex.xianmao.newversion.order.timespay;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.newversion.order.PayTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Paying part of an order: the amount is checked against what is due, then Alipay is asked for that part. */
public class TimesPayActivityTest extends PayTestBase {

	private TimesPayActivity open(JsonObject order) throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), TimesPayActivity.class)
				.putExtra("com.talbenex.xianmao.SALE_ID", order.get("id").getAsInt())
				.putExtra("com.talbenex.xianmao.CA_TYPE", true);
		TimesPayActivity activity = Robolectric.buildActivity(TimesPayActivity.class, start).setup().get();
		TextView due = activity.findViewById(R.id.tv_need_pay_money);
		RecyclerView ways = activity.findViewById(R.id.recycle_view_pay_way);
		// Both conditions must hold: a 1000 order's due shows as ¥1000.00, and at least one pay
		// way exists before confirm is tapped.
		settle(() -> "¥1000.00".equals(due.getText().toString()) && ways.getAdapter().getItemCount() > 0);
		return activity;
	}

	@Test
	public void paysAPartWithAlipayUnpaidThenPaid() throws Exception {
		signInBuyer();
		// The test registers itself with the default EventBus before paying; results.get(0) and
		// get(1) below are read in the order the two payments end.
		EventBus.getDefault().register(this);
		JsonObject order = newOrder("10", 1000D);
		TimesPayActivity activity = open(order);
		((EditText) activity.findViewById(R.id.edit_pay_money)).setText("400");
		activity.findViewById(R.id.tv_confirm_pay).performClick();
		settle(activity::isFinishing);
		assertTrue(activity.isFinishing());
		JsonObject request = lastPayRequest();
		assertEquals(order.get("id").getAsInt(), request.get("orderId").getAsInt());
		assertEquals(400D, request.get("amount").getAsDouble(), 0.001);
		// A part below the 1000 due is sent flagged as partial.
		assertTrue(request.get("partial").getAsBoolean());
		// The order keeps status "10" after the first part, and that payment's result is 0.
		assertEquals("10", order.get("status").getAsString());
		assertEquals(0, results.get(0).getResult());

		// From here on the SDK's test answer is paid, so the second payment of the full 1000 ends
		// with result 2.
		PayTask.answerPaidForTest(true);
		activity = open(order);
		((EditText) activity.findViewById(R.id.edit_pay_money)).setText("1000");
		activity.findViewById(R.id.tv_confirm_pay).performClick();
		settle(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals(2, results.get(1).getResult());
	}

	@Test
	public void amountMustBePositiveAndNotAboveWhatIsDue() throws Exception {
		signInBuyer();
		JsonObject order = newOrder("10", 1000D);
		TimesPayActivity activity = open(order);
		EditText amount = activity.findViewById(R.id.edit_pay_money);
		activity.findViewById(R.id.tv_confirm_pay).performClick();
		// Nothing was typed, so the empty field is refused first.
		assertEquals("支付金额不能小于0", ShadowToast.getTextOfLatestToast());
		amount.setText("1500");
		activity.findViewById(R.id.tv_confirm_pay).performClick();
		assertEquals("金额不能大于需支付金额", ShadowToast.getTextOfLatestToast());
		// After 1500 is refused, the field is reset to the due, written as "1000.0".
		assertEquals("1000.0", amount.getText().toString());
		assertFalse(activity.isFinishing());
	}

	/** What is left of a partly paid order can be paid exactly, to the cent. */
	@Test
	public void paysExactlyWhatIsLeft() throws Exception {
		signInBuyer();
		JsonObject order = newOrder("20", 1000.3D);
		// A total of 1000.3 less 300.1 already paid leaves 700.20 due. In binary doubles 1000.3 −
		// 300.1 need not equal 700.2 exactly, so typing 700.2 checks that the amount comparison
		// does not refuse the exact cent figure.
		order.addProperty("paidPrice", 300.1D);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), TimesPayActivity.class)
				.putExtra("com.talbenex.xianmao.SALE_ID", order.get("id").getAsInt());
		TimesPayActivity activity = Robolectric.buildActivity(TimesPayActivity.class, start).setup().get();
		TextView due = activity.findViewById(R.id.tv_need_pay_money);
		RecyclerView ways = activity.findViewById(R.id.recycle_view_pay_way);
		settle(() -> "¥700.20".equals(due.getText().toString()) && ways.getAdapter().getItemCount() > 0);
		((EditText) activity.findViewById(R.id.edit_pay_money)).setText("700.2");
		activity.findViewById(R.id.tv_confirm_pay).performClick();
		settle(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals(700.2D, lastPayRequest().get("amount").getAsDouble(), 0.001);
	}
}
