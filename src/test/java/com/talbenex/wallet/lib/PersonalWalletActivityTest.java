package com.talbenex.wallet.lib;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talbenex.framework.model.AccountLogVo;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The wallet shows the available money; its menu, a sheet at the screen's foot whose backdrop closes it, binds
 * accounts and opens the records the server holds, with their dates, page after page.
 */
public class PersonalWalletActivityTest extends WalletTestBase {

	@Test
	public void walletShowsAvailableMoney() throws Exception {
		signInWithBalance("300.00");
		PersonalWalletActivity wallet = openWallet();
		assertEquals("300.00", ((TextView) wallet.findViewById(R.id.wallet_num)).getText().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void menuOpensRecords() throws Exception {
		signInWithBalance("300.00");
		PersonalWalletActivity wallet = openWallet();
		View more = assertOnScreen(wallet.findViewById(R.id.toolbar_right_img));
		assertEquals(wallet.findViewById(R.id.toolbar).getWidth(), more.getRight()); // the menu icon ends the bar on the right
		// The menu is a sheet at the screen's foot under its backdrop: a finger above the sheet, or on 取消, closes it.
		tap(more);
		assertSheetClosesOnBackdrop(wallet, ShadowDialog.getLatestDialog(), R.id.bottom_view);
		tap(wallet.findViewById(R.id.toolbar_right_img));
		ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_view);
		TextView cancel = (TextView) rows.getChildAt(1);
		assertEquals("取消", readable(cancel));
		tap(cancel);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		tap(wallet.findViewById(R.id.toolbar_right_img));
		ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.menu_list);
		assertEquals("绑定账号", readable((TextView) items.getChildAt(1)));
		tap(items.getChildAt(1));
		assertEquals(CardListActivity.class.getName(), next(wallet).getComponent().getClassName());
		tap(wallet.findViewById(R.id.toolbar_right_img));
		items = ShadowDialog.getLatestDialog().findViewById(R.id.menu_list);
		assertEquals("交易记录", readable((TextView) items.getChildAt(0)));
		tap(items.getChildAt(0));
		Intent intent = next(wallet);
		assertEquals(WalletDetailActivity.class.getName(), intent.getComponent().getClassName());
		WalletDetailActivity records = open(WalletDetailActivity.class, intent);
		RecyclerView list = ((EasyRecyclerView) records.findViewById(R.id.easy_recycler_view)).getRecyclerView();
		settle(() -> list.getChildCount() > 0);
		View sale = list.getChildAt(list.getChildCount() - 1);
		assertEquals("商品售出", ((TextView) sale.findViewById(R.id.title)).getText().toString());
		assertEquals("+320.50", ((TextView) sale.findViewById(R.id.money)).getText().toString());
		// Sold on 14 November 2023 (the server's time in milliseconds), an earlier year: the date begins with it.
		assertTrue(((TextView) sale.findViewById(R.id.date)).getText().toString().startsWith("2023"));
	}

	/** 26 records, more than the page of 20: scrolled to its end, the list shows each record once. */
	@Test
	public void recordsPageToTheirEnd() throws Exception {
		int me = newUser("13900000301", "rita");
		for (int i = 0; i < 26; i++) {
			JsonObject r = server.store.table("walletRecords").get(0).deepCopy();
			r.addProperty("user_id", me);
			r.addProperty("title", "record " + i);
			r.addProperty("createtime", 1700000000000L + i);
			server.store.table("walletRecords").add(r);
		}
		signIn(me, "13900000301");
		RecyclerView list = ((EasyRecyclerView) open(WalletDetailActivity.class, null).findViewById(R.id.easy_recycler_view)).getRecyclerView();
		RecyclerArrayAdapter<?> records = (RecyclerArrayAdapter<?>) list.getAdapter();
		settle(() -> {
			list.scrollToPosition(records.getItemCount() - 1);
			return records.getCount() >= 26;
		});
		Set<String> titles = new TreeSet<>();
		for (Object r : records.getAllData()) {
			titles.add(((AccountLogVo) r).getTitle());
		}
		assertEquals(26, titles.size());
		assertEquals(26, records.getCount());
	}
}
