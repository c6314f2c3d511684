/*
 * Checks the Mine tab in three ways. Hosted alone by openMine, it shows the signed-in user's name.
 * Inside MainTabNewActivity at tab index 4 on a 360x640dp screen, four entries each start their
 * own activity. Its reservations entry starts ReservationListActivity, which lists one stored
 * reservation and is empty once that reservation is cancelled. The server's store is both what the
 * screens read and what the last test checks after the cancel.
 */
package com.talbenex.xianmao.newversion.mine;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.wallet.lib.PersonalWalletActivity;
import com.talbenex.xianmao.AccountTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.notification.MessageActivity;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.newversion.mine.adress.AddressActivity;
import com.talbenex.xianmao.newversion.mine.reservation.ReservationListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab shows the signed-in user as the server has them, and on a phone its wallet, reservations, messages and
 * address entries each open their own screen; its reservations entry lists the reserved
 * goods, and cancelling the last one leaves the list empty. */
public class MineFragmentTest extends AccountTestBase {

	@Test
	public void mineTabShowsTheUserFromTheServer() throws Exception {
		signIn(1);
		MineFragment mine = openMine();
		TextView name = mine.getView().findViewById(R.id.title_name);
		// The name shows only after the user is loaded, so the test settles on the text reading
		// alice before asserting it.
		settle(() -> "alice".equals(name.getText().toString()));
		assertEquals("alice", name.getText().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void mineTabEntriesOpenTheirOwnScreens() throws Exception {
		signIn(1);
		MainTabNewActivity host = Robolectric.setupActivity(MainTabNewActivity.class);
		View mine = openTab(host, 4, MineFragment.class);
		// entries and screens are parallel arrays: tapping the entry at index i must start the
		// activity at index i, so both need the same order and length.
		int[] entries = {R.id.tv_wallet, R.id.tv_subscribe_list, R.id.tv_message, R.id.ll_address_manager};
		Class<?>[] screens = {PersonalWalletActivity.class, ReservationListActivity.class, MessageActivity.class, AddressActivity.class};
		for (int i = 0; i < entries.length; i++) {
			// On the phone-sized layout an entry may lie below the fold, so each one is first
			// checked to scroll onto the screen. getNextStartedActivity takes an intent off the
			// host's queue, so each step reads only the start caused by its own tap.
			tap(assertScrollsOnScreen(mine.findViewById(entries[i])));
			assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void reservationsListShowsTheReservedGoods() throws Exception {
		// A fresh user owns only the reservation added below, so the list should hold exactly one
		// row, and me is the key the store is searched by after the cancel.
		int me = newUser("13900000077", "zoe");
		JsonObject reserve = new JsonObject();
		reserve.addProperty("user_id", me);
		reserve.addProperty("goods_id", "1003");
		server.store.table("reserves").add(reserve);
		signIn(me);
		MineFragment mine = openMine();
		mine.getView().findViewById(R.id.tv_subscribe_list).performClick();
		Intent next = shadowOf(mine.getActivity()).getNextStartedActivity();
		assertEquals(ReservationListActivity.class.getName(), next.getComponent().getClassName());

		ReservationListActivity screen = Robolectric.buildActivity(ReservationListActivity.class, next).setup().get();
		RecyclerView list = screen.findViewById(R.id.recycle_view_reservation);
		settle(() -> list.getChildCount() == 1); // a load-more row may show while the page after it is asked for
		assertTrue(list.getHeight() > 0);
		assertEquals(1, list.getChildCount());
		assertEquals("Bexley 项链", ((TextView) list.getChildAt(0).findViewById(R.id.tv_category)).getText().toString());

		list.getChildAt(0).findViewById(R.id.tv_add_order).performClick();
		settle(() -> server.store.find("reserves", "user_id", me) == null && list.getChildCount() == 0);
		assertNull(server.store.find("reserves", "user_id", me));
		assertEquals(0, list.getChildCount());
		assertTrue(screen.findViewById(R.id.empty_container).isShown());
	}

	/**
	 * commitNow runs the add at once, so the fragment's view exists when this returns and callers
	 * can use getView straight away.
	 */
	private static MineFragment openMine() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MineFragment mine = MineFragment.newInstance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
		return mine;
	}
}
