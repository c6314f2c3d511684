package com.talbenex.wallet.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.HomeTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Wallet-area tests: user 1 signed in with a known balance; screens opened by the intents their callers build. */
public abstract class WalletTestBase extends HomeTestBase {

	protected static void signInWithBalance(String available) {
		signIn(1, "13800000001");
		server.store.find("wallets", "user_id", 1).addProperty("available_money", available);
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent)
				.setup().get();
	}

	/** Opens the wallet and waits for its balance. */
	protected static PersonalWalletActivity openWallet() throws Exception {
		PersonalWalletActivity wallet = open(PersonalWalletActivity.class, null);
		TextView num = wallet.findViewById(R.id.wallet_num);
		settle(() -> num.getText().length() > 0);
		return wallet;
	}

	/** Runs the loopers until the activity starts another one, and answers that intent. */
	protected static Intent next(Activity activity) throws Exception {
		Intent[] found = new Intent[1];
		settle(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return found[0];
	}

	/** The sheet lies at the screen's foot of a window as tall as the screen under it, below its backdrop: a finger on the backdrop closes it. */
	protected static void assertSheetClosesOnBackdrop(Activity under, Dialog sheet, int sheetViewId) {
		View screen = sheet.getWindow().getDecorView(), rows = sheet.findViewById(sheetViewId);
		int[] at = new int[2];
		rows.getLocationInWindow(at);
		assertEquals(under.getWindow().getDecorView().getHeight(), screen.getHeight());
		assertEquals(screen.getHeight(), at[1] + rows.getHeight());
		tap(assertOnScreen(sheet.findViewById(R.id.dialog_bg)));
		assertFalse(sheet.isShowing());
	}
}
