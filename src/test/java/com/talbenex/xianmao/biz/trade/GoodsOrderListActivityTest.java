package com.talbenex.xianmao.biz.trade;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.newversion.order.OrderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F11: the seller's orders of one goods list; tapping one opens its detail. */
public class GoodsOrderListActivityTest extends OrderTestBase {

	@Test
	public void listsOrdersOfTheGoodsAndOpensOne() throws Exception {
		signIn(3, "13800000003");
		JsonObject o = tradeOrder("T8001");
		o.addProperty("order_status", 0);
		o.addProperty("pay_status", 2);
		o.addProperty("shipping_status", 0);
		o.addProperty("status_desc", "待发货");

		// as GoodsOrderListActivity.start, which "my goods" calls with the goods id
		Intent start = new Intent(RuntimeEnvironment.getApplication(), GoodsOrderListActivity.class)
				.putExtra(AppConstants.ANALYTICS_GOODS_ID_KEY, "1002");
		GoodsOrderListActivity activity = Robolectric.buildActivity(GoodsOrderListActivity.class, start).setup().get();
		PullToRefreshListView list = activity.findViewById(android.R.id.list);
		ListView rows = list.getRefreshableView();
		settle(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals(o.getAsJsonArray("goods_list").get(0).getAsJsonObject().get("goods_name").getAsString(),
				((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("待发货", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());

		rows.performItemClick(null, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
		TextView status = screen.findViewById(R.id.order_detail_status);
		settle(() -> "待发货".equals(status.getText().toString()));
		assertEquals("待发货", status.getText().toString());
		assertTrue(((TextView) screen.findViewById(R.id.order_detail_id)).getText().toString().contains("T8001"));
		assertEquals("alice", ((TextView) screen.findViewById(R.id.order_detail_contact)).getText().toString());
	}
}
