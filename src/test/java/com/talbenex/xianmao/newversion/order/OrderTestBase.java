package com.talbenex.xianmao.newversion.order;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.utils.ClickGuard;

import org.junit.Before;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/** Order-area tests: the signed-in buyer (user 1) and the orders the backend stand-in keeps. */
public abstract class OrderTestBase extends HomeTestBase {

	/**
	 * Robolectric restarts the clock for each test in the same JVM, so a tap time the app's
	 * double-tap guard kept from an earlier test would lie in the future: it is cleared.
	 */
	@Before
	public void clearTapGuard() throws Exception {
		Field last = ClickGuard.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0L);
	}

	/** Signs user 1 in and, as the app's login does, loads the user's addresses into the local store. */
	protected static void signInBuyer() throws Exception {
		signIn(1, "13800000001");
		ApiManager.getInstance().getAddressApi().listAddressesByUser(0, null);
		settle(() -> !ApiManager.getInstance().getAddressApi().listAddresses(null).isEmpty());
	}

	protected static JsonObject order(String field, String value) {
		return server.store.find("orders", field, value);
	}

	/** A legacy trade order of goods 1002 from seller 3 to user 1 at address 1, made now, kept by the stand-in. */
	protected static JsonObject tradeOrder(String orderId) {
		JsonObject o = new JsonObject();
		o.addProperty("orderId", orderId);
		o.addProperty("buyer_id", 1);
		o.addProperty("seller_id", 3);
		o.addProperty("total_price", 2600D);
		o.addProperty("actual_pay", 2600D);
		o.addProperty("create_time", new Date().getTime());
		JsonArray goods = new JsonArray();
		goods.add(server.store.find("goods", "goods_id", "1002"));
		o.add("goods_list", goods);
		o.add("address_info", server.store.find("addresses", "address_id", 1));
		server.store.table("tradeOrders").add(o);
		return o;
	}

	/** An order of user 1 in the given v4 status, holding goods 1002; answers its orderSn. */
	protected static JsonObject newOrder(String status, double price) {
		JsonObject o = new JsonObject();
		o.addProperty("buyerId", 1);
		o.addProperty("createtime", now());
		o.addProperty("status", status);
		o.addProperty("originalPrice", price);
		o.addProperty("actualPrice", price);
		o.addProperty("paidPrice", "10".equals(status) ? 0D : price);
		o.addProperty("receiver", "alice");
		o.addProperty("receiverPhone", "13800000001");
		o.addProperty("shippingAddress", "建国路1号");
		server.store.insert("orders", "id", o);
		o.addProperty("orderSn", "SN" + (100000 + o.get("id").getAsInt()));
		JsonObject og = new JsonObject();
		og.add("orderId", o.get("id"));
		og.addProperty("goodsId", "1002");
		og.addProperty("goodsSn", "1002");
		og.addProperty("originalPrice", price);
		og.addProperty("actualPrice", price);
		og.addProperty("delFlag", "0");
		server.store.insert("orderGoods", "id", og);
		return o;
	}

	/** Waits for a dialog holding a confirm button and presses it. */
	protected static void confirmDialog() throws Exception {
		settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tv_confirm).performClick();
	}

	/** The last pay request the server stored (what the app asked to hand to a billing SDK). */
	protected static JsonObject lastPayRequest() {
		java.util.List<JsonObject> all = server.store.table("payRequests");
		return all.get(all.size() - 1);
	}

	/** Taps a view after the app's double-tap guard interval has passed. */
	protected static void tap(View view) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.performClick();
	}

	/** The goods row (orderGoods) of an order made by newOrder. */
	protected static JsonObject goodsOf(JsonObject order) {
		return server.store.find("orderGoods", "orderId", order.get("id").getAsInt());
	}

	/** A return request in the given status for the goods of a new shipped order. */
	protected static JsonObject newReturn(String status) {
		JsonObject og = goodsOf(newOrder("40", 700D));
		JsonObject r = new JsonObject();
		r.add("orderGoodsId", og.get("id"));
		r.addProperty("refundAmount", 700D);
		r.addProperty("refundReason", "1");
		r.addProperty("type", "1");
		r.addProperty("status", status);
		r.addProperty("delFlag", "0");
		r.addProperty("createtime", now());
		server.store.insert("returns", "id", r);
		r.addProperty("sn", "RT" + (100000 + r.get("id").getAsInt()));
		og.addProperty("returnStatus", status);
		return r;
	}

	/** The time as the stand-in writes it: orders and returns made now are within their hold. */
	protected static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	protected static View row(RecyclerView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 1080, 4000);
		return list.getLayoutManager().findViewByPosition(position);
	}
}
