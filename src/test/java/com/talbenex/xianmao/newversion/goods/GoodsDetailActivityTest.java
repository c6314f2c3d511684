/*
 * Opens the goods detail page for a goods id and checks what its bottom bar does: add to cart
 * writes a row for user 1 into the fake server's cart table, a guest is sent to LoginActivity with
 * the table unchanged, 立即购买 starts CreateOrderActivity carrying the goods, and contact on a page
 * whose load failed keeps it open. open and cartRow are shared by the tests; tests that need a
 * signed-in user call signIn before open.
 */
package com.talbenex.xianmao.newversion.goods;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.login.LoginActivity;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.newversion.order.CreateOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The goods detail shows the goods; its bottom bar adds it to the cart, asking a guest to log in first,
 * and on a phone its 立即购买 leads to the order. */
public class GoodsDetailActivityTest extends HomeTestBase {

	/**
	 * Waits until the shop-name text is non-empty, the sign that the goods have been bound, before
	 * handing back the page.
	 */
	private GoodsDetailActivity open(String goodsSn) throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
				.putExtra(AppConstants.ANALYTICS_GOODS_ID_KEY, goodsSn);
		GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, start).setup().get();
		TextView name = activity.findViewById(R.id.tv_shop_name);
		settle(() -> name.getText().length() > 0);
		return activity;
	}

	/**
	 * Matches on user_id "1", the user signIn(1, ...) uses, and the goods id; getAsString lets
	 * numeric or string JSON values both match. Returns null when no row matches.
	 */
	private static JsonObject cartRow(String goodsId) {
		for (JsonObject r : server.store.table("cart")) {
			if ("1".equals(r.get("user_id").getAsString()) && goodsId.equals(r.get("goods_id").getAsString())) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void detailShowsGoodsAndAddToCartStoresIt() throws Exception {
		signIn(1, "13800000001");
		GoodsDetailActivity activity = open("1004");
		assertEquals("Corvin 机械表", ((TextView) activity.findViewById(R.id.tv_shop_name)).getText().toString());
		// Commas are stripped so a grouped price such as ¥15,000.00 compares as ¥15000.00.
		assertEquals("¥15000.00", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString().replace(",", ""));
		activity.findViewById(R.id.btn_add_cart).performClick();
		// The row reaches the server store only after settling, so the wait comes before the
		// assertions.
		settle(() -> cartRow("1004") != null);
		assertNotNull(cartRow("1004"));
		assertEquals("已被加入购物车", ((TextView) activity.findViewById(R.id.goods_detail_add_cart)).getText().toString());
	}

	@Test
	public void guestAddingToCartIsSentToLogin() throws Exception {
		SessionManager.getInstance().logout();
		// Runs the work queued by logout before the page opens, so the page sees a guest.
		shadowOf(Looper.getMainLooper()).idle();
		GoodsDetailActivity activity = open("1001");
		// Row count before the click; the last assertion proves a guest's click added no cart row.
		int rows = server.store.table("cart").size();
		activity.findViewById(R.id.btn_add_cart).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(rows, server.store.table("cart").size());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void buyNowOpensOrderWithTheGoods() throws Exception {
		signIn(1, "13800000001");
		GoodsDetailActivity activity = open("1002");
		tap(assertOnScreen(activity.findViewById(R.id.btn_buy_now)));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CreateOrderActivity.class.getName(), next.getComponent().getClassName());
		// The order screen gets the goods as a parcelable list under BUNDLE_DATA; its first entry
		// must be goods 1002.
		ArrayList<GoodsBasicInfo> goods = next.getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA");
		assertEquals("1002", goods.get(0).getGoods_id());
		assertEquals("Aurel 双肩包", goods.get(0).getGoods_name());
	}

	@Test
	public void contactOnGoodsThatFailedToLoadKeepsThePage() throws Exception {
		signIn(1, "13800000001");
		// Built directly instead of through open, since open waits for a goods name the failed
		// load does not fill; here the wait is for the first toast.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
				.putExtra(AppConstants.ANALYTICS_GOODS_ID_KEY, "9999");
		GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, start).setup().get();
		settle(() -> ShadowToast.getLatestToast() != null);
		activity.findViewById(R.id.goods_detail_contact).performClick();
		// The contact tap must not finish the page; the failure toast stays the latest one.
		assertFalse(activity.isFinishing());
		assertEquals("商品详情加载失败", ShadowToast.getTextOfLatestToast());
	}
}
