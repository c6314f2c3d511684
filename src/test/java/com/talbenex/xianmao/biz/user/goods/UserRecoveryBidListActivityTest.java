/*
 * One Robolectric test of the recovery bid pages, built on rows seeded straight into the test
 * server's store. Bids are inserted directly, the user's bid list is reached through the market's
 * mine-bid button, and rows are read by asking the adapter for views past the header count. The
 * same test then opens the publish screen, finds the recovery tab's list through nested fragment
 * managers, opens the edit screen for the user's own listing, and checks that saving changes the
 * recovery goods row without adding any goods.
 */
package com.talbenex.xianmao.biz.user.goods;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.swipeRefreshLayout.SwipeRefreshAdapterViewBase;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.publish.PublishRecoveryActivity;
import com.talbenex.xianmao.biz.recovery.RecoveryListActivity;
import com.talbenex.xianmao.biz.user.goods.common.GoodsSaleFilter;
import com.talbenex.xianmao.biz.user.goods.fragment.UserPublishRecoveryFragment;
import com.talbenex.xianmao.widget.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** "my bids", opened from the recovery market, lists the user's bids, newest first, each with its listing, the user's price and the bid's state; the recovery tab of "my published" lists the user's own listing with its highest bid, and its edit opens the listing and saves it. */
public class UserRecoveryBidListActivityTest extends HomeTestBase {

	/**
	 * Inserts one bid row into the store's recoveryBids table, keyed by id; goodsSn ties it to a
	 * listing.
	 */
	private static void bid(String goodsSn, int userId, double price) {
		JsonObject b = new JsonObject();
		b.addProperty("goodsSn", goodsSn);
		b.addProperty("userId", userId);
		b.addProperty("price", price);
		server.store.insert("recoveryBids", "id", b);
	}

	/**
	 * Reads a row's TextView by id as a plain string for the assertions.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The list of the "all" page under the recovery tab, once its fragment has a view. */
	private static ListView ownListings(UserPublishActivity activity) {
		// Fragments are nested, with tabs in the activity's manager and pages in each tab's child
		// manager, so both levels are walked.
		for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
			for (Fragment page : tab.getChildFragmentManager().getFragments()) {
				if (page instanceof UserPublishRecoveryFragment && ((UserPublishRecoveryFragment) page).getStatusFilter() == GoodsSaleFilter.ALL
						&& page.getView() != null) {
					// The list view sits inside a swipe-refresh wrapper, and getRefreshableView
					// unwraps it.
					return (ListView) ((SwipeRefreshAdapterViewBase) page.getView().findViewById(android.R.id.list)).getRefreshableView();
				}
			}
		}
		// Null until the page exists with a view, so the settle condition in the test stays false
		// until then.
		return null;
	}

	@Test
	public void myBidsListedWithTheirState() throws Exception {
		// The user bids on R30002 (450, beside user 3's 300) and on R30003 (700); user 3's 520 on
		// R30004, the user's own listing, is not the user's bid, so two rows are expected.
		int userId = newUser("13800000093", "tina");
		recoveryListing("R30002", 1);
		recoveryListing("R30003", 3);
		bid("R30002", 3, 300);
		bid("R30002", userId, 450);
		bid("R30003", userId, 700);
		recoveryListing("R30004", 1).addProperty("sellerId", userId);
		bid("R30004", 3, 520);
		signIn(userId, "13800000093");

		RecoveryListActivity market = follow("talbenex://recovery/list", RecoveryListActivity.class);
		market.findViewById(R.id.mine_bid).performClick();
		Intent mine = shadowOf(market).getNextStartedActivity();
		assertEquals(UserRecoveryBidListActivity.class.getName(), mine.getComponent().getClassName());
		UserRecoveryBidListActivity activity = Robolectric.buildActivity(UserRecoveryBidListActivity.class, mine).setup().get();
		ListView list = (ListView) ((SwipeRefreshAdapterViewBase) activity.findViewById(android.R.id.list)).getRefreshableView();
		// Counts subtract header and footer views, which the adapter count includes.
		settle(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		String[] states = activity.getResources().getStringArray(R.array.user_recovery_bid_tab_array);
		View closed = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(states[3], text(closed, R.id.status));
		View open = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals("Aurel/奥瑞尔-箱包", text(open, R.id.title));
		// R30002 carries two bids, hence a bid count of 2, and the user's price is passed as 450
		// with no decimals.
		assertEquals(activity.getString(R.string.user_recovery_bid_num, 2), text(open, R.id.bid_num));
		assertEquals(states[1], text(open, R.id.status));
		assertEquals(activity.getString(R.string.user_recovery_bid_price, "450"), text(open, R.id.price));

		// The user's own listings: the recovery tab of "my published" (opened as the profile's shop row does).
		UserPublishActivity published = Robolectric.buildActivity(UserPublishActivity.class,
				new Intent(activity, UserPublishActivity.class)).setup().get();
		((TabLayout) published.findViewById(R.id.tab_layout)).getTabAt(1).select();
		// A one-element array lets the lambda store the found list, since locals it captures must
		// be effectively final.
		ListView[] listings = new ListView[1];
		settle(() -> (listings[0] = ownListings(published)) != null && listings[0].getAdapter().getCount() - listings[0].getHeaderViewsCount() - listings[0].getFooterViewsCount() == 1);
		assertEquals(1, listings[0].getAdapter().getCount() - listings[0].getHeaderViewsCount() - listings[0].getFooterViewsCount());
		View own = listings[0].getAdapter().getView(listings[0].getHeaderViewsCount(), null, listings[0]);
		assertEquals("Aurel 经典手袋", text(own, android.R.id.text1));
		// The highest bid on R30004 is user 3's 520, passed here as 520.0.
		assertEquals(published.getString(R.string.recovery_bid_high, "520.0"), text(own, R.id.price));

		own.findViewById(R.id.edit_btn).performClick();
		Intent[] edit = new Intent[1];
		// The same array trick keeps the started edit intent found inside the settle condition.
		settle(() -> (edit[0] = shadowOf(published).getNextStartedActivity()) != null);
		PublishRecoveryActivity editor = Robolectric.buildActivity(PublishRecoveryActivity.class, edit[0]).setup().get();
		assertEquals("九成新, 配件齐全", ((EditText) editor.findViewById(R.id.edt_desc)).getText().toString());

		// Saving the edit changes the listing itself; no goods are added for review.
		int goods = server.store.table("goods").size();
		((EditText) editor.findViewById(R.id.edt_desc)).setText("八成新, 带防尘袋");
		((CheckBox) editor.findViewById(R.id.ad_protocol_checkbox)).setChecked(true);
		editor.findViewById(R.id.publish_btn).performClick();
		settle(editor::isFinishing);
		// The listing's goodsBrief in recoveryGoods holds the new description, and the goods table
		// keeps its earlier count.
		assertEquals("八成新, 带防尘袋", server.store.find("recoveryGoods", "goodsSn", "R30004").get("goodsBrief").getAsString());
		assertEquals(goods, server.store.table("goods").size());
	}
}
