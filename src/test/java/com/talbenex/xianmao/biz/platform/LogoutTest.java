/*
 * Signs user 1 in, opens SettingActivity and taps logout. It then checks that the screen closes,
 * the local session ends and the server no longer maps the token to a user.
 */
package com.talbenex.xianmao.biz.platform;

import android.content.Intent;

import com.talbenex.xianmao.AccountTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Logout from the settings screen ends the session here and on the server. */
public class LogoutTest extends AccountTestBase {

	@Test
	public void logoutEndsTheSessionAndClosesSettings() throws Exception {
		signIn(1);
		// The token is read before logout so the server can be asked about the same token
		// afterwards.
		String token = SessionManager.getInstance().getToken();
		assertNotNull(server.store.userForToken(token));
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
		screen.findViewById(R.id.setting_logout).performClick();
		// Waits on all three results together, since the local sign-out and the server's answer
		// need not finish at the same moment.
		settle(() -> screen.isFinishing() && !SessionManager.getInstance().isLoggedIn()
				&& server.store.userForToken(token) == null);

		assertTrue(screen.isFinishing());
		assertFalse(SessionManager.getInstance().isLoggedIn());
		assertNull(server.store.userForToken(token));
	}
}
