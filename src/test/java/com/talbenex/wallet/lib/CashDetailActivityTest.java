package com.talbenex.wallet.lib;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Withdrawing from the wallet to the bank card, after the password check, stores the withdrawal; the
 * checks it rests on; an Alipay account shows what is left of the money after its fee, and its account picker
 * adds a bank card.
 */
public class CashDetailActivityTest extends WalletTestBase {

	/** A fresh user with 300.00 and an Alipay account only, signed in, in the wallet. */
	private static PersonalWalletActivity signInWithAlipayOnly(String phone, String name) throws Exception {
		int user = newUser(phone, name);
		JsonObject wallet = new JsonObject();
		wallet.addProperty("user_id", user);
		wallet.addProperty("money", "300.00");
		wallet.addProperty("available_money", "300.00");
		server.store.table("wallets").add(wallet);
		JsonObject alipay = new JsonObject();
		alipay.addProperty("user_id", user);
		alipay.addProperty("type", 0);
		alipay.addProperty("account", name + "@example.com");
		alipay.addProperty("breviary_account", name + "@example.com");
		alipay.addProperty("bank_name", "支付宝");
		alipay.addProperty("belong", "吉娜");
		server.store.insert("walletAccounts", "id", alipay);
		signIn(user, phone);
		return openWallet();
	}

	/** Outside the SDK's debug mode the withdrawal writes neither the card number nor the password check into the device log. */
	@Test
	public void withdrawToCardAfterPassword() throws Exception {
		List<String> lines = new ArrayList<>();
		Logger log = Logger.getLogger("okhttp3.OkHttpClient");
		Handler keep = new Handler() {
			@Override
			public void publish(LogRecord record) {
				lines.add(String.valueOf(record.getMessage()));
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		log.addHandler(keep);
		try {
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
		} finally {
			log.removeHandler(keep);
		}
		JsonObject stored = server.store.table("withdrawals").get(server.store.table("withdrawals").size() - 1);
		assertEquals("100.0", stored.get("amount").getAsString());
		assertEquals("6222020000001234", stored.get("account").getAsString());
		assertEquals("200.00", server.store.find("wallets", "user_id", 1).get("available_money").getAsString());
		for (String line : lines) {
			assertFalse(line, line.contains("6222020000001234") || line.contains("validate_password"));
		}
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

	/** A lone decimal point as the amount is turned down like any unreadable amount; the form stays. */
	@Test
	public void loneDecimalPointAmountIsTurnedDown() throws Exception {
		signInWithBalance("300.00");
		PersonalWalletActivity wallet = openWallet();
		wallet.findViewById(R.id.cash_btn).performClick();
		CashDetailActivity cash = open(CashDetailActivity.class, next(wallet));
		((EditText) cash.findViewById(R.id.cash_money)).setText(".");
		cash.findViewById(R.id.cash_btn).performClick();
		assertEquals(cash.getString(R.string.toast_cash_moeny_error), ShadowToast.getTextOfLatestToast());
		assertFalse(cash.isFinishing());
	}

	@Test
	public void alipayAccountShowsWhatIsLeftAfterTheFee() throws Exception {
		PersonalWalletActivity home = signInWithAlipayOnly("13800000071", "gina");
		home.findViewById(R.id.cash_btn).performClick();
		CashDetailActivity cash = open(CashDetailActivity.class, next(home));
		// The seeded Alipay fee is 1 %: 3.00 of 300.00.
		assertEquals(cash.getString(R.string.label_boss_alipay_surplus_available, "297.00"),
				((TextView) cash.findViewById(R.id.surplus_available)).getText().toString());
	}

	/**
	 * Withdrawing on a phone with an Alipay account only: the account picker is a sheet at the screen's foot whose backdrop, touched
	 * by a finger, closes it; its 添加银行卡 row, tapped by finger, opens
	 * the add-card form, whose ? beside 开户支行 says what that field asks for until its closing word is tapped.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickerAddsBankCardWithBranchHelp() throws Exception {
		PersonalWalletActivity home = signInWithAlipayOnly("13800000072", "hana");
		tap(home.findViewById(R.id.cash_btn));
		CashDetailActivity cash = open(CashDetailActivity.class, next(home));
		tap(cash.findViewById(R.id.select_view));
		// The picker is a sheet at the screen's foot under its backdrop: a finger above the sheet closes it.
		assertSheetClosesOnBackdrop(cash, ShadowDialog.getLatestDialog(), R.id.card_list);
		tap(cash.findViewById(R.id.select_view));
		TextView add = assertOnScreen((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.add_name));
		assertEquals("添加银行卡", add.getText().toString());
		tap(add);
		Intent addCard = next(cash);
		assertEquals(CardAddActivity.class.getName(), addCard.getComponent().getClassName());

		CardAddActivity form = open(CardAddActivity.class, addCard);
		tap(form.findViewById(R.id.bank_place_q));
		Dialog help = ShadowDialog.getLatestDialog();
		ViewGroup box = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(assertOnScreen((TextView) box.getChildAt(0)).getText().toString().contains("开户支行"));
		tap(assertOnScreen((TextView) help.findViewById(R.id.dialog_bg)));
		assertFalse(help.isShowing());
	}
}
