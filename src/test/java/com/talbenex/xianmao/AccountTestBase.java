package com.talbenex.xianmao;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.SharedPrefs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;

import static org.robolectric.Shadows.shadowOf;

/**
 * Account-area tests: each starts signed out (the session singleton and the preferences it reads outlive
 * a test's application);
 * signIn saves the session the login route would answer for a seeded user.
 */
public abstract class AccountTestBase extends AppTestBase {

	@Before
	public void signedOut() throws Exception {
		Field instance = SessionManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		SharedPrefs.clear2();
	}

	protected static void signIn(int userId) {
		JsonObject user = server.store.find("users", "user_id", userId).deepCopy();
		user.remove("password");
		JsonObject vo = new JsonObject();
		vo.addProperty("token", server.store.issueToken(userId));
		vo.add("user", user);
		vo.add("emuser", new JsonObject());
		SessionManager.getInstance().saveLogin(new Gson().fromJson(vo, RegisterVo.class), user.has("phone") ? user.get("phone").getAsString() : "");
	}

	/** Runs the main looper while the app's requests come back, until the condition holds (at most 8 s). */
	protected static void settle(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 80 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}
}
