/*
 * Tests for the in-app web view screen. One test starts the screen through startWithTitle and
 * checks that the passed title heads it. The other saves a login whose token was issued by the
 * server store and opens a page of the app's site. It then calls the JsBridge registered as
 * Native_Bridge_talbenex directly. getUserInfo answers by loading a javascript: url that calls the
 * named callback with the user's token and name, and setCopyText puts its text on the clipboard.
 */
package com.talbenex.xianmao.biz.common;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talbenex.xianmao.AppTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.jsbridge.JsBridge;
import com.talbenex.xianmao.biz.common.jsbridge.JsBridgeWebView;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page of the app's own site (the bridge is given to those only; nothing is fetched here) calls the app through its JS bridge. */
public class CommonWebViewActivityTest extends AppTestBase {

	@Test
	public void titleGivenByTheCallerHeadsThePage() {
		// A bare host activity receives the intent that startWithTitle builds, and that intent
		// then starts the screen.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CommonWebViewActivity.startWithTitle(host, "http://activity.shop.example/app/rules.html", "隐私政策");
		CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.common_webview_title)).getText().toString());
	}

	/** On a phone the page takes the screen below the title row (the shadow web view is measured, not laid out). */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void pageGetsTheUserAndCopiesText() {
		// The token is issued for user 1 so that the session holds a token the store recognises.
		String token = server.store.issueToken(1);
		// The login is built from JSON with an empty emuser object, so only the token and the user
		// are filled in.
		SessionManager.getInstance().saveLogin(new Gson().fromJson("{\"token\":\"" + token
				+ "\",\"user\":{\"user_id\":1,\"username\":\"alice\"},\"emuser\":{}}", RegisterVo.class), "13800000001");
		Context app = RuntimeEnvironment.getApplication();
		CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class,
				new Intent(app, CommonWebViewActivity.class).putExtra("url", "https://m.talbenex.com/activity/help")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		JsBridgeWebView page = (JsBridgeWebView) activity.findViewById(R.id.common_webview);
		// With the phone-sized qualifiers, a measured height above half the window shows that the
		// page fills the space below the title row.
		assertTrue(page.getMeasuredHeight() > activity.getWindow().getDecorView().getHeight() / 2);
		JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("Native_Bridge_talbenex");

		// The arguments are the JavaScript callback name, the action and its data. getUserInfo
		// takes no data.
		bridge.onJsCall("onUser", "getUserInfo", "");
		shadowOf(Looper.getMainLooper()).idle();
		// The bridge replies by loading a javascript: url into the page, so the last loaded url is
		// the answer.
		String answer = shadowOf(page).getLastLoadedUrl();
		assertTrue(answer, answer.startsWith("javascript:onUser(") && answer.contains(token) && answer.contains("alice"));

		bridge.onJsCall("onCopy", "setCopyText", "ORDER-1001");
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("ORDER-1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
