/*
 * Runs the order list screen over orders that newOrder puts in the server store, and each test
 * opens it on its first tab. One test checks that the title row sits above the status tabs, then
 * confirms receipt of a "40" order, which becomes "50". One taps the fifth tab and finds a "50"
 * order there as 已完成. One adds a second goods row to an order and checks that both goods show in
 * its card. One cancels a "10" order, which becomes "60" and 已关闭 with an empty to-pay label.
 */
package com.talbenex.xianmao.newversion.order.orderlist;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.AppTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.newversion.order.OrderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My orders list the user's orders by status (a received one under 已完成), each row with all its goods on a phone; a shipped order's receipt is confirmed from its row, an unpaid one is cancelled from its row. */
public class OrderListActivityTest extends OrderTestBase {

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void listShowsOrdersAndConfirmsReceipt() throws Exception {
		signIn(1, "13800000001");
		JsonObject shipped = newOrder("40", 1200D);
		OrderListActivity activity = openOrderList();
		RecyclerView list = activity.findViewById(R.id.recycle_view_order_list);
		// the title row (back, 我的订单) is at the top, above the status tabs, not under the list
		assertTrue(top(activity.findViewById(R.id.back)) < top(activity.findViewById(R.id.tab_layout)));
		// The back button and the title share one row, so their tops in the window must be equal.
		assertEquals(top(activity.findViewById(R.id.back)), top(activity.findViewById(R.id.ab_title)));
		settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
		View first = row(list, 0);
		assertEquals("¥1200.00", ((TextView) first.findViewById(R.id.tv_total_pay_price)).getText().toString());
		first.findViewById(R.id.tv_confirm_goods).performClick();
		confirmDialog();
		settle(() -> "50".equals(shipped.get("status").getAsString()));
		assertEquals("50", shipped.get("status").getAsString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void completedTabListsAReceivedOrder() throws Exception {
		signIn(1, "13800000001");
		newOrder("50", 1900D);
		OrderListActivity activity = openOrderList();
		// The tab strip's first child holds one view per tab, so child 4 is the fifth tab.
		View done = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(4);
		AppTestBase.tap(assertOnScreen(done));
		ViewPager pager = activity.findViewById(R.id.view_pager);
		View screen = activity.getWindow().getDecorView();
		RecyclerView[] list = new RecyclerView[1];
		// The pager has reached the fifth page when its scrollX equals four page widths. list is a
		// one-element array so the condition can keep the list it found for the asserts after it.
		settleDrawing(screen, () -> pager.getScrollX() == 4 * pager.getWidth()
				&& (list[0] = listAt(activity, 4)) != null && list[0].getChildCount() > 0);
		assertTrue(list[0].getChildCount() > 0);
		View row = list[0].getChildAt(0);
		assertEquals("已完成", ((TextView) assertOnScreen(row.findViewById(R.id.tv_order_status))).getText().toString());
		assertEquals("¥1900.00", ((TextView) assertOnScreen(row.findViewById(R.id.tv_total_pay_price))).getText().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void rowShowsEachGoodsOfAnOrder() throws Exception {
		signIn(1, "13800000001");
		// deepCopy makes a second goods row of the same order. Removing id lets insert give the
		// copy its own id, and goodsId 1001 makes it different goods.
		JsonObject second = goodsOf(newOrder("30", 3300D)).deepCopy();
		second.remove("id");
		second.addProperty("goodsId", "1001");
		second.addProperty("goodsSn", "1001");
		server.store.insert("orderGoods", "id", second);
		OrderListActivity activity = openOrderList();
		RecyclerView list = activity.findViewById(R.id.recycle_view_order_list);
		settleDrawing(activity.getWindow().getDecorView(), () -> list.getChildCount() > 0);
		RecyclerView goods = list.getChildAt(0).findViewById(R.id.recycle_view_order_goods);
		// ids follows the order the goods rows were inserted, which is the order the card is
		// expected to show them in.
		String[] ids = {"1002", "1001"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(server.store.find("goods", "goods_id", ids[i]).get("goods_name").getAsString(),
					((TextView) assertOnScreen(goods.getChildAt(i).findViewById(R.id.tv_goods_name))).getText().toString());
			assertOnScreen(goods.getChildAt(i).findViewById(R.id.tv_goods_price));
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void cancelledOrderRowNoLongerSaysToPay() throws Exception {
		signIn(1, "13800000001");
		JsonObject unpaid = newOrder("10", 800D);
		OrderListActivity activity = openOrderList();
		RecyclerView list = activity.findViewById(R.id.recycle_view_order_list);
		settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
		assertEquals("待付", ((TextView) row(list, 0).findViewById(R.id.tv_total_pay)).getText().toString());
		// This tap idles the main looper for a second first, so the double-tap guard lets the
		// click through.
		tap(row(list, 0).findViewById(R.id.tv_cancel_order));
		confirmDialog();
		// Both the stored status and the status shown in the same card must change before the
		// to-pay label is checked.
		settle(() -> "60".equals(unpaid.get("status").getAsString())
				&& "已关闭".equals(((TextView) row(list, 0).findViewById(R.id.tv_order_status)).getText().toString()));
		assertEquals("60", unpaid.get("status").getAsString());
		// the same card now holds the cancelled order: its total is no longer labelled as still to pay
		assertEquals("", ((TextView) row(list, 0).findViewById(R.id.tv_total_pay)).getText().toString());
	}

	/** My orders, opened on its first tab as OrderListActivity.start(context, 0) opens it. */
	private static OrderListActivity openOrderList() {
		// Index 0 under BUNDLE_DEFAULT_INDEX selects the first tab.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX", 0);
		return Robolectric.buildActivity(OrderListActivity.class, start).setup().get();
	}

	/** The order list of the tab at the index, once its page is made. */
	private static RecyclerView listAt(OrderListActivity activity, int index) {
		// Only a fragment whose index argument matches and whose view exists counts. A page the
		// pager has not yet made gives null, which keeps the caller's condition false.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f.getArguments().getInt("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX") == index && f.getView() != null) {
				return f.getView().findViewById(R.id.recycle_view_order_list);
			}
		}
		return null;
	}

	private static int top(View view) {
		int[] at = new int[2];
		// getLocationInWindow fills x and then y, so at[1] is the view's top relative to the
		// window.
		view.getLocationInWindow(at);
		return at[1];
	}
}
