/*
 * Covers two purchase paths that both end on the order list. The buy helper sends a stored goods
 * to the pay screen, waits until Alipay is shown as the payment method and the account balance has
 * loaded, then pays. The recovery test seeds an authorized bid, a coupon and a consume card, buys
 * through the listing's buy button and follows the new order into the order list. It then reopens
 * the listing through listing to check that the buy button now leads to payment. Orders are read
 * back from the store's tradeOrders table, newest last.
 */
package com.talbenex.xianmao.biz.goods;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.recovery.NewRecoveryGoodsDetailActivity;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.newversion.order.PayTestBase;
import com.talbenex.xianmao.newversion.order.orderlist.OrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.Duration;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Legacy checkout of one goods with the stored address, paid by Alipay: unpaid, then paid when
 * the test says so; both end on the order list. A recovery listing whose seller authorized the
 * buyer's bid is bought from its buy button, with an appraisal method picked, the coupon and the
 * consume card taken off: an unpaid order of what is left, which the buyer finds in his orders and
 * which the listing then leads to instead of a second buy.
 */
public class GoodsPayActivityTest extends PayTestBase {

	private GoodsPayActivity buy(String goodsId) throws Exception {
		// The goods row is turned into a GoodsBasicInfo with Gson so the pay screen gets the same
		// Serializable extra it expects from its callers.
		GoodsBasicInfo goods = new Gson().fromJson(server.store.find("goods", "goods_id", goodsId), GoodsBasicInfo.class);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), GoodsPayActivity.class)
				.putExtra("goods", (Serializable) goods);
		GoodsPayActivity activity = Robolectric.buildActivity(GoodsPayActivity.class, start).setup().get();
		TextView firstWay = activity.findViewById(R.id.current_pay_layout).findViewById(R.id.pay_title);
		// Paying before the payment ways load could use no method, so the helper waits for Alipay
		// to be the current one.
		settle(() -> "支付宝".equals(firstWay.getText().toString()));
		// the balance comes from user/get_account (user 1 holds 300.00)
		TextView balance = activity.findViewById(R.id.current_pay_layout).findViewById(R.id.pay_available);
		settle(() -> balance.getText().toString().contains("300.00"));
		assertTrue(balance.getText().toString().contains("300.00"));
		// Waiting for isFinishing ensures the order request has returned before the caller reads
		// the store.
		tap(activity.findViewById(R.id.pay_all_btn));
		settle(activity::isFinishing);
		return activity;
	}

	@Test
	public void checksOutWithAlipayUnpaidThenPaid() throws Exception {
		signInBuyer();
		// Results are read in purchase order afterwards: index 0 belongs to the first checkout and
		// index 1 to the second.
		EventBus.getDefault().register(this);
		GoodsPayActivity activity = buy("1002");
		List<JsonObject> orders = server.store.table("tradeOrders");
		// New orders are added at the end of the table, so the last row belongs to this purchase.
		JsonObject order = orders.get(orders.size() - 1);
		// pay_status 0 and result 0 mean the payment was not completed, since PayTask has not been
		// told to answer paid yet.
		assertEquals(0, order.get("pay_status").getAsInt());
		assertEquals(2600D, order.get("total_price").getAsDouble(), 0.001);
		assertEquals(0, order.get("pay_way").getAsInt());
		assertEquals(0, results.get(0).getResult());
		assertEquals(OrderListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// From here PayTask answers paid, so the second purchase reports result 2 and goes to the
		// order list as well.
		PayTask.answerPaidForTest(true);
		activity = buy("1003");
		assertEquals(2, results.get(1).getResult());
		assertEquals(OrderListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buysTheAuthorizedRecoveryBidUnpaid() throws Exception {
		signInBuyer();
		// The listing is user 1's recovery goods R30001; exprTime is set on the row the helper
		// returns.
		recoveryListing("R30001", 1).addProperty("exprTime", 1800000L);
		JsonObject bid = new JsonObject();
		bid.addProperty("goodsSn", "R30001");
		bid.addProperty("userId", 1);
		// The bid is user 1's, authorized by the seller (isAuth 1), and its 2000 becomes the
		// order's total_price.
		bid.addProperty("price", 2000D);
		bid.addProperty("isAuth", 1);
		server.store.insert("recoveryBids", "id", bid);
		JsonObject coupon = new JsonObject();
		coupon.addProperty("bonus_id", "B-R1");
		coupon.addProperty("user_id", 1);
		coupon.addProperty("bonus_name", "回收立减");
		coupon.addProperty("amount", 200D);
		// The coupon applies because the 2000 bid is above its 1000 minimum.
		coupon.addProperty("min_pay_amount", 1000D);
		coupon.addProperty("status", 0);
		server.store.table("bonuses").add(coupon);
		JsonObject card = new JsonObject();
		card.addProperty("userId", 1);
		card.addProperty("cardType", 2);
		card.addProperty("cardName", "礼品卡");
		card.addProperty("cardMoney", 300D);
		server.store.table("consumeCards").add(card);

		NewRecoveryGoodsDetailActivity detail = listing("R30001");
		detail.findViewById(R.id.buy_btn).performClick();
		GoodsPayActivity pay = Robolectric.buildActivity(GoodsPayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		TextView total = pay.findViewById(R.id.pay_all_price);
		// The expected total is the bid less both deductions: 2000 − 200 coupon − 300 card =
		// 1500.00.
		settle(() -> total.getText().toString().equals(pay.getString(R.string.goods_price, "1500.00")));
		assertEquals(pay.getString(R.string.goods_price, "1500.00"), total.getText().toString());

		TextView method = pay.findViewById(R.id.identify_text);
		// the row to pick the appraisal method says so before a method is picked
		assertEquals(View.VISIBLE, method.getVisibility());
		assertTrue(method.getText().length() > 0);
		// The click adds a dialog fragment. Idling the main looper lets it attach, and the last
		// fragment in the manager is then that dialog.
		pay.findViewById(R.id.identify_select_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<Fragment> dialogs = pay.getSupportFragmentManager().getFragments();
		((ListView) ((DialogFragment) dialogs.get(dialogs.size() - 1)).getDialog().findViewById(android.R.id.list))
				.performItemClick(null, 1, 1);
		assertEquals(pay.getResources().getStringArray(R.array.identify_method_array)[1], method.getText().toString());
		((CheckBox) pay.findViewById(R.id.protocol_checkbox)).setChecked(true);
		tap(pay.findViewById(R.id.pay_all_btn));
		settle(pay::isFinishing);
		List<JsonObject> orders = server.store.table("tradeOrders");
		JsonObject order = orders.get(orders.size() - 1);
		assertEquals("R30001", order.getAsJsonArray("goods_list").get(0).getAsJsonObject().get("goods_id").getAsString());
		assertEquals(0, order.get("pay_status").getAsInt());
		assertEquals(2000D, order.get("total_price").getAsDouble(), 0.001);
		// bonus_pay records only the coupon; the card's 300 appears just in the gap between
		// total_price and actual_pay.
		assertEquals(200D, order.get("bonus_pay").getAsDouble(), 0.001);
		assertEquals(1500D, order.get("actual_pay").getAsDouble(), 0.001);
		// The same orderId on the order and the bid links the bid to the order, which is what
		// makes the listing offer payment later.
		assertEquals(order.get("orderId"), bid.get("orderId"));

		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
		OrderListActivity mine = Robolectric.buildActivity(OrderListActivity.class, next).setup().get();
		RecyclerView list = mine.findViewById(R.id.recycle_view_order_list);
		settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
		View row = row(list, 0);
		assertEquals("待付款", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
		// The list shows the actual payment of 1500, not the 2000 bid.
		assertEquals("¥1500.00", ((TextView) row.findViewById(R.id.tv_total_pay_price)).getText().toString());
		RecyclerView goods = row.findViewById(R.id.recycle_view_order_goods);
		assertEquals("Aurel 经典手袋", ((TextView) goods.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_goods_name)).getText().toString());

		// Opening the listing again after the order exists must lead to payment of that order
		// instead of starting a second purchase.
		NewRecoveryGoodsDetailActivity again = listing("R30001");
		Button buy = again.findViewById(R.id.buy_btn);
		assertEquals(again.getString(R.string.goods_detail_go_pay), buy.getText().toString());
		buy.performClick();
		assertEquals(OrderListActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** The recovery listing's detail once the buyer's bid and its buy area have loaded. */
	private static NewRecoveryGoodsDetailActivity listing(String goodsSn) throws Exception {
		// The goods serial travels in the BUNDLE_ID extra.
		NewRecoveryGoodsDetailActivity detail = Robolectric.buildActivity(NewRecoveryGoodsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewRecoveryGoodsDetailActivity.class)
						.putExtra("com.talbenex.xianmao.BUNDLE_ID", goodsSn)).setup().get();
		View buyArea = detail.findViewById(R.id.buy_layout);
		TextView title = detail.findViewById(R.id.goods_title);
		settle(() -> buyArea.getVisibility() == View.VISIBLE && title.getText().length() > 0);
		// After the first load, three extra seconds on the main looper let delayed work run, and
		// the buy area must still be visible afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, buyArea.getVisibility());
		return detail;
	}
}
