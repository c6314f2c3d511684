package com.talbenex.xianmao.newversion.order.orderlist;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.newversion.order.OrderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F4: my orders list the user's orders by status; a shipped order's receipt is confirmed from its row. */
public class OrderListActivityTest extends OrderTestBase {

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void listShowsOrdersAndConfirmsReceipt() throws Exception {
		signIn(1, "13800000001");
		JsonObject shipped = newOrder("40", 1200D);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX", 0);
		OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, start).setup().get();
		RecyclerView list = activity.findViewById(R.id.recycle_view_order_list);
		// the title row (back, 我的订单) is at the top, above the status tabs, not under the list
		assertTrue(top(activity.findViewById(R.id.back)) < top(activity.findViewById(R.id.tab_layout)));
		assertEquals(top(activity.findViewById(R.id.back)), top(activity.findViewById(R.id.ab_title)));
		settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
		View first = row(list, 0);
		assertEquals("¥1200.00", ((TextView) first.findViewById(R.id.tv_total_pay_price)).getText().toString());
		first.findViewById(R.id.tv_confirm_goods).performClick();
		confirmDialog();
		settle(() -> "50".equals(shipped.get("status").getAsString()));
		assertEquals("50", shipped.get("status").getAsString());
	}

	private static int top(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at[1];
	}
}
