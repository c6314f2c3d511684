/*
 * The nickname screen is opened for a signed-in user. Saving with the name empty must show a toast
 * and keep the screen open. Saving with "bobby" typed must close the screen and update both the
 * server's user row and the session's user info.
 */
package com.talbenex.xianmao.biz.login;

import android.content.Intent;

import com.talbenex.xianmao.AccountTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Edit the nickname (empty refused; a new one stored by the server and the session). */
public class ModifyUserActivityTest extends AccountTestBase {

	@Test
	public void nicknameIsSavedAndAnEmptyOneRefused() throws Exception {
		int id = newUser("13900000061", "bob");
		signIn(id);
		ModifyUserActivity screen = Robolectric.buildActivity(ModifyUserActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ModifyUserActivity.class)).setup().get();
		screen.findViewById(R.id.ab_edit).performClick();
		// The empty name is refused locally with a toast, and the screen stays open.
		assertEquals(screen.getString(R.string.login_username_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		type(screen, R.id.user_name, "bobby");
		screen.findViewById(R.id.ab_edit).performClick();
		settle(screen::isFinishing);
		assertTrue(screen.isFinishing());
		// Both the server row and the cached session info must carry the new name, so a change
		// saved in only one place fails.
		assertEquals("bobby", server.store.find("users", "user_id", id).get("username").getAsString());
		assertEquals("bobby", SessionManager.getInstance().getUserInfo().getUsername());
	}
}
