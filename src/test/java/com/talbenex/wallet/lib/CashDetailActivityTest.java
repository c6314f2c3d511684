package com.talbenex.wallet.lib;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * J5: withdrawing from the wallet to the bank card, after the password check, stores the withdrawal; the
 * checks it rests on; an Alipay account shows what is left of the money after its fee.
 */
public class CashDetailActivityTest extends WalletTestBase {

	@Test
	public void withdrawToCardAfterPassword() throws Exception {
		signInWithBalance("300.00");
		PersonalWalletActivity wallet = openWallet();
		wallet.findViewById(R.id.cash_btn).performClick();
		Intent intent = next(wallet);
		CashDetailActivity cash = open(CashDetailActivity.class, intent);
		((EditText) cash.findViewById(R.id.cash_money)).setText("100");
		cash.findViewById(R.id.cash_btn).performClick();
		EditText password = ShadowDialog.getLatestDialog().findViewById(R.id.password);
		password.setText("secret1");
		password.onEditorAction(EditorInfo.IME_ACTION_SEND);
		Intent success = next(cash);
		assertEquals(CashSuccessActivity.class.getName(), success.getComponent().getClassName());
		JsonObject stored = server.store.table("withdrawals").get(server.store.table("withdrawals").size() - 1);
		assertEquals("100.0", stored.get("amount").getAsString());
		assertEquals("6222020000001234", stored.get("account").getAsString());
		assertEquals("200.00", server.store.find("wallets", "user_id", 1).get("available_money").getAsString());
	}

	/** On a phone 全部提现 is shown and fills in the whole balance. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void amountOverBalanceOrWrongPasswordWithdrawsNothing() throws Exception {
		signInWithBalance("300.00");
		PersonalWalletActivity wallet = openWallet();
		wallet.findViewById(R.id.cash_btn).performClick();
		CashDetailActivity cash = open(CashDetailActivity.class, next(wallet));
		int before = server.store.table("withdrawals").size();
		EditText amount = cash.findViewById(R.id.cash_money);
		TextView all = assertOnScreen((TextView) cash.findViewById(R.id.wallet_qbtx));
		assertEquals("全部提现", all.getText().toString());
		tap(all);
		assertEquals("300.0", amount.getText().toString());
		amount.setText("500");
		cash.findViewById(R.id.cash_btn).performClick();
		assertEquals(cash.getString(R.string.toast_cash_moeny_error), ShadowToast.getTextOfLatestToast());

		amount.setText("50");
		cash.findViewById(R.id.cash_btn).performClick();
		EditText password = ShadowDialog.getLatestDialog().findViewById(R.id.password);
		password.setText("wrong");
		password.onEditorAction(EditorInfo.IME_ACTION_SEND);
		settle(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.store.table("withdrawals").size());
		assertEquals("300.00", server.store.find("wallets", "user_id", 1).get("available_money").getAsString());
	}

	@Test
	public void alipayAccountShowsWhatIsLeftAfterTheFee() throws Exception {
		int user = newUser("13800000071", "gina");
		JsonObject wallet = new JsonObject();
		wallet.addProperty("user_id", user);
		wallet.addProperty("money", "300.00");
		wallet.addProperty("available_money", "300.00");
		server.store.table("wallets").add(wallet);
		JsonObject alipay = new JsonObject();
		alipay.addProperty("user_id", user);
		alipay.addProperty("type", 0);
		alipay.addProperty("account", "gina@example.com");
		alipay.addProperty("breviary_account", "gina@example.com");
		alipay.addProperty("bank_name", "支付宝");
		alipay.addProperty("belong", "吉娜");
		server.store.insert("walletAccounts", "id", alipay);
		signIn(user, "13800000071");

		PersonalWalletActivity home = openWallet();
		home.findViewById(R.id.cash_btn).performClick();
		CashDetailActivity cash = open(CashDetailActivity.class, next(home));
		// The seeded Alipay fee is 1 %: 3.00 of 300.00.
		assertEquals(cash.getString(R.string.label_boss_alipay_surplus_available, "297.00"),
				((TextView) cash.findViewById(R.id.surplus_available)).getText().toString());
	}
}
