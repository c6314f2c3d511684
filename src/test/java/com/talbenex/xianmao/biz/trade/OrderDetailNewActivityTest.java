package com.talbenex.xianmao.biz.trade;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.newversion.order.OrderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** F10: a legacy bought order shows its number, state and address; the buyer cancels it while unpaid. */
public class OrderDetailNewActivityTest extends OrderTestBase {

	@Test
	public void showsUnpaidOrderAndCancelsIt() throws Exception {
		signIn(1, "13800000001");
		JsonObject o = tradeOrder("T6001");
		o.addProperty("order_status", 0);
		o.addProperty("pay_status", 0);
		o.addProperty("shipping_status", 0);
		o.addProperty("status_desc", "待付款");

		Intent start = new Intent(RuntimeEnvironment.getApplication(), OrderDetailNewActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID", "T6001");
		OrderDetailNewActivity activity = Robolectric.buildActivity(OrderDetailNewActivity.class, start).setup().get();
		TextView number = activity.findViewById(R.id.number_text);
		settle(() -> "T6001".equals(number.getText().toString()));
		assertEquals("待付款", ((TextView) activity.findViewById(R.id.order_state_text)).getText().toString());
		assertEquals("alice", ((TextView) activity.findViewById(R.id.order_name_text)).getText().toString());

		View cancel = activity.findViewById(R.id.order_cancel);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		settle(() -> o.get("order_status").getAsInt() == 1 && cancel.getVisibility() == View.GONE);
		assertEquals("交易关闭", o.get("status_desc").getAsString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_delete_order).getVisibility());
	}
}
