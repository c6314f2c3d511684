package com.talbenex.wallet.lib;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1: the wallet shows the available money; J2: its menu opens the records the server holds, with their dates. */
public class PersonalWalletActivityTest extends WalletTestBase {

	@Test
	public void walletShowsAvailableMoney() throws Exception {
		signInWithBalance("300.00");
		PersonalWalletActivity wallet = openWallet();
		assertEquals("300.00", ((TextView) wallet.findViewById(R.id.wallet_num)).getText().toString());
	}

	@Test
	public void menuOpensRecords() throws Exception {
		signInWithBalance("300.00");
		PersonalWalletActivity wallet = openWallet();
		wallet.findViewById(R.id.toolbar_right_img).performClick();
		ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.menu_list);
		menu.performItemClick(null, 0, 0);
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
}
