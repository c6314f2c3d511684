/*
 * Every flow opens RegisterActivity, or UpdatePhoneActivity, with a mode code in the integer
 * extra. Each then goes through phoneAndCode, which requests an SMS code and types the code the
 * server stored for that phone. Each test then submits and checks the server store and the
 * session. Password and phone rules are checked as toasts before any request. A wrong code leaves
 * the screen open and creates no user. Changing phone takes two steps: first the old phone is
 * verified, then a new phone is bound on a second screen.
 */
package com.talbenex.xianmao.biz.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.talbenex.widget.service.TimerService;
import com.talbenex.xianmao.AccountTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with an SMS code, reset a password, bind a phone, change the phone. */
public class RegisterActivityTest extends AccountTestBase {

	/**
	 * The mode's code travels in the integer extra; the screen picks its flow from it.
	 */
	private static <T extends Activity> T open(Class<T> screen, RegisterActivity.RegisterMode mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_INTEGER", mode.getCode());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Types the phone, asks for a code (confirming the number where the screen asks) and types the code sent. */
	private static void phoneAndCode(Activity activity, String phone) throws Exception {
		type(activity, R.id.login_phone, phone);
		activity.findViewById(R.id.send_code).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Some screens confirm with an AlertDialog and others with a custom dialog that has a
		// confirm view. When neither is showing, the code is requested without confirming.
		if (confirm instanceof AlertDialog) {
			((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		} else if (confirm != null && confirm.isShowing() && confirm.findViewById(R.id.tv_confirm) != null) {
			confirm.findViewById(R.id.tv_confirm).performClick();
		}
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Starting the countdown timer service is taken as the sign that the code request went
		// out. Reading it consumes the service, so a later call waits for a fresh one.
		settle(() -> app.peekNextStartedService() != null);
		Intent timer = app.getNextStartedService();
		assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
		// The server store keeps the last code sent to each phone, so typing it always matches.
		type(activity, R.id.register_code, server.store.smsCode(phone));
	}

	@Test
	public void registerWithSmsCodeCreatesTheAccount() throws Exception {
		RegisterActivity activity = open(RegisterActivity.class, RegisterActivity.RegisterMode.REGISTER);
		phoneAndCode(activity, "13900000001");
		type(activity, R.id.login_password, "secret9");
		((CheckBox) activity.findViewById(R.id.register_checkbox)).setChecked(true);
		activity.findViewById(R.id.register_btn).performClick();
		settle(activity::isFinishing);

		assertNotNull(server.store.find("users", "phone", "13900000001"));
		// A successful registration goes on to the nickname screen.
		assertEquals(ModifyUserActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerRulesAndAWrongCode() throws Exception {
		RegisterActivity activity = open(RegisterActivity.class, RegisterActivity.RegisterMode.REGISTER);
		type(activity, R.id.login_phone, "1390000");
		activity.findViewById(R.id.register_btn).performClick();
		// A 7-digit number is refused with the phone error before any code is requested.
		assertEquals(activity.getString(R.string.login_phone_error), ShadowToast.getTextOfLatestToast());

		phoneAndCode(activity, "13900000003");
		type(activity, R.id.register_code, "000000x");
		type(activity, R.id.login_password, "12345");
		activity.findViewById(R.id.register_btn).performClick();
		// The 5-character password is refused with the password rule before the wrong code is ever
		// sent.
		assertEquals(activity.getString(R.string.password_rule), ShadowToast.getTextOfLatestToast());

		type(activity, R.id.login_password, "secret9");
		((CheckBox) activity.findViewById(R.id.register_checkbox)).setChecked(true);
		activity.findViewById(R.id.register_btn).performClick();
		// This waits for any toast other than the password rule, which here is the server's
		// rejection of the code.
		settle(() -> ShadowToast.getTextOfLatestToast() != null
				&& !activity.getString(R.string.password_rule).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertEquals(null, server.store.find("users", "phone", "13900000003"));
	}

	@Test
	public void resetPasswordStoresTheNewOne() throws Exception {
		RegisterActivity activity = open(RegisterActivity.class, RegisterActivity.RegisterMode.RESET);
		// The user is created after the screen opens; only the later code and reset requests touch
		// it.
		int id = newUser("13900000062", "gail");
		phoneAndCode(activity, "13900000062");
		type(activity, R.id.login_password, "newpass1");
		activity.findViewById(R.id.register_btn).performClick();
		settle(activity::isFinishing);

		assertEquals(activity.getString(R.string.register_reset_password_success), ShadowToast.getTextOfLatestToast());
		// The server stores the new password exactly as typed.
		assertEquals("newpass1", server.store.find("users", "user_id", id).get("password").getAsString());
	}

	@Test
	public void bindPhoneGivesTheSignedInUserThePhone() throws Exception {
		JsonObject wechatUser = new JsonObject();
		wechatUser.addProperty("username", "wx-dora");
		// A user with no phone is inserted directly, so binding has no number to replace.
		int userId = server.store.insert("users", "user_id", wechatUser).get("user_id").getAsInt();
		signIn(userId);
		RegisterActivity activity = open(RegisterActivity.class, RegisterActivity.RegisterMode.BIND);
		phoneAndCode(activity, "13900000002");
		type(activity, R.id.login_password, "secret2b");
		((CheckBox) activity.findViewById(R.id.register_checkbox)).setChecked(true);
		activity.findViewById(R.id.register_btn).performClick();
		settle(activity::isFinishing);

		assertEquals("13900000002", server.store.find("users", "user_id", userId).get("phone").getAsString());
		assertEquals("13900000002", SessionManager.getInstance().getPhone());
	}

	@Test
	public void changePhoneChecksTheOldOneThenMovesToTheNew() throws Exception {
		int id = newUser("13900000063", "hugo");
		signIn(id);
		RegisterActivity check = open(RegisterActivity.class, RegisterActivity.RegisterMode.CHECK_PHONE);
		phoneAndCode(check, "13900000063");
		type(check, R.id.login_password, "secret9");
		check.findViewById(R.id.register_btn).performClick();
		// Peeking leaves the started intent in place, so the next line can still read it.
		settle(() -> shadowOf(check).peekNextStartedActivity() != null);
		assertEquals(UpdatePhoneActivity.class.getName(),
				shadowOf(check).getNextStartedActivity().getComponent().getClassName());

		UpdatePhoneActivity update = Robolectric.buildActivity(UpdatePhoneActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UpdatePhoneActivity.class)).setup().get();
		// The new phone gets its own code, and the request is confirmed again on the second
		// screen.
		phoneAndCode(update, "13900000033");
		update.findViewById(R.id.register_btn).performClick();
		settle(update::isFinishing);

		assertEquals(update.getString(R.string.update_phone_success), ShadowToast.getTextOfLatestToast());
		assertEquals("13900000033", server.store.find("users", "user_id", id).get("phone").getAsString());
		assertTrue(update.isFinishing());
	}
}
