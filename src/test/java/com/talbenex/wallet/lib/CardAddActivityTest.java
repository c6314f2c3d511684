/*
 * Drives the card-add form in Robolectric against the stub server, then reads the server's
 * walletAccounts table to see what was stored. The first test goes from the card list's bottom
 * button through the bank picker and region picker to the SMS code. The second test checks that
 * the form refuses an empty bank and a wrong code. The calls must run in order: next waits for the
 * intent that the preceding click started, and open builds the screen from it.
 */
package com.talbenex.wallet.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A user without a card adds one from the account list: bank picker, region, SMS code; the server stores it. The form's checks. */
public class CardAddActivityTest extends WalletTestBase {

	private static RecyclerView rows(Activity a) throws Exception {
		RecyclerView list = ((EasyRecyclerView) a.findViewById(R.id.easy_recycler_view)).getRecyclerView();
		// settle gives up after about ten seconds without failing, so a list that never fills
		// comes back empty and a later getChildAt returns null.
		settle(() -> list.getChildCount() > 0);
		return list;
	}

	private static JsonObject cardOf(int userId) {
		// Returns the user's first account of type 1, or null when there is none; the second test
		// relies on that null.
		for (JsonObject a : server.store.table("walletAccounts")) {
			if (a.get("user_id").getAsInt() == userId && a.get("type").getAsInt() == 1) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void addBankCardWithSmsCode() throws Exception {
		signIn(2, "13800000002");
		CardListActivity cards = open(CardListActivity.class, null);
		AdapterView<?> add = cards.findViewById(R.id.bottom_btn_list);
		settle(() -> add.getCount() > 0);
		// The add entry is taken to be the last item of the bottom button list.
		add.performItemClick(null, add.getCount() - 1, 0);
		Intent addIntent = next(cards);
		CardAddActivity form = open(CardAddActivity.class, addIntent);

		form.findViewById(R.id.bank_info).performClick();
		Intent pick = next(form);
		BankListActivity banks = open(BankListActivity.class, pick);
		rows(banks).getChildAt(1).performClick();
		// Robolectric does not pass results between activities, so the bank list's result is
		// handed to the form by hand, keyed by the same pick intent the form started.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
		form.findViewById(R.id.select_place).performClick();
		// Positions 0 and 0 pick the first province and city; the test later reads the region back
		// from the select_place text rather than from a literal.
		shadowOf(form).receiveResult(next(form), Activity.RESULT_OK, new Intent().putExtra("provicePos", 0).putExtra("cityPos", 0));

		((EditText) form.findViewById(R.id.card_info)).setText("6222020000005678");
		((EditText) form.findViewById(R.id.bank_place)).setText("测试储蓄银行朝阳支行");
		((EditText) form.findViewById(R.id.name_info)).setText("李四");
		((EditText) form.findViewById(R.id.identity_info)).setText("110101199202021234");
		// The signed-in user's phone stands in the field, locked; the code goes to it.
		EditText phone = form.findViewById(R.id.phone_info);
		assertEquals("13800000002", phone.getText().toString());
		assertFalse(phone.isEnabled());
		form.findViewById(R.id.send_code).performClick();
		// The code exists only after the server has handled send_code, so the test waits for it
		// before typing it.
		settle(() -> server.store.smsCode("13800000002") != null);
		((EditText) form.findViewById(R.id.code_info)).setText(server.store.smsCode("13800000002"));
		form.findViewById(R.id.done_btn).performClick();
		// The form finishing is the only sign the test takes of a successful submit.
		settle(form::isFinishing);

		JsonObject card = cardOf(2);
		assertNotNull(card);
		assertEquals("测试储蓄银行", card.get("bank_name").getAsString());
		assertEquals("6222020000005678", card.get("account").getAsString());
		assertEquals(((TextView) form.findViewById(R.id.select_place)).getText().toString(), card.get("region").getAsString());
	}

	@Test
	public void emptyBankOrWrongCodeStoresNothing() throws Exception {
		signIn(3, "13800000003");
		CardAddActivity form = open(CardAddActivity.class, null);
		form.findViewById(R.id.done_btn).performClick();
		// On a wholly empty form the first refusal names the bank field.
		assertEquals(form.getString(R.string.empty_error, form.getString(R.string.label_boss_wallet_bank)),
				ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.bank_info).performClick();
		Intent pick = next(form);
		BankListActivity banks = open(BankListActivity.class, pick);
		rows(banks).getChildAt(0).performClick();
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
		form.findViewById(R.id.select_place).performClick();
		// An empty result intent carries no province or city positions.
		shadowOf(form).receiveResult(next(form), Activity.RESULT_OK, new Intent());
		((EditText) form.findViewById(R.id.card_info)).setText("6222020000009999");
		((EditText) form.findViewById(R.id.bank_place)).setText("示例银行支行");
		((EditText) form.findViewById(R.id.name_info)).setText("王五");
		((EditText) form.findViewById(R.id.identity_info)).setText("110101199303031234");
		((EditText) form.findViewById(R.id.code_info)).setText("000000");
		// send_code was never tapped here, so the typed code matches nothing the server issued.
		form.findViewById(R.id.done_btn).performClick();
		settle(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(cardOf(3));
	}
}
