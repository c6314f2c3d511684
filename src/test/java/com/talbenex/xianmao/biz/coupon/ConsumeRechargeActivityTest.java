/*
 * Drives the card recharge flow. openRecharge seeds the store for user 1 when it holds no card,
 * with one card, three recharge rules, three pay ways and one card-use record. It then opens the
 * coupon hub on its cards tab, taps the first card's recharge button and builds the started
 * ConsumeRechargeActivity by hand. One test picks the first amount and the third pay way, then
 * checks the stored recharge and the intent handed to the UnionPay screen. The other two check the
 * records screen's rows, and its paging over 13 records.
 */
package com.talbenex.xianmao.biz.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talbenex.framework.model.AccountLogVo;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.coupon.fragment.CardConsumeFragment;

import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The cards tab's recharge opens the recharge screen; paying records an unpaid recharge. Its records, page after page. */
public class ConsumeRechargeActivityTest extends HomeTestBase {

	/**
	 * Builds an object from alternating keys and values, so row("a", 1) gives {"a":1}. Keys must
	 * be Strings, and an odd count throws on the last key's missing value. Values pass through
	 * Gson, so a nested row becomes a nested object.
	 */
	private static JsonObject row(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.add((String) pairs[i], new com.google.gson.Gson().toJsonTree(pairs[i + 1]));
		}
		return o;
	}

	/** Opens the hub on its cards tab and taps the first card's recharge button. */
	private static ConsumeRechargeActivity openRecharge() throws Exception {
		signIn(1, "13800000001");
		// Seeding is skipped when a card row already exists, so the rules and pay ways are not
		// added twice.
		if (server.store.table("consumeCards").isEmpty()) {
			server.store.table("consumeCards").add(row("userId", 1, "cardType", 1, "cardName", "闲猫储值卡",
					"cardDesc", "充值即送", "cardMoney", 50.0, "cardCanPayMoney", 50.0,
					"cardPic", row("pic_url", server.baseUrl + "img/card-1.png", "width", 600, "height", 300)));
			// Each rule's min equals its max, so it stands for one fixed amount. The first rule,
			// 100 giving 10, is the amount rechargeStaysUnpaid taps, and it is checked later as
			// pay_amount 100.0.
			server.store.table("rechargeRules").add(row("card_type", 1, "min", 100.0, "max", 100.0, "give", 10.0, "desc", "送10元"));
			server.store.table("rechargeRules").add(row("card_type", 1, "min", 200.0, "max", 200.0, "give", 30.0, "desc", "送30元"));
			server.store.table("rechargeRules").add(row("card_type", 1, "min", 500.0, "max", 500.0, "give", 80.0, "desc", "送80元"));
			// pay_way 0, 1 and 2 follow the listed order, so the third row, 银联, is stored as
			// pay_way 2.
			server.store.table("rechargePayWays").add(row("pay_way", 0, "pay_name", "支付宝"));
			server.store.table("rechargePayWays").add(row("pay_way", 1, "pay_name", "微信"));
			server.store.table("rechargePayWays").add(row("pay_way", 2, "pay_name", "银联"));
			server.store.table("cardUseLogs").add(row("user_id", 1, "card_type", 1, "title", "购物消费",
					"createtime", 1700000000000L, "amount_text", "-20.00"));
		}
		CardCouponActivity hub = Robolectric.buildActivity(CardCouponActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CardCouponActivity.class)
						.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", 1)).setup().get();
		// A one-element array lets the settle lambda read the list found in the loop, because a
		// lambda can only capture effectively final locals.
		RecyclerView[] cards = new RecyclerView[1];
		for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
			if (f instanceof CardConsumeFragment) {
				cards[0] = ((EasyRecyclerView) f.getView().findViewById(R.id.easy_recycler_view)).getRecyclerView();
			}
		}
		// The card rows arrive from the server after setup, so the test waits for the first one
		// before clicking it.
		settle(() -> cards[0].getChildCount() > 0);
		cards[0].getChildAt(0).findViewById(R.id.recharge).performClick();
		// getNextStartedActivity removes the recorded intent, so it is read once. The target
		// activity is then built from it, because Robolectric does not launch started activities.
		Intent intent = shadowOf(hub).getNextStartedActivity();
		assertEquals(ConsumeRechargeActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ConsumeRechargeActivity.class, intent).setup().get();
	}

	/** Scrolls to a list row and taps it; the list takes the tap once the row's pressed state has shown. */
	private static void tapRow(View row) {
		// The row is scrolled on screen first so that the tap lands on it. The main looper is then
		// advanced by the pressed-state duration, after which the AdapterView delivers its item
		// click.
		tap(assertScrollsOnScreen(row));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
	}

	/** On a phone the page scrolls down to 银联, the last pay way, and 立即充值 stays below it; paying by 银联 hands the recharge's trade id to the UnionPay screen and leaves the recharge unpaid. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void rechargeStaysUnpaid() throws Exception {
		ConsumeRechargeActivity recharge = openRecharge();
		assertEquals("闲猫储值卡", ((TextView) recharge.findViewById(R.id.card_type)).getText().toString());
		AdapterView<?> amounts = recharge.findViewById(R.id.recharge_gird);
		AdapterView<?> ways = recharge.findViewById(R.id.pay_way_list);
		// Both lists fill from server answers, and the pay ways must number exactly the three
		// seeded.
		settle(() -> amounts.getCount() > 0 && ways.getCount() == 3);
		tapRow(amounts.getChildAt(0));
		// On the 360x640dp screen the last pay way has to be scrolled into view before its label
		// can be read.
		View unionPay = assertScrollsOnScreen(ways.getChildAt(2));
		assertEquals("银联", ((TextView) unionPay.findViewById(R.id.pay_name)).getText().toString());
		tapRow(unionPay);
		// The recharge button must still be visible after the page has scrolled down to 银联.
		tap(assertOnScreen(recharge.findViewById(R.id.recharge_btn)));
		// Submitting writes a recharge row on the server, and the wait ends when the first row
		// appears.
		settle(() -> !server.store.table("recharges").isEmpty());

		JsonObject stored = server.store.table("recharges").get(0);
		// Each expected value traces back to a choice: 100.0 comes from the first amount, 2 from
		// 银联's pay_way, and 1 from the card's cardType.
		assertEquals(100.0, stored.get("pay_amount").getAsDouble(), 0);
		assertEquals(2, stored.get("pay_way").getAsInt());
		assertEquals(1, stored.get("pay_card_type").getAsInt());
		assertFalse(stored.get("paid").getAsBoolean());
		// The card still shows its seeded 50.0 balance, because the recharge is unpaid.
		assertEquals("50.0", ((TextView) recharge.findViewById(R.id.money_num)).getText().toString());
		// peekNextStartedActivity leaves the intent in place, so the following
		// getNextStartedActivity still returns it.
		settle(() -> shadowOf(recharge).peekNextStartedActivity() != null);
		Intent pay = shadowOf(recharge).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The "tn" extra carries the stored recharge's id as a string.
		assertEquals(stored.get("id").getAsString(), pay.getStringExtra("tn"));
	}

	@Test
	public void recordsOfTheCard() throws Exception {
		ConsumeRechargeActivity recharge = openRecharge();
		recharge.findViewById(R.id.consume_info).performClick();
		Intent intent = shadowOf(recharge).getNextStartedActivity();
		RechargeInfoActivity info = Robolectric.buildActivity(RechargeInfoActivity.class, intent).setup().get();
		RecyclerView list = ((EasyRecyclerView) info.findViewById(R.id.easy_recycler_view)).getRecyclerView();
		// The records arrive from the server, so the test waits for the first row.
		settle(() -> list.getChildCount() > 0);
		// The first row is the one seeded card-use log, and its amount_text is shown unchanged.
		assertEquals("购物消费", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
		assertEquals("-20.00", ((TextView) list.getChildAt(0).findViewById(R.id.money)).getText().toString());
	}

	/** 13 records of the card, more than the page of 10: scrolled to its end, the list shows each record once. */
	@Test
	public void recordsPageToTheirEnd() throws Exception {
		// The records belong to a new user, so the seeded log of user 1 does not join the count of
		// 13.
		int me = newUser("13900000303", "ruth");
		for (int i = 0; i < 13; i++) {
			// Titles "消费 0" through "消费 12" are distinct, so the set below can detect a record
			// loaded twice. The createtimes differ by i milliseconds.
			server.store.table("cardUseLogs").add(row("user_id", me, "card_type", 1, "title", "消费 " + i,
					"createtime", 1700000000000L + i, "amount_text", "-1.00"));
		}
		signIn(me, "13900000303");
		// Opened as the recharge screen's records button opens it for its card.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// launchWithType records the intent on host, and the records screen is built from that
		// intent.
		RechargeInfoActivity.launchWithType(host, 1);
		RechargeInfoActivity info = Robolectric.buildActivity(RechargeInfoActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		RecyclerView list = ((EasyRecyclerView) info.findViewById(R.id.easy_recycler_view)).getRecyclerView();
		RecyclerArrayAdapter<?> records = (RecyclerArrayAdapter<?>) list.getAdapter();
		// Each poll scrolls to the last item, which lets the list ask for its next page, until at
		// least 13 records are held.
		settle(() -> {
			list.scrollToPosition(records.getItemCount() - 1);
			return records.getCount() >= 13;
		});
		// A TreeSet keeps one entry per title. Thirteen titles together with 13 items means no
		// record is missing and none is repeated.
		Set<String> titles = new TreeSet<>();
		for (Object r : records.getAllData()) {
			titles.add(((AccountLogVo) r).getTitle());
		}
		assertEquals(13, titles.size());
		assertEquals(13, records.getCount());
	}
}
