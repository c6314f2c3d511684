/*
 * Each test drives a freshly built login screen and checks the session and the server store
 * afterwards. Phone login must save a session whose token the server maps back to the same user.
 * An empty phone is refused with a toast. An unknown phone leads, through a dialog, to
 * registration carrying that phone. The WeChat tests control the platform answer through
 * UMShareAPI.answerUserForTest: with no user set the sign-in ends without a session. With a user
 * set, a bound account signs in, and an unbound one gets a new account and is sent to bind a
 * phone.
 */
package com.talbenex.xianmao.biz.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.AccountTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone + password login, third-party login (cancelled by the sign-in stand-in unless a test sets a platform user). */
public class LoginActivityTest extends AccountTestBase {

	/**
	 * Builds the screen through its full lifecycle, so every test starts from a newly created
	 * login screen.
	 */
	private LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
	}

	@Test
	public void phoneAndPasswordLoginSavesTheSession() throws Exception {
		final LoginActivity activity = open();
		type(activity, R.id.login_phone, "13800000002");
		type(activity, R.id.login_password, "secret2");
		activity.findViewById(R.id.login_btn).performClick();
		settle(activity::isFinishing);

		assertTrue(activity.isFinishing());
		assertEquals(2, SessionManager.getInstance().getUserId());
		// The saved token must resolve on the server to user 2, so the session holds a real token
		// and not only an id.
		assertEquals(2, server.store.userForToken(SessionManager.getInstance().getToken()).get("user_id").getAsInt());
	}

	@Test
	public void emptyPhoneIsRefusedAndAnUnknownPhoneIsOfferedRegistration() throws Exception {
		LoginActivity activity = open();
		activity.findViewById(R.id.login_btn).performClick();
		// The empty phone is refused locally with a toast, before any request or dialog.
		assertEquals(activity.getString(R.string.register_phone_empty), ShadowToast.getTextOfLatestToast());

		type(activity, R.id.login_phone, "13900000009");
		type(activity, R.id.login_password, "whatever");
		activity.findViewById(R.id.login_btn).performClick();
		settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work posted by the dialog click before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13900000009", next.getStringExtra("com.talbenex.xianmao.BUNDLE_PHONE"));
		// Offering registration must not leave the user signed in.
		assertFalse(SessionManager.getInstance().isLoggedIn());
	}

	@Test
	public void cancelledWeChatSignInLeavesTheScreenOpenAndSignedOut() throws Exception {
		LoginActivity activity = open();
		activity.findViewById(R.id.wx_login).performClick();
		// A condition that is always true gives the screen one settling pass and does not wait for
		// any state.
		settle(() -> true);

		Dialog loading = ShadowDialog.getLatestDialog();
		// Either no dialog was ever shown or the loading dialog has been closed again.
		assertTrue(loading == null || !loading.isShowing());
		assertFalse(activity.isFinishing());
		assertFalse(SessionManager.getInstance().isLoggedIn());
	}

	/** A WeChat account bound to a user signs that user in; an unknown one gets an account and is sent to bind a phone. */
	@Test
	public void weChatSignInSignsTheBoundUserInAndANewOneBindsAPhone() throws Exception {
		int id = newUser("13900000075", "wendy");
		JsonObject bound = new JsonObject();
		bound.addProperty("user_id", id);
		bound.addProperty("platform", "weixin");
		bound.addProperty("uid", "wx-wendy");
		server.store.table("thirdAccounts").add(bound);
		// The finally block resets the platform answer to null, so later tests again get a sign-in
		// that ends without a user.
		try {
			UMShareAPI.answerUserForTest("wx-wendy", "Wendy");
			LoginActivity known = open();
			assertEquals(View.GONE, known.findViewById(R.id.wx_login_last).getVisibility());
			known.findViewById(R.id.wx_login).performClick();
			settle(known::isFinishing);
			assertTrue(known.isFinishing());
			assertEquals(id, SessionManager.getInstance().getUserId());
			Intent next = shadowOf(known).getNextStartedActivity();
			assertTrue(next == null || !RegisterActivity.class.getName().equals(next.getComponent().getClassName()));

			UMShareAPI.answerUserForTest("wx-xin", "xiaoxin");
			LoginActivity unknown = open();
			// The marker is hidden on the first screen and shown on this one, which opens after a
			// WeChat sign-in has completed. This check therefore depends on the order of the two
			// halves.
			assertEquals(View.VISIBLE, unknown.findViewById(R.id.wx_login_last).getVisibility());
			unknown.findViewById(R.id.wx_login).performClick();
			settle(unknown::isFinishing);
			// The new account takes the platform nickname "xiaoxin" as its username. The session
			// is signed in as that new user.
			JsonObject created = server.store.find("users", "username", "xiaoxin");
			assertEquals(created.get("user_id").getAsInt(), SessionManager.getInstance().getUserId());
			Intent bind = shadowOf(unknown).getNextStartedActivity();
			assertEquals(RegisterActivity.class.getName(), bind.getComponent().getClassName());
			// The default of -1 makes a missing mode extra fail the comparison.
			assertEquals(RegisterActivity.RegisterMode.THIRD_BIND.getCode(), bind.getIntExtra("com.talbenex.xianmao.BUNDLE_INTEGER", -1));
		} finally {
			UMShareAPI.answerUserForTest(null, null);
		}
	}
}
