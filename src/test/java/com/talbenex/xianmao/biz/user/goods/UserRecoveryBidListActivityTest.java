package com.talbenex.xianmao.biz.user.goods;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.swipeRefreshLayout.SwipeRefreshAdapterViewBase;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.recovery.RecoveryListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** I7: "my bids", opened from the recovery market, lists the user's bids, newest first, each with its listing, the user's price and the bid's state. */
public class UserRecoveryBidListActivityTest extends HomeTestBase {

	private static void listing(String goodsSn, int status) {
		JsonObject g = server.store.find("recoveryGoods", "goodsSn", "R10001").deepCopy();
		g.addProperty("goodsSn", goodsSn);
		g.addProperty("status", status);
		server.store.table("recoveryGoods").add(g);
	}

	private static void bid(String goodsSn, int userId, double price) {
		JsonObject b = new JsonObject();
		b.addProperty("goodsSn", goodsSn);
		b.addProperty("userId", userId);
		b.addProperty("price", price);
		server.store.insert("recoveryBids", "id", b);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void myBidsListedWithTheirState() throws Exception {
		JsonObject user = new JsonObject();
		user.addProperty("phone", "13800000093");
		user.addProperty("username", "tina");
		int userId = server.store.insert("users", "user_id", user).get("user_id").getAsInt();
		listing("R30002", 1);
		listing("R30003", 3);
		bid("R30002", 3, 300);
		bid("R30002", userId, 450);
		bid("R30003", userId, 700);
		signIn(userId, "13800000093");

		RecoveryListActivity market = follow("talbenex://recovery/list", RecoveryListActivity.class);
		market.findViewById(R.id.mine_bid).performClick();
		Intent mine = shadowOf(market).getNextStartedActivity();
		assertEquals(UserRecoveryBidListActivity.class.getName(), mine.getComponent().getClassName());
		UserRecoveryBidListActivity activity = Robolectric.buildActivity(UserRecoveryBidListActivity.class, mine).setup().get();
		ListView list = (ListView) ((SwipeRefreshAdapterViewBase) activity.findViewById(android.R.id.list)).getRefreshableView();
		settle(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		String[] states = activity.getResources().getStringArray(R.array.user_recovery_bid_tab_array);
		View closed = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(states[3], text(closed, R.id.status));
		View open = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals("Aurel/奥瑞尔-箱包", text(open, R.id.title));
		assertEquals(activity.getString(R.string.user_recovery_bid_num, 2), text(open, R.id.bid_num));
		assertEquals(states[1], text(open, R.id.status));
		assertEquals(activity.getString(R.string.user_recovery_bid_price, "450"), text(open, R.id.price));
	}
}
