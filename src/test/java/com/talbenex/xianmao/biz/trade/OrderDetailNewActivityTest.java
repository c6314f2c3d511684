package com.talbenex.xianmao.biz.trade;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.talbenex.xianmao.AppTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.coupon.CouponSelectActivity;
import com.talbenex.xianmao.biz.money.AccountMoneyManager;
import com.talbenex.xianmao.biz.user.goods.UserBoughtActivity;
import com.talbenex.xianmao.newversion.order.PayTestBase;
import com.talbenex.xianmao.newversion.web.WebActivity;
import com.talbenex.xianmao.widget.dialog.PayDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A legacy bought order shows its number, state and address; the buyer cancels it while
 * unpaid; once shipped, its waybill opens and the buyer takes it as received with the password.
 * Paying the rest: an unpaid order, opened from its row of the bought list, is paid in the pay
 * dialog, which takes off the buyer's coupon and card; a partly paid one in the pay-the-rest dialog
 * with its countdown, pay ways and keypad. Both end in an unpaid pay request. Only a shipped order
 * counts down to the automatic receipt, a received one no more.
 */
public class OrderDetailNewActivityTest extends PayTestBase {

	/** On a phone the actions sit below the details, under the title row: the user scrolls to them. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void showsUnpaidOrderAndCancelsIt() throws Exception {
		signIn(1, "13800000001");
		JsonObject o = tradeOrder("T6001");
		o.addProperty("order_status", 0);
		o.addProperty("pay_status", 0);
		o.addProperty("shipping_status", 0);
		o.addProperty("status_desc", "待付款");

		OrderDetailNewActivity activity = open("T6001");
		assertEquals("待付款", ((TextView) activity.findViewById(R.id.order_state_text)).getText().toString());
		assertEquals("alice", ((TextView) activity.findViewById(R.id.order_name_text)).getText().toString());
		assertEquals("", ((TextView) activity.findViewById(R.id.voluntary_time)).getText().toString());

		View cancel = activity.findViewById(R.id.order_cancel);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		assertScrollsOnScreen(cancel).performClick();
		settle(() -> o.get("order_status").getAsInt() == 3 && cancel.getVisibility() == View.GONE);
		assertEquals("交易关闭", o.get("status_desc").getAsString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_delete_order).getVisibility());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shippedOrderShowsWaybillAndIsReceived() throws Exception {
		signIn(1, "13800000001");
		JsonObject o = tradeOrder("T6002");
		o.addProperty("pay_status", 2);
		o.addProperty("secured_status", 3);
		o.addProperty("shipping_status", 1);
		o.addProperty("status_desc", "待收货");
		JsonObject waybill = new JsonObject();
		waybill.addProperty("orderId", "T6002");
		waybill.addProperty("trackingNumber", "SF5550001");
		waybill.addProperty("courierCompany", "顺丰速运");
		server.store.table("expresses").add(waybill);

		OrderDetailNewActivity activity = open("T6002");
		assertTrue(((TextView) activity.findViewById(R.id.voluntary_time)).getText().toString().contains("自动确认收货"));
		View waybillButton = activity.findViewById(R.id.btn_look_ems);
		assertEquals(View.VISIBLE, waybillButton.getVisibility());
		waybillButton.performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("com.talbenex.xianmao.GOOD_WEB_URL").contains("id=SF5550001&company=SF&companyName=顺丰速运"));

		View received = activity.findViewById(R.id.btn_confirm_received);
		AppTestBase.tap(assertScrollsOnScreen(received));
		Dialog password = ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.input_password_text)).setText("secret1");
		password.findViewById(R.id.express_dialog_confirm).performClick();
		settle(() -> received.getVisibility() == View.GONE);
		assertEquals(1, o.get("order_status").getAsInt());
		assertEquals("交易完成", o.get("status_desc").getAsString());
		assertEquals("", ((TextView) open("T6002").findViewById(R.id.voluntary_time)).getText().toString());
	}

	/** On a phone the dialog's cancel and pay-way row carry words; the row is tapped where it is drawn. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void partlyPaidOrderOpensThePayTheRestKeypad() throws Exception {
		signIn(1, "13800000001");
		EventBus.getDefault().register(this);
		JsonObject o = tradeOrder("T6003");
		o.addProperty("pay_status", 1);
		o.addProperty("remain_price_cent", 160000);
		o.addProperty("status_desc", "待付尾款");
		OrderDetailNewActivity activity = open("T6003");
		// the balance the pay flow reads, as the main tabs fetch it on start
		fetchBuyersMoney(activity);
		activity.findViewById(R.id.btn_bought_pay).performClick();
		settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.price_edt) != null);
		Dialog stage = ShadowDialog.getLatestDialog();
		TextView limit = stage.findViewById(R.id.limit_time);
		assertEquals(View.VISIBLE, limit.getVisibility());
		assertTrue(limit.getText().length() > 0);
		AppTestBase.tap(assertScrollsOnScreen(stage.findViewById(R.id.price_edt)));
		assertEquals(View.VISIBLE, stage.findViewById(R.id.input_container).getVisibility());
		assertTrue(((TextView) stage.findViewById(R.id.remain_pay)).getText().toString().contains("1600"));

		assertEquals("取消", ((TextView) stage.findViewById(R.id.cancel)).getText().toString());
		TextView payWay = assertScrollsOnScreen((TextView) stage.findViewById(R.id.show_pay_method));
		assertEquals("请选择支付方式", payWay.getText().toString());
		AppTestBase.tap(payWay);
		ViewGroup ways = stage.findViewById(R.id.pay_layout);
		((CheckBox) ways.getChildAt(0).findViewById(R.id.pay_check)).setChecked(true);
		View chosen = stage.findViewById(R.id.current_pay);
		assertEquals(View.VISIBLE, chosen.getVisibility());
		assertEquals("支付宝", ((TextView) chosen.findViewById(R.id.pay_title)).getText().toString());
		int before = server.store.table("payRequests").size();
		for (int key : new int[] {R.id.keyboard_5, R.id.keyboard_0, R.id.keyboard_0, R.id.keyboard_sure}) {
			stage.findViewById(key).performClick();
		}
		settle(() -> server.store.table("payRequests").size() > before);
		awaitPayResult();
		assertEquals(500D, lastPayRequest().get("amount").getAsDouble(), 0.001);
		assertTrue(lastPayRequest().get("partial").getAsBoolean());
		assertEquals(1, o.get("pay_status").getAsInt());
	}

	/** On a phone the user taps the row of the bought list and, in the pay dialog, 微信支付 with a finger. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void unpaidOrderFromTheBoughtListIsPaidToAnUnpaidRequest() throws Exception {
		signIn(1, "13800000001");
		EventBus.getDefault().register(this);
		JsonObject o = tradeOrder("T6004");
		o.addProperty("pay_status", 0);
		o.addProperty("status_desc", "待付款");
		// the bought list, as Mine starts it: a screen the manifest declares
		Intent list = new Intent(RuntimeEnvironment.getApplication(), UserBoughtActivity.class);
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(list, 0));
		UserBoughtActivity bought = Robolectric.buildActivity(UserBoughtActivity.class, list).setup().get();
		ListView rows = ((PullToRefreshListView) bought.findViewById(android.R.id.list)).getRefreshableView();
		settle(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		AppTestBase.tap(assertOnScreen(rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.title)));
		settle(() -> shadowOf(bought).peekNextStartedActivity() != null);
		OrderDetailNewActivity activity = open(shadowOf(bought).getNextStartedActivity(), "T6004");
		fetchBuyersMoney(activity);
		View pay = activity.findViewById(R.id.btn_bought_pay);
		assertEquals(View.VISIBLE, pay.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.btn_look_ems).getVisibility());
		AppTestBase.tap(assertScrollsOnScreen(pay));
		Dialog payDialog = shownPayDialog();
		ArrayList<View> weChat = new ArrayList<>();
		payDialog.findViewById(R.id.pay_way_layout).findViewsWithText(weChat, "微信支付", View.FIND_VIEWS_WITH_TEXT);
		AppTestBase.tap(assertScrollsOnScreen(weChat.get(0)));
		int before = server.store.table("payRequests").size();
		AppTestBase.tap(assertScrollsOnScreen(payDialog.findViewById(R.id.express_dialog_confirm)));
		settle(() -> server.store.table("payRequests").size() > before);
		assertEquals("1", lastPayRequest().get("payType").getAsString());
		awaitPayResult();
		assertEquals("T6004", lastPayRequest().getAsJsonArray("orderIds").get(0).getAsString());
		assertEquals(2600D, lastPayRequest().get("amount").getAsDouble(), 0.001);
		assertEquals(0, o.get("pay_status").getAsInt());
	}

	/** An order whose goods are gone still opens: its number shows as unknown, its address as it is. */
	@Test
	public void orderWithoutGoodsOpensWithItsNumberUnknown() throws Exception {
		signIn(1, "13800000001");
		tradeOrder("T6007").add("goods_list", new JsonArray());
		OrderDetailNewActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailNewActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID", "T6007"), RuntimeEnvironment.getApplication().getString(R.string.order_detail_unknow));
		assertEquals(activity.getString(R.string.order_detail_unknow), ((TextView) activity.findViewById(R.id.number_text)).getText().toString());
		assertEquals("alice", ((TextView) activity.findViewById(R.id.order_name_text)).getText().toString());
	}

	/** Once the time to confirm receipt runs out, the bought list takes the order as received and no longer offers 确认收货. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void boughtListStopsOfferingConfirmOnceReceiptTimeRunsOut() throws Exception {
		signIn(1, "13800000001");
		JsonObject o = tradeOrder("T6006");
		o.addProperty("pay_status", 2);
		o.addProperty("shipping_status", 1);
		o.addProperty("secured_status", 3);
		// created a week ago less eight seconds: eight seconds are left to confirm receipt
		o.addProperty("create_time", new Date().getTime() - (7 * 24 * 3600 - 8) * 1000L);
		UserBoughtActivity bought = Robolectric.buildActivity(UserBoughtActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserBoughtActivity.class)).setup().get();
		ListView rows = ((PullToRefreshListView) bought.findViewById(android.R.id.list)).getRefreshableView();
		settle(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		assertEquals(View.VISIBLE, rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.btn_confirm).getVisibility());
		Thread.sleep(8000); // the countdown follows the wall clock
		settle(() -> rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.btn_confirm).getVisibility() == View.GONE);
		assertEquals(View.GONE, rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.btn_confirm).getVisibility());
	}

	/** On a phone the pay dialog lists the coupons that what is left to pay reaches and the buyer's card and takes the first of each
	 * off; the user taps the coupon row and picks another coupon, and pays what is left to an unpaid request. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void payDialogTakesOffTheBuyersCouponAndCard() throws Exception {
		int me = newUser("13900000385", "uma"); // the coupons and card stay this buyer's alone
		signIn(me, "13900000385");
		EventBus.getDefault().register(this);
		JsonObject o = tradeOrder("T6005");
		o.addProperty("status_desc", "待付款");
		o.addProperty("buyer_id", me);
		Gson gson = new Gson();
		for (String coupon : new String[] {"{\"bonus_id\":\"B-L1\",\"amount\":200,\"min_pay_amount\":1000}",
				"{\"bonus_id\":\"B-L2\",\"bonus_name\":\"满减券\",\"amount\":500,\"min_pay_amount\":2000}",
				"{\"bonus_id\":\"B-L3\",\"amount\":800,\"min_pay_amount\":3000}"}) {
			JsonObject b = gson.fromJson(coupon, JsonObject.class);
			b.addProperty("user_id", me);
			b.addProperty("status", 0);
			server.store.table("bonuses").add(b);
		}
		server.store.table("consumeCards").add(gson.fromJson("{\"userId\":" + me + ",\"cardType\":2,\"cardName\":\"礼品卡\",\"cardMoney\":300}", JsonObject.class));
		OrderDetailNewActivity activity = open("T6005");
		fetchBuyersMoney(activity);
		AppTestBase.tap(assertScrollsOnScreen(activity.findViewById(R.id.btn_bought_pay)));
		Dialog pay = shownPayDialog();
		settle(() -> ((TextView) pay.findViewById(R.id.consume_available)).length() > 0);
		assertEquals("2张可用", ((TextView) pay.findViewById(R.id.coupon_available)).getText().toString());
		assertEquals("抵扣¥200.0", ((TextView) pay.findViewById(R.id.coupon_amount)).getText().toString());
		assertEquals("1张可用", ((TextView) pay.findViewById(R.id.consume_available)).getText().toString());
		assertEquals("抵扣¥300.0", ((TextView) pay.findViewById(R.id.consume_amount)).getText().toString());
		TextView payNeed = pay.findViewById(R.id.pay_need);
		assertEquals("2100.00", payNeed.getText().toString());
		assertTrue(pay.getWindow().getDecorView().getWidth() > 300);
		pickCoupon(activity, pay);
		settle(() -> "1800.00".equals(payNeed.getText().toString()));
		assertEquals("1800.00", payNeed.getText().toString());
		int before = server.store.table("payRequests").size();
		AppTestBase.tap(assertScrollsOnScreen(pay.findViewById(R.id.express_dialog_confirm)));
		settle(() -> server.store.table("payRequests").size() > before);
		awaitPayResult();
		assertEquals(1800D, lastPayRequest().get("amount").getAsDouble(), 0.001);
	}

	/** The pay dialog, once it shows. */
	private static Dialog shownPayDialog() throws Exception {
		Dialog[] pay = new Dialog[1];
		settle(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				pay[0] = d instanceof PayDialog && d.isShowing() ? d : pay[0];
			}
			return pay[0] != null;
		});
		return pay[0];
	}

	/** Fetches the signed-in buyer's money. The money kept from an earlier test is another buyer's, so it is dropped first. */
	private static void fetchBuyersMoney(Context context) throws Exception {
		AccountMoneyManager.getInstance().setMoney(null);
		AccountMoneyManager.getInstance().fetchMoney(context);
		settle(() -> AccountMoneyManager.getInstance().getMoney() != null);
	}

	/** Opens the coupon picker from the pay dialog by finger and picks the 满减券 row. */
	private void pickCoupon(OrderDetailNewActivity activity, Dialog pay) throws Exception {
		AppTestBase.tap(assertScrollsOnScreen(pay.findViewById(R.id.coupon_layout)));
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(CouponSelectActivity.class.getName(), picker.getComponent().getClassName());
		CouponSelectActivity coupons = Robolectric.buildActivity(CouponSelectActivity.class, picker).setup().get();
		RecyclerView rows = ((EasyRecyclerView) coupons.findViewById(R.id.easy_recycler_view)).getRecyclerView();
		ArrayList<View> row = new ArrayList<>();
		settle(() -> {
			rows.findViewsWithText(row, "满减券", View.FIND_VIEWS_WITH_TEXT);
			return !row.isEmpty();
		});
		AppTestBase.tap(assertOnScreen(row.get(0)));
		shadowOf(activity).receiveResult(picker, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
	}

	/** The buyer turns the cashback off, then picks a coupon: the cashback stays off and is not taken off what he pays. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cashbackTurnedOffStaysOffWhenACouponIsPicked() throws Exception {
		int me = newUser("13900000386", "vera");
		signIn(me, "13900000386");
		JsonObject o = tradeOrder("T6007");
		o.addProperty("status_desc", "待付款");
		o.addProperty("buyer_id", me);
		o.addProperty("trade_type", 5);
		Gson gson = new Gson();
		JsonObject b = gson.fromJson("{\"bonus_id\":\"B-R1\",\"bonus_name\":\"满减券\",\"amount\":500,\"min_pay_amount\":2000}", JsonObject.class);
		b.addProperty("user_id", me);
		b.addProperty("status", 0);
		server.store.table("bonuses").add(b);
		JsonObject wallet = gson.fromJson("{\"available_money\":0,\"reward_money\":100}", JsonObject.class);
		wallet.addProperty("user_id", me);
		server.store.table("wallets").add(wallet);
		OrderDetailNewActivity activity = open("T6007");
		fetchBuyersMoney(activity);
		AppTestBase.tap(assertScrollsOnScreen(activity.findViewById(R.id.btn_bought_pay)));
		Dialog pay = shownPayDialog();
		settle(() -> "2000.00".equals(((TextView) pay.findViewById(R.id.pay_need)).getText().toString()));
		TextView payNeed = pay.findViewById(R.id.pay_need);
		CheckBox cashback = pay.findViewById(R.id.reward_money_check);
		AppTestBase.tap(assertScrollsOnScreen(cashback));
		assertEquals("2100.00", payNeed.getText().toString());
		pickCoupon(activity, pay);
		assertFalse(cashback.isChecked());
		assertEquals("2100.00", payNeed.getText().toString());
	}

	/** The rest of 1.00 paid in two parts, 0.70 and then 0.30: the second ends the payment, nothing is left due. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void restPaidInTwoPartsEndsThePayment() throws Exception {
		signIn(1, "13800000001");
		PayTask.answerPaidForTest(true);
		JsonObject o = tradeOrder("T6008");
		o.addProperty("pay_status", 1);
		o.addProperty("remain_price_cent", 100);
		o.addProperty("status_desc", "待付尾款");
		OrderDetailNewActivity activity = open("T6008");
		fetchBuyersMoney(activity);
		AppTestBase.tap(assertScrollsOnScreen(activity.findViewById(R.id.btn_bought_pay)));
		settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.price_edt) != null);
		Dialog stage = ShadowDialog.getLatestDialog();
		AppTestBase.tap(assertScrollsOnScreen(stage.findViewById(R.id.show_pay_method)));
		ViewGroup ways = stage.findViewById(R.id.pay_layout);
		((CheckBox) ways.getChildAt(0).findViewById(R.id.pay_check)).setChecked(true);
		TextView remain = stage.findViewById(R.id.remain_pay);
		for (int key : new int[] {R.id.keyboard_0, R.id.keyboard_dot, R.id.keyboard_7, R.id.keyboard_sure}) {
			stage.findViewById(key).performClick();
		}
		settle(() -> remain.getText().toString().endsWith("¥0.3"));
		for (int key : new int[] {R.id.keyboard_0, R.id.keyboard_dot, R.id.keyboard_3, R.id.keyboard_sure}) {
			stage.findViewById(key).performClick();
		}
		settle(() -> server.store.table("payRequests").size() > 1 && (!stage.isShowing() || !remain.getText().toString().endsWith("¥0.3")));
		assertEquals(0.3D, lastPayRequest().get("amount").getAsDouble(), 0.001);
		assertFalse(remain.getText().toString(), stage.isShowing());
	}

	/** Waits for the pay flow to end: the billing stand-in's answer announced and the order checked after it. */
	private void awaitPayResult() throws Exception {
		settle(() -> !results.isEmpty() && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		assertEquals(0, results.get(0).getResult());
	}

	private static OrderDetailNewActivity open(String orderId) throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailNewActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID", orderId), orderId);
	}

	private static OrderDetailNewActivity open(Intent start, String orderId) throws Exception {
		OrderDetailNewActivity activity = Robolectric.buildActivity(OrderDetailNewActivity.class, start).setup().get();
		TextView number = activity.findViewById(R.id.number_text);
		settle(() -> orderId.equals(number.getText().toString()));
		return activity;
	}
}
