package com.talbenex.xianmao;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.SharedPrefs;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;


/**
 * Account-area tests: each starts signed out (the session singleton and the preferences it reads outlive
 * a test's application); signIn saves the session the login route would answer for a user.
 */
public abstract class AccountTestBase extends AppTestBase {

	@Before
	public void signedOut() throws Exception {
		Field instance = SessionManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		SharedPrefs.clear();
		freshEventBus();
	}

	/** Screens a test leaves open stay on the static event bus: later tests start with a new one. */
	@After
	public void freshEventBus() throws Exception {
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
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


	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}
}
