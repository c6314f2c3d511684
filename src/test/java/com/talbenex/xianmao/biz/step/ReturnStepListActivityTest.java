/*
 * Seeds two return-log entries for order T9001 into the server store, opens ReturnStepListActivity
 * for that order with the extras a caller passes, and checks three things. The list must show both
 * entries with the second row titled by its brief. The refund button must be visible and must
 * start RefundListActivity.
 */
package com.talbenex.xianmao.biz.step;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.newversion.order.OrderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A legacy order's return steps are listed; once refunded, the refund button opens the refund list. */
public class ReturnStepListActivityTest extends OrderTestBase {

	/**
	 * Each call appends one row to repurchaseLogs; brief and message get the same text and
	 * createtime is fixed, so rows differ only by order, actor and text.
	 */
	private static void step(String orderId, int actionUser, String brief) {
		JsonObject l = new JsonObject();
		l.addProperty("orderId", orderId);
		l.addProperty("actionUser", actionUser);
		l.addProperty("brief", brief);
		l.addProperty("message", brief);
		l.addProperty("createtime", "2024-03-01 10:00:00");
		server.store.table("repurchaseLogs").add(l);
	}

	@Test
	public void listsStepsAndOpensRefunds() throws Exception {
		signIn(1, "13800000001");
		step("T9001", 1, "买家申请退货");
		step("T9001", 2, "平台已退款");
		// STEP_TYPE 2 and ORDER_STATE 9 are passed as they stand; the asserts below expect them to
		// yield the step list with the refund button shown.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ReturnStepListActivity.class)
				.putExtra("STEP_TYPE", 2).putExtra("ORDER_ID", "T9001").putExtra("ORDER_STATE", 9);
		ReturnStepListActivity activity = Robolectric.buildActivity(ReturnStepListActivity.class, start).setup().get();
		ListView steps = activity.findViewById(R.id.step_list);
		// The list fills only after the server answers, so the count is awaited before it is
		// asserted; row 1 is the second seeded step.
		settle(() -> steps.getAdapter().getCount() == 2);
		assertEquals(2, steps.getAdapter().getCount());
		assertEquals("平台已退款", ((android.widget.TextView) steps.getAdapter().getView(1, null, steps)
				.findViewById(R.id.send_title)).getText().toString());
		View refund = activity.findViewById(R.id.step_btn_qkqx);
		assertEquals(View.VISIBLE, refund.getVisibility());
		refund.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RefundListActivity.class.getName(), next.getComponent().getClassName());
	}
}
