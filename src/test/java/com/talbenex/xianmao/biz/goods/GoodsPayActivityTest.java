package com.talbenex.xianmao.biz.goods;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.newversion.order.PayTestBase;
import com.talbenex.xianmao.newversion.order.orderlist.OrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F7: legacy checkout of one goods with the stored address, paid by Alipay: unpaid, then paid when the test says so; both end on the order list. */
public class GoodsPayActivityTest extends PayTestBase {

	private GoodsPayActivity buy(String goodsId) throws Exception {
		GoodsBasicInfo goods = new Gson().fromJson(server.store.find("goods", "goods_id", goodsId), GoodsBasicInfo.class);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), GoodsPayActivity.class)
				.putExtra("goods", (Serializable) goods);
		GoodsPayActivity activity = Robolectric.buildActivity(GoodsPayActivity.class, start).setup().get();
		TextView firstWay = activity.findViewById(R.id.current_pay_layout).findViewById(R.id.pay_title);
		settle(() -> "支付宝".equals(firstWay.getText().toString()));
		// the balance comes from user/get_account (user 1 holds 300.00)
		TextView balance = activity.findViewById(R.id.current_pay_layout).findViewById(R.id.pay_available);
		settle(() -> balance.getText().toString().contains("300.00"));
		assertTrue(balance.getText().toString().contains("300.00"));
		tap(activity.findViewById(R.id.pay_all_btn));
		settle(activity::isFinishing);
		return activity;
	}

	@Test
	public void checksOutWithAlipayUnpaidThenPaid() throws Exception {
		signInBuyer();
		EventBus.getDefault().register(this);
		GoodsPayActivity activity = buy("1002");
		List<JsonObject> orders = server.store.table("tradeOrders");
		JsonObject order = orders.get(orders.size() - 1);
		assertEquals(0, order.get("pay_status").getAsInt());
		assertEquals(2600D, order.get("total_price").getAsDouble(), 0.001);
		assertEquals(0, order.get("pay_way").getAsInt());
		assertEquals(0, results.get(0).getResult());
		assertEquals(OrderListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		PayTask.answerPaidForTest(true);
		activity = buy("1003");
		assertEquals(2, results.get(1).getResult());
		assertEquals(OrderListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
