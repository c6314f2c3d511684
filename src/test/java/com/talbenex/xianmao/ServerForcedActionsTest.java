/*
 * Checks what the app does when an error code tells it to act, reaching the same handler directly
 * through SdkConfig.dispatchError and indirectly through a Retrofit request from the wallet
 * screen. A login is stored in the SessionManager singleton with a token issued by server.store,
 * and each test then checks either the activity started next or whether that session survived. The
 * server's store, SharedPrefs and the session are shared state, so each test first sets up the
 * part it reads.
 */
package com.talbenex.xianmao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.talbenex.config.SdkConfig;
import com.talbenex.wallet.lib.PersonalWalletActivity;
import com.talbenex.widget.units.CommonUtils;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.login.RegisterActivity;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The actions the app takes when told to by an error code (AdApplication's SdkConfig handler), from Volley and Retrofit answers alike. */
public class ServerForcedActionsTest extends AppTestBase {

	@Test
	public void aUserWithoutPhoneIsSentToBindOne() {
		// Clearing the prefs first means no bound phone is stored, so checkPhoneBound returns
		// false and shows the dialog whose positive button is clicked next.
		SharedPrefs.clear();
		Activity screen = Robolectric.setupActivity(Activity.class);
		assertFalse(CommonUtils.checkPhoneBound(screen, null));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets anything the click posted run before the started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		// The default of -1 makes a missing extra fail the comparison instead of matching a mode
		// code.
		assertEquals(RegisterActivity.RegisterMode.BIND.getCode(), next.getIntExtra("com.talbenex.xianmao.BUNDLE_INTEGER", -1));
	}

	@Test
	public void codeOneOpensThePageAndCode40004LogsOut() {
		// The login answer is parsed through Gson into RegisterVo as a server reply would be; the
		// token comes from server.store for user 1, so the server accepts it.
		String answer = "{\"token\":\"" + server.store.issueToken(1) + "\",\"user\":{\"user_id\":1},\"emuser\":{}}";
		SessionManager.getInstance().saveLogin(new Gson().fromJson(answer, RegisterVo.class), "13800000001");
		assertTrue(SessionManager.getInstance().isLoggedIn());

		// Code 1 carries a URL, and the handler opens it in CommonWebViewActivity under the "url"
		// extra.
		SdkConfig.getInstance().dispatchError(RuntimeEnvironment.getApplication(), 1, server.baseUrl + "page/notice");
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.baseUrl + "page/notice", page.getStringExtra("url"));

		// Code 40004 carries no URL; the looper is idled before the check so that any logout work
		// posted to the main thread has run.
		SdkConfig.getInstance().dispatchError(RuntimeEnvironment.getApplication(), 40004, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(SessionManager.getInstance().isLoggedIn());
	}

	@Test
	public void aTokenDroppedByTheServerSignsOutFromARetrofitScreen() throws Exception {
		String token = server.store.issueToken(1);
		SessionManager.getInstance().saveLogin(new Gson().fromJson("{\"token\":\"" + token
				+ "\",\"user\":{\"user_id\":1},\"emuser\":{}}", RegisterVo.class), "13800000001");
		// The token is dropped after saveLogin, so the app still sends a token the server no
		// longer accepts.
		server.store.dropToken(token);
		// The wallet asks for its balance through Retrofit; the server answers 40004 for the dropped token.
		Robolectric.setupActivity(PersonalWalletActivity.class);
		// settle waits for the session to end; the assertion after it fails if it never did.
		settle(() -> !SessionManager.getInstance().isLoggedIn());
		assertFalse(SessionManager.getInstance().isLoggedIn());
	}
}
