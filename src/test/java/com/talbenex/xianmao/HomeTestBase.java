package com.talbenex.xianmao;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.biz.common.CommonRedirectActivity;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.ClickGuard;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the home-area tests: the shared backend stand-in, and a wait that runs the main looper
 * while the app's requests come back from it.
 */
public abstract class HomeTestBase extends AppTestBase {

	/** Robolectric restarts the clock for each test; the tap guard would drop a tap behind an earlier test's. */
	@Before
	public void forgetLastTap() {
		ReflectionHelpers.setStaticField(ClickGuard.class, "lastClickTime", 0L);
		ReflectionHelpers.setStaticField(ClickGuard.class, "lastDoubleClickTime", 0L);
	}

	/** Signs the seeded user in as a login answer would: the session keeps the server's token. */
	protected static void signIn(int userId, String phone) {
		String answer = "{\"token\":\"" + server.store.issueToken(userId) + "\",\"user\":{\"user_id\":" + userId
				+ "},\"emuser\":{}}";
		SessionManager.getInstance().saveLogin(new Gson().fromJson(answer, RegisterVo.class), phone);
	}

	/** A copy of the seeded recovery listing R10001 under another goods number and status, kept by the stand-in. */
	protected static JsonObject recoveryListing(String goodsSn, int status) {
		JsonObject g = server.store.find("recoveryGoods", "goodsSn", "R10001").deepCopy();
		g.addProperty("goodsSn", goodsSn);
		g.addProperty("status", status);
		server.store.table("recoveryGoods").add(g);
		return g;
	}

	/** Opens an app link as the redirect screen does and then the screen it starts, which must be of the given type. */
	protected static <A extends Activity> A follow(String link, Class<A> screen) throws Exception {
		CommonRedirectActivity redirect = Robolectric.buildActivity(CommonRedirectActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
		Intent[] next = new Intent[1];
		settle(() -> (next[0] = shadowOf(redirect).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(screen, next[0]).setup().get();
	}
}
