package com.talbenex.xianmao.biz.trade;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbenex.xianmao.AppTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.goods.adapter.OrderAdapter;
import com.talbenex.xianmao.biz.user.goods.UserSoldActivity;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.newversion.order.OrderTestBase;
import com.talbenex.xianmao.widget.dialog.SendGoodsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seller's orders of one goods list; tapping one opens its detail. The legacy sold
 * list (link talbenex://goods/sold) lists the seller's orders by tab: an unpaid one counts down at
 * its deal price, a tapped one opens its detail, a closed one offers no contact or waybill and is
 * deleted from the menu a long press on it shows, a shipped one's 查看物流 opens the waybill just
 * sent. On a phone the rows are touched with a finger away from their buttons.
 */
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsOrderListActivityTest extends OrderTestBase {

	@Test
	public void listsOrdersOfTheGoodsAndOpensOne() throws Exception {
		signIn(3, "13800000003");
		// tradeOrder supplies the goods list whose first name the row's text1 must show; the
		// status fields are set to the combination shown as 待发货.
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
		// The adapter arrives after the server answers; only this one order belongs to goods 1002.
		settle(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals(o.getAsJsonArray("goods_list").get(0).getAsJsonObject().get("goods_name").getAsString(),
				((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("待发货", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());

		// The tap lands on the status text, away from any button, so the row's click opens the
		// detail screen.
		AppTestBase.tap(assertOnScreen(shown(rows, "待发货")));
		settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The started intent is built into a real OrderDetailActivity to check that it loads the
		// same order.
		OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
		TextView status = screen.findViewById(R.id.order_detail_status);
		settle(() -> "待发货".equals(status.getText().toString()));
		assertEquals("待发货", status.getText().toString());
		assertTrue(((TextView) screen.findViewById(R.id.order_detail_id)).getText().toString().contains("T8001"));
		assertEquals("alice", ((TextView) screen.findViewById(R.id.order_detail_contact)).getText().toString());
	}

	@Test
	public void soldListFromTheLinkDeletesAClosedOrder() throws Exception {
		signIn(3, "13800000003");
		// Three orders on goods 1001: T8100 keeps tradeOrder's defaults and reads 待付款, T8101 is
		// closed and T8102 awaits shipping.
		JsonObject unpaid = soldOrder("T8100");
		unpaid.addProperty("status_desc", "待付款");
		JsonObject closed = soldOrder("T8101");
		closed.addProperty("order_status", 3);
		closed.addProperty("status_desc", "交易关闭");
		JsonObject toShip = soldOrder("T8102");
		toShip.addProperty("pay_status", 2);
		toShip.addProperty("status_desc", "待发货");

		UserSoldActivity activity = follow("talbenex://goods/sold", UserSoldActivity.class);
		// Tab 0 holds all orders and tab 1 holds those awaiting shipping, which is why T8101 must
		// be absent from the second.
		ListView all = soldList(activity, 0);
		ListView shipping = soldList(activity, 1);
		settle(() -> orderIds(all).contains("T8101") && orderIds(shipping).contains("T8102"));
		assertEquals("T8102", orderIds(all).get(0));
		assertTrue(orderIds(all).contains("T8101"));
		assertFalse(orderIds(shipping).contains("T8101"));
		View closedRow = all.getAdapter().getView(orderIds(all).indexOf("T8101"), null, all);
		assertEquals(View.GONE, closedRow.findViewById(R.id.contact_shop).getVisibility());
		assertEquals(View.GONE, closedRow.findViewById(R.id.check_express).getVisibility());
		// the row's countdown runs (a row whose time is up reads 订单已取消 once drawn again)
		all.getAdapter().getView(orderIds(all).indexOf("T8100"), null, all);
		shadowOf(Looper.getMainLooper()).idle();
		View unpaidRow = all.getAdapter().getView(orderIds(all).indexOf("T8100"), null, all);
		assertEquals("待付款", ((TextView) unpaidRow.findViewById(R.id.tv_status)).getText().toString());
		assertEquals("¥4200.0", ((TextView) unpaidRow.findViewById(R.id.price)).getText().toString());
		assertEquals("¥9800.0", ((TextView) unpaidRow.findViewById(R.id.origin_price)).getText().toString());

		// Tapping the 待发货 text among drawn rows opens OrderDetailNewActivity carrying T8102 in
		// BUNDLE_ORDER_ID.
		AppTestBase.tap(assertOnScreen(shown(all, "待发货")));
		settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailNewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("T8102", detail.getStringExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID"));

		// setSelection counts header rows, so they are added to the order index; idling lets the
		// list scroll before the row is checked on screen.
		all.setSelection(all.getHeaderViewsCount() + orderIds(all).indexOf("T8101"));
		shadowOf(Looper.getMainLooper()).idle();
		assertOnScreen(drawnRow(all, "T8101"));
		// A one-second press is a long press, which shows a menu as a child DialogFragment of the
		// all-orders tab; item 0 deletes the order and sets seller_deleted on the stored object.
		AppTestBase.press(assertOnScreen(shown(all, "交易关闭")), Duration.ofSeconds(1));
		Fragment list = fragmentAt(activity, 0);
		DialogFragment menu = (DialogFragment) list.getChildFragmentManager().getFragments().get(0);
		((ListView) menu.getDialog().findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		settle(() -> !orderIds(all).contains("T8101"));
		assertFalse(orderIds(all).contains("T8101"));
		assertTrue(closed.get("seller_deleted").getAsBoolean());
	}

	@Test
	public void soldListShipsAPaidOrderWithItsWaybill() throws Exception {
		signIn(3, "13800000003");
		// The seller needs a sender address: address 1 is copied, given to user 3 with type 1, and
		// inserted as a new address.
		JsonObject sendFrom = server.store.find("addresses", "address_id", 1).deepCopy();
		sendFrom.addProperty("user_id", 3);
		sendFrom.addProperty("type", 1);
		server.store.insert("addresses", "address_id", sendFrom);
		JsonObject paid = soldOrder("T8200");
		paid.addProperty("pay_status", 2);
		paid.addProperty("status_desc", "待发货");

		UserSoldActivity activity = follow("talbenex://goods/sold", UserSoldActivity.class);
		ListView all = soldList(activity, 0);
		settle(() -> orderIds(all).contains("T8200"));
		// The ship button may lie below the screen, so it is scrolled into view before the tap;
		// the courier spinner of SendGoodsDialog fills later, so a non-empty spinner is awaited.
		AppTestBase.tap(assertScrollsOnScreen(drawnRow(all, "T8200").findViewById(R.id.deliver_goods)));
		settle(() -> ShadowDialog.getLatestDialog() instanceof SendGoodsDialog
				&& ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.express_spinner)).getCount() > 0);
		Dialog send = ShadowDialog.getLatestDialog();
		// the first courier (顺丰速运) stands picked; the seller types the waybill number
		((EditText) send.findViewById(R.id.express_num)).setText("SF5550001");
		shadowOf(Looper.getMainLooper()).idle();
		AppTestBase.tap(assertOnScreen(send.findViewById(R.id.express_dialog_confirm)));
		settle(() -> !send.isShowing());
		// Confirming writes a waybill row keyed by order id with the typed number and the first
		// courier, and sets the order's secured_status to 1.
		JsonObject waybill = server.store.find("expresses", "orderId", "T8200");
		assertEquals("SF5550001", waybill.get("trackingNumber").getAsString());
		assertEquals("顺丰速运", waybill.get("courierCompany").getAsString());
		assertEquals(1, paid.get("secured_status").getAsInt());
		View row = drawnRow(all, "T8200");
		// After shipping, the row hides its ship button and reads the status the store now holds.
		assertEquals(View.GONE, row.findViewById(R.id.deliver_goods).getVisibility());
		// the stand-in keeps the status the row now reads, and 查看物流 opens the sent waybill
		assertEquals(((TextView) row.findViewById(R.id.tv_status)).getText().toString(), paid.get("status_desc").getAsString());
		AppTestBase.tap(assertScrollsOnScreen(row.findViewById(R.id.check_express)));
		Intent express = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommonWebViewActivity.class.getName(), express.getComponent().getClassName());
		// The logistics page opens in CommonWebViewActivity with the waybill number as the id
		// query parameter.
		assertTrue(express.getStringExtra("url").contains("?id=SF5550001&"));
	}

	/** The row the list draws for the order. */
	private static View drawnRow(ListView list, String orderId) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// getPositionForView includes header rows, so they are subtracted to get the order
			// index; null when the order's row is not among the drawn children.
			if (list.getPositionForView(list.getChildAt(i)) - list.getHeaderViewsCount() == orderIds(list).indexOf(orderId)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The view of a row the list draws that shows the text. */
	private static View shown(ListView list, String text) {
		ArrayList<View> found = new ArrayList<>();
		// Only drawn children are searched, matching text that contains the given text while
		// ignoring case; get(0) throws when no drawn view shows it.
		list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	/** A legacy order of goods 1001 (the other test counts the orders of goods 1002). */
	private static JsonObject soldOrder(String orderId) {
		// The goods list is replaced with goods 1001 alone, which keeps these orders out of the
		// goods-1002 list.
		JsonObject o = tradeOrder(orderId);
		JsonArray goods = new JsonArray();
		goods.add(server.store.find("goods", "goods_id", "1001"));
		o.add("goods_list", goods);
		return o;
	}

	private static Fragment fragmentAt(UserSoldActivity activity, int tab) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// Tabs are matched by the int in their arguments, not by fragment order; null until
			// that tab's fragment exists.
			if (f.getArguments().getInt("com.talbenex.xianmao.BUNDLE_STATUS") == tab) {
				return f;
			}
		}
		return null;
	}

	private static ListView soldList(UserSoldActivity activity, int tab) throws Exception {
		// A tab's fragment and its view appear only once the pager creates them, so both are
		// awaited before the list is looked up.
		settle(() -> fragmentAt(activity, tab) != null && fragmentAt(activity, tab).getView() != null);
		return ((PullToRefreshListView) fragmentAt(activity, tab).getView().findViewById(R.id.list_sold)).getRefreshableView();
	}

	private static List<String> orderIds(ListView list) {
		List<String> ids = new ArrayList<>();
		// Ids come from the adapter's items rather than drawn rows, so orders scrolled off screen
		// still count; a missing adapter gives an empty list.
		OrderAdapter adapter = (OrderAdapter) list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			ids.add(adapter.getItemAt(i).getOrderId());
		}
		return ids;
	}
}
