package com.talbenex.xianmao.stubserver;

import com.google.gson.JsonObject;
import com.talbenex.widget.units.AesCipher;
import com.talbenex.xianmao.stubserver.StubServer.ApiError;
import com.talbenex.xianmao.stubserver.StubServer.Call;

import java.util.Map;

/**
 * Account routes of the backend stand-in (see StubServer): SMS code, login, third-party login,
 * register, reset, logout. Login answers the app's RegisterVo {token, user, emuser, cart_goods_num,
 * consign_order_num}; the token goes back in X-Auth-Token on later calls.
 */
class AuthRoutes {

	/** Issues a code for the phone; Store.smsCode(phone) shows it (no SMS gateway here). */
	static Object sendCode(Call c) {
		c.store().sendSmsCode(plain(c.get("phone")));
		return null;
	}

	/** phone + password, or phone + the last SMS code sent to it; 40007 when no account has the phone. */
	static Object login(Call c) {
		String phone = plain(c.get("phone"));
		String password = plain(c.get("password"));
		JsonObject user = c.store().find("users", "phone", phone);
		if (user == null) {
			throw new ApiError(40007, "该手机号未注册");
		}
		if (password.isEmpty()
				|| !(password.equals(HomeRoutes.text(user, "password")) || c.store().checkSmsCode(phone, password))) {
			throw new ApiError(10001, "手机号或密码错误");
		}
		return session(c, user);
	}

	/**
	 * Third-party login: platform and uid (AesCipher), username, icon_url. The user that platform account is bound
	 * to is signed in; an unknown one gets a new account without a phone (the app then binds one),
	 * with the default avatar when the platform sends no icon.
	 */
	static Object thirdPartyLogin(Call c) {
		String platform = plain(c.get("platform"));
		String uid = plain(c.get("uid"));
		JsonObject user = AccountRoutes.thirdUser(c, platform, uid);
		if (user == null) {
			user = new JsonObject();
			user.addProperty("username", c.get("username"));
			user.addProperty("avatar_url", c.get("icon_url").isEmpty() ? defaultAvatar(c) : c.get("icon_url"));
			c.store().insert("users", "user_id", user);
			AccountRoutes.bindThird(c, user, platform, uid);
		}
		return session(c, user);
	}

	/** Multipart phone, auth_code, password, username, optional avatar file (else the default avatar). */
	static Object register(Call c) {
		String phone = plain(c.get("phone"));
		checkCode(c, phone);
		if (c.store().find("users", "phone", phone) != null) {
			throw new ApiError(10002, "该手机号已注册");
		}
		JsonObject user = new JsonObject();
		user.addProperty("phone", phone);
		user.addProperty("password", plain(c.get("password")));
		user.addProperty("username", c.get("username").isEmpty() ? phone : c.get("username"));
		user.addProperty("avatar_url", defaultAvatar(c));
		for (Map.Entry<String, byte[]> f : c.files.entrySet()) {
			user.addProperty("avatar_url", c.server.baseUrl + "files/" + c.store().putFile(f.getKey(), f.getValue()));
		}
		c.store().insert("users", "user_id", user);
		return session(c, user);
	}

	static Object resetPassword(Call c) {
		String phone = plain(c.get("phone"));
		checkCode(c, phone);
		JsonObject user = c.store().find("users", "phone", phone);
		if (user == null) {
			throw new ApiError(10003, "该手机号未注册");
		}
		user.addProperty("password", plain(c.get("password")));
		return null;
	}

	static Object logout(Call c) {
		c.store().dropToken(c.token);
		return null;
	}

	/** The avatar a new user starts with: the served placeholder image. */
	private static String defaultAvatar(Call c) {
		return c.server.baseUrl + "img/avatar-default.png";
	}

	private static void checkCode(Call c, String phone) {
		if (!c.store().checkSmsCode(phone, c.get("auth_code"))) {
			throw new ApiError(10004, "验证码错误");
		}
	}

	private static JsonObject session(Call c, JsonObject user) {
		JsonObject pub = user.deepCopy();
		pub.remove("password");
		JsonObject em = new JsonObject();
		em.add("user_id", user.get("user_id"));
		em.add("username", user.get("username"));
		em.add("avatar", user.get("avatar_url"));
		JsonObject vo = new JsonObject();
		vo.addProperty("token", c.store().issueToken(user.get("user_id").getAsInt()));
		vo.add("user", pub);
		vo.add("emuser", em);
		vo.addProperty("cart_goods_num", count(c, "cart", user));
		return vo;
	}

	private static int count(Call c, String table, JsonObject user) {
		int n = 0;
		for (JsonObject r : c.store().table(table)) {
			n += HomeRoutes.text(r, "user_id").equals(HomeRoutes.text(user, "user_id")) ? 1 : 0;
		}
		return n;
	}

	/**
	 * The app sends some fields through its own AesCipher; they are read back with the same class.
	 * A value that does not decrypt is taken as sent.
	 */
	static String plain(String value) {
		try {
			String p = AesCipher.decrypt(value);
			return p == null ? value : p;
		} catch (Throwable e) {
			return value;
		}
	}
}
