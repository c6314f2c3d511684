package com.talbenex.xianmao.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbenex.xianmao.stubserver.StubServer.ApiError;
import com.talbenex.xianmao.stubserver.StubServer.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Account-area routes of the backend stand-in (see StubServer): bind / change phone, the user's
 * own profile and avatar, and the address book. Answers carry the fields of the app's models
 * (UserInfoVo under "user", UserDetailInfoVo under "userdetail_info", AddressVo lists under
 * "address_list").
 */
class AccountRoutes {

	/** B5: binds phone + password to the signed-in (third-party) user; phone, auth_code, password. */
	static Object bindPhone(Call c) {
		String phone = AuthRoutes.plain(c.get("phone"));
		checkCode(c, phone);
		JsonObject other = c.store().find("users", "phone", phone);
		if (other != null && other != c.user) {
			throw new ApiError(10002, "该手机号已注册");
		}
		c.user.addProperty("phone", phone);
		c.user.addProperty("password", AuthRoutes.plain(c.get("password")));
		return null;
	}

	/** B6 step 1: the current phone, its SMS code and the password must match the signed-in user. */
	static Object checkPhone(Call c) {
		String phone = AuthRoutes.plain(c.get("phone"));
		checkCode(c, phone);
		if (!phone.equals(HomeRoutes.text(c.user, "phone"))
				|| !AuthRoutes.plain(c.get("password")).equals(HomeRoutes.text(c.user, "password"))) {
			throw new ApiError(10005, "手机号或密码错误");
		}
		return null;
	}

	/** B6 step 2: moves the signed-in user to a new phone number; phone, auth_code. */
	static Object replacePhone(Call c) {
		String phone = AuthRoutes.plain(c.get("phone"));
		checkCode(c, phone);
		if (c.store().find("users", "phone", phone) != null) {
			throw new ApiError(10002, "该手机号已注册");
		}
		c.user.addProperty("phone", phone);
		return null;
	}

	/** O1: user/get_userinfo?user_id answers {"user": UserInfoVo}. */
	static Object userInfo(Call c) {
		JsonObject data = new JsonObject();
		data.add("user", publicUser(c, c.get("user_id")));
		return data;
	}

	/** O2, O6: user/get_userdetail?user_id answers {"userdetail_info": {"user_info": UserInfoVo}}. */
	static Object userDetail(Call c) {
		JsonObject detail = new JsonObject();
		detail.add("user_info", publicUser(c, c.get("user_id")));
		JsonObject data = new JsonObject();
		data.add("userdetail_info", detail);
		return data;
	}

	/** O3: user/edit_profile stores the fields sent (username, gender, birthday, summary, weinxin_id). */
	static Object editProfile(Call c) {
		for (String f : new String[] {"username", "gender", "birthday", "summary"}) {
			if (c.params.has(f)) {
				c.user.add(f, c.params.get(f));
			}
		}
		if (c.params.has("weinxin_id")) {
			c.user.add("weixinId", c.params.get("weinxin_id"));
		}
		return null;
	}

	/** O2: user/set_avatar (multipart "avatar") answers {"avatar_url"}. */
	static Object setAvatar(Call c) {
		for (Map.Entry<String, byte[]> f : c.files.entrySet()) {
			c.user.addProperty("avatar_url", c.server.baseUrl + "files/" + c.store().putFile(f.getKey(), f.getValue()));
		}
		JsonObject data = new JsonObject();
		data.add("avatar_url", c.user.get("avatar_url"));
		return data;
	}

	/** O8, O9: address/list?type answers the signed-in user's addresses of that type. */
	static Object addressList(Call c) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject a : c.store().table("addresses")) {
			if (owned(c, a) && HomeRoutes.text(a, "type").equals(String.valueOf(c.getInt("type", 0)))) {
				list.add(a);
			}
		}
		JsonObject data = new JsonObject();
		data.add("address_list", new com.google.gson.Gson().toJsonTree(list));
		return data;
	}

	/** O8: address/add {address_info, type} answers {"address"} with its new address_id. */
	static Object addAddress(Call c) {
		JsonObject a = info(c);
		a.remove("address_id");
		return saved(c, c.store().insert("addresses", "address_id", a));
	}

	/** O8: address/modify {address_info, type} replaces the fields of the user's address. */
	static Object modifyAddress(Call c) {
		JsonObject sent = info(c);
		JsonObject a = c.store().find("addresses", "address_id", HomeRoutes.text(sent, "address_id"));
		if (a == null || !owned(c, a)) {
			throw new ApiError(10006, "地址不存在");
		}
		for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
			a.add(e.getKey(), e.getValue());
		}
		return saved(c, a);
	}

	/** O8: address/remove {address_id_list}. */
	static Object removeAddresses(Call c) {
		JsonElement ids = c.params.get("address_id_list");
		List<JsonObject> rows = c.store().table("addresses");
		for (JsonElement id : ids == null ? new com.google.gson.JsonArray() : ids.getAsJsonArray()) {
			JsonObject a = c.store().find("addresses", "address_id", id.getAsString());
			if (a != null && owned(c, a)) {
				rows.remove(a);
			}
		}
		return null;
	}

	private static JsonObject info(Call c) {
		JsonElement e = c.params.get("address_info");
		JsonObject a = e == null ? new JsonObject()
				: e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonParser().parse(e.getAsString()).getAsJsonObject();
		a.add("user_id", c.user.get("user_id"));
		a.addProperty("type", c.getInt("type", 0));
		return a;
	}

	/** A new default address takes the default from the user's others of its type. */
	private static JsonObject saved(Call c, JsonObject a) {
		if (HomeRoutes.text(a, "isdefault").equals("1")) {
			for (JsonObject o : c.store().table("addresses")) {
				if (o != a && owned(c, o) && HomeRoutes.text(o, "type").equals(HomeRoutes.text(a, "type"))) {
					o.addProperty("isdefault", 0);
				}
			}
		}
		JsonObject data = new JsonObject();
		data.add("address", a);
		return data;
	}

	private static boolean owned(Call c, JsonObject a) {
		return HomeRoutes.text(a, "user_id").equals(HomeRoutes.text(c.user, "user_id"));
	}

	private static JsonObject publicUser(Call c, String userId) {
		JsonObject user = userId.isEmpty() || userId.equals("0") ? c.user : c.store().find("users", "user_id", userId);
		if (user == null) {
			throw new ApiError(10007, "用户不存在");
		}
		JsonObject pub = user.deepCopy();
		pub.remove("password");
		return pub;
	}

	private static void checkCode(Call c, String phone) {
		if (!c.store().checkSmsCode(phone, c.get("auth_code"))) {
			throw new ApiError(10004, "验证码错误");
		}
	}
}
