/*
 * Drives the order detail screen over orders that newOrder puts in the server store. The first
 * test pays an order in status "10" twice with Alipay through payNow. The first answer has result
 * 0 and the title stays 待付款. After PayTask is set to answer paid, the second answer has result 2.
 * The title becomes 待发货 only once the store marks the order paid and the activity is paused and
 * resumed. The second test checks a partly paid order's paid price and then the paid-in-full row.
 * results fills only after the test registers on the event bus.
 */
package com.talbenex.xianmao.newversion.order.detail;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.newversion.order.PayTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;

/** The order detail shows an unpaid order; "pay now" (scrolled to on a phone) with Alipay ends unpaid, then paid once the test says so. */
public class OrderDetailActivityTest extends PayTestBase {

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void detailPaysWithAlipayUnpaidThenPaid() throws Exception {
		signIn(1, "13800000001");
		// Registering lets onEvent add each announced pay result to results. PayTestBase
		// unregisters after the test.
		EventBus.getDefault().register(this);
		JsonObject o = newOrder("10", 900D);
		String sn = o.get("orderSn").getAsString();
		Intent start = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("com.talbenex.xianmao.SALE_ID", o.get("id").getAsInt());
		ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, start).setup();
		TextView title = c.get().findViewById(R.id.tv_order_title);
		TextView orderSn = c.get().findViewById(R.id.tv_order_id);
		settle(() -> sn.equals(orderSn.getText().toString()));
		assertEquals("待付款", title.getText().toString());
		assertEquals("alice", ((TextView) c.get().findViewById(R.id.tv_address_user_name)).getText().toString());

		// The second argument is how many answers results must hold before payNow goes on, so it
		// is 1 here and 2 below.
		payNow(c.get(), 1);
		assertEquals(0, results.get(0).getResult());
		assertEquals("10", o.get("status").getAsString());
		assertEquals("待付款", title.getText().toString());

		PayTask.answerPaidForTest(true);
		payNow(c.get(), 2);
		assertEquals(2, results.get(1).getResult());
		server.store.markOrderPaid(sn);
		// Marking the order paid does not change what is already shown. Pausing and resuming makes
		// the detail load the order again, and only then can the title change.
		c.pause().resume();
		settle(() -> "待发货".equals(title.getText().toString()));
		assertEquals("待发货", title.getText().toString());
	}

	/** A partly paid order shows what is paid; once paid in full the paid-price row comes back. */
	@Test
	public void partlyPaidThenPaidShowsPrices() throws Exception {
		signIn(1, "13800000001");
		JsonObject o = newOrder("20", 1000D);
		// newOrder set paidPrice to the full 1000 because the status is not "10". Overriding it
		// gives a partly paid order, and 300.5 should show with two decimals as ¥300.50.
		o.addProperty("paidPrice", 300.5D);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("com.talbenex.xianmao.SALE_ID", o.get("id").getAsInt());
		ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, start).setup();
		TextView title = c.get().findViewById(R.id.tv_order_title);
		settle(() -> "部分付款".equals(title.getText().toString()));
		assertEquals("¥300.50", ((TextView) c.get().findViewById(R.id.tv_yifu_price)).getText().toString());
		server.store.markOrderPaid(o.get("orderSn").getAsString());
		c.pause().resume();
		settle(() -> "待发货".equals(title.getText().toString()));
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.ll_shifu).getVisibility());
		assertEquals("¥1000.00", ((TextView) c.get().findViewById(R.id.tv_shifu_price)).getText().toString());
	}

	/** Taps "pay now", keeps the preselected Alipay and waits for the pay SDK's answer. */
	private void payNow(OrderDetailActivity activity, int answers) throws Exception {
		tap(assertScrollsOnScreen(activity.findViewById(R.id.tv_now_pay)));
		confirmDialog();
		settle(() -> results.size() >= answers);
		JsonObject request = lastPayRequest();
		// Each payNow call checks the same request: payType "0" for the preselected Alipay and an
		// amount of 900, which matches only the first test's order.
		assertEquals("0", request.get("payType").getAsString());
		assertEquals(900D, request.get("amount").getAsDouble(), 0.001);
	}
}
