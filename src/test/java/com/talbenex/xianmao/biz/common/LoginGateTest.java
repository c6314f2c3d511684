/*
 * Follows the fans deep link through the redirect screen twice. Signed out, the redirect starts
 * LoginActivity. After signIn(1), it starts FollowActivity with the fans action.
 */
package com.talbenex.xianmao.biz.common;

import android.content.Intent;
import android.net.Uri;

import com.talbenex.xianmao.AccountTestBase;
import com.talbenex.xianmao.biz.login.LoginActivity;
import com.talbenex.xianmao.biz.user.FollowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The deep link to one's fans asks for login when signed out and opens the list when signed in. */
public class LoginGateTest extends AccountTestBase {

	/**
	 * Peeking leaves the started intent queued while settle waits, so the getNextStartedActivity
	 * call that follows returns that same intent.
	 */
	private static Intent follow(String link) throws Exception {
		CommonRedirectActivity redirect = Robolectric.buildActivity(CommonRedirectActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
		settle(() -> shadowOf(redirect).peekNextStartedActivity() != null);
		return shadowOf(redirect).getNextStartedActivity();
	}

	@Test
	public void fansLinkNeedsLogin() throws Exception {
		assertEquals(LoginActivity.class.getName(), follow("talbenex://user/fans").getComponent().getClassName());

		// Signing in is the only change between the two follows, so it alone lets the same link
		// pass the login gate.
		signIn(1);
		Intent fans = follow("talbenex://user/fans");
		assertEquals(FollowActivity.class.getName(), fans.getComponent().getClassName());
		assertEquals("com.talbenex.xianmao.INTENT_FANS", fans.getAction());
	}
}
