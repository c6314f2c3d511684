package com.talbenex.wallet.lib;

import android.content.Intent;
import android.widget.TextView;

import com.talbenex.xianmao.HomeTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** J1: the wallet shows the signed-in user's available money. */
public class PersonalWalletActivityTest extends HomeTestBase {

	@Test
	public void walletShowsAvailableMoney() throws Exception {
		signIn(1, "13800000001");
		PersonalWalletActivity activity = Robolectric.buildActivity(PersonalWalletActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalWalletActivity.class)).setup().get();
		TextView num = activity.findViewById(R.id.wallet_num);
		settle(() -> num.getText().length() > 0);
		assertEquals("300.00", num.getText().toString());
	}
}
