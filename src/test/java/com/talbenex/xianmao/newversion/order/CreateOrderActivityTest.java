package com.talbenex.xianmao.newversion.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.newversion.order.orderlist.OrderListActivity;
import com.talbenex.xianmao.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Create order with the default address, pay by WeChat: unpaid ends on the order list, then paid when the test says so. */
public class CreateOrderActivityTest extends PayTestBase {

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void createsOrderAndPaysByWeChat() throws Exception {
		signInBuyer();
		EventBus.getDefault().register(this);
		CreateOrderActivity screen = buy("1001");
		JsonObject created = lastOrder();
		assertEquals("10", created.get("status").getAsString());
		assertEquals(4200D, created.get("originalPrice").getAsDouble(), 0.001);
		assertEquals("1", lastPayRequest().get("payType").getAsString());
		assertEquals(created.get("id").getAsInt(), lastPayRequest().get("orderId").getAsInt());
		settle(() -> !results.isEmpty());
		assertEquals(0, results.get(0).getResult());
		assertEquals(OrderListActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		WXAPIFactory.answerPaidForTest(true);
		buy("1004");
		// the pay answer reaches the WeChat stand-in after the server stored the request: wait for it
		Intent[] started = new Intent[1];
		settle(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		Intent wechat = started[0];
		assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
		Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup();
		settle(() -> results.size() >= 2);
		assertEquals(2, results.get(1).getResult());
	}

	/** Opens the create-order page as the cart does, picks WeChat and presses pay (on a phone, scrolled down to it). */
	private CreateOrderActivity buy(String goodsId) throws Exception {
		ArrayList<GoodsBasicInfo> goods = new ArrayList<>();
		goods.add(new Gson().fromJson(server.store.find("goods", "goods_id", goodsId), GoodsBasicInfo.class));
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CreateOrderActivity.class)
				.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA", goods);
		CreateOrderActivity activity = Robolectric.buildActivity(CreateOrderActivity.class, start).setup().get();
		TextView receiver = activity.findViewById(R.id.tv_address_user_name);
		RecyclerView ways = activity.findViewById(R.id.recycle_view_pay_way);
		settle(() -> "alice".equals(receiver.getText().toString()) && ways.getAdapter().getItemCount() >= 2);
		// every pay way is laid out in the page's scroll, down to the last
		assertScrollsOnScreen(ways.getLayoutManager().findViewByPosition(ways.getAdapter().getItemCount() - 1));
		int requests = server.store.table("payRequests").size();
		row(ways, 1).performClick();
		tap(assertScrollsOnScreen(activity.findViewById(R.id.pay_all_btn)));
		settle(() -> server.store.table("payRequests").size() > requests);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return activity;
	}

	private static JsonObject lastOrder() {
		List<JsonObject> all = server.store.table("orders");
		return all.get(all.size() - 1);
	}
}
