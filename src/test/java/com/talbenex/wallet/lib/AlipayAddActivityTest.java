/*
 * Drives the add-account flow end to end against the test server from WalletTestBase. The card
 * list opens the add form, which is filled and submitted. The server's store is then checked, and
 * the list is given the form's result. Each settle call is handed the condition that the next step
 * depends on.
 */
package com.talbenex.wallet.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Adding an Alipay account from the account list stores it; the refreshed list opens its detail. */
public class AlipayAddActivityTest extends WalletTestBase {

	@Test
	public void addAlipayAccountAndOpenDetail() throws Exception {
		// Signs in as user 3 with this phone. The same number is expected in the form's locked
		// phone field and is the one the code is sent to.
		signIn(3, "13800000003");
		CardListActivity cards = open(CardListActivity.class, null);
		AdapterView<?> add = cards.findViewById(R.id.bottom_btn_list);
		settle(() -> add.getCount() > 0);
		// The test expects item 0 of the bottom list to open the Alipay form. next returns the
		// intent the list started, which is then used to open the form.
		add.performItemClick(null, 0, 0);
		Intent addIntent = next(cards);
		AlipayAddActivity form = open(AlipayAddActivity.class, addIntent);
		((EditText) form.findViewById(R.id.name_info)).setText("王五");
		((EditText) form.findViewById(R.id.alipay_account)).setText("carol@example.com");
		// The signed-in user's phone stands in the field, locked; the code goes to it.
		EditText phone = form.findViewById(R.id.phone_info);
		assertEquals("13800000003", phone.getText().toString());
		assertFalse(phone.isEnabled());
		form.findViewById(R.id.send_code).performClick();
		// The code is read from the server store only after one exists for that phone.
		settle(() -> server.store.smsCode("13800000003") != null);
		((EditText) form.findViewById(R.id.code_info)).setText(server.store.smsCode("13800000003"));
		form.findViewById(R.id.done_btn).performClick();
		settle(form::isFinishing);

		JsonObject stored = null;
		// Searches every wallet account for user 3 with type 0. The last match wins.
		for (JsonObject a : server.store.table("walletAccounts")) {
			if (a.get("user_id").getAsInt() == 3 && a.get("type").getAsInt() == 0) {
				stored = a;
			}
		}
		assertNotNull(stored);
		assertEquals("carol@example.com", stored.get("account").getAsString());
		assertEquals("王五", stored.get("belong").getAsString());

		// Hands the list the form's OK result, as the real form would on finishing, so the list
		// refreshes.
		shadowOf(cards).receiveResult(addIntent, Activity.RESULT_OK, null);
		RecyclerView list = ((EasyRecyclerView) cards.findViewById(R.id.easy_recycler_view)).getRecyclerView();
		settle(() -> list.getChildCount() > 0);
		list.getChildAt(0).performClick();
		// The first row of the refreshed list has to open the detail screen.
		assertEquals(AlipayDetailActivity.class.getName(), next(cards).getComponent().getClassName());
	}
}
