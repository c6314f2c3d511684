package com.talbenex.xianmao.stubserver;

import com.google.gson.JsonArray;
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

	/** Binds phone + password to the signed-in (third-party) user; phone, auth_code, password. */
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

	/**
	 * auth/bind_unbind_third {platform, uid (AesCipher), type}: type 1 unbinds the platform, 0
	 * binds the platform account uid; one bound to another user answers UnBindThirdVo {type 1,
	 * unbind_userId, message} and stays with that user until auth/unbind_third.
	 */
	static Object bindUnbindThird(Call c) {
		String platform = AuthRoutes.plain(c.get("platform"));
		if (c.getInt("type", 0) != 0) {
			bindThird(c, c.user, platform, null);
			return null;
		}
		String uid = AuthRoutes.plain(c.get("uid"));
		JsonObject other = thirdUser(c, platform, uid);
		if (other != null && other != c.user) {
			JsonObject data = new JsonObject();
			data.addProperty("type", 1);
			data.add("unbind_userId", other.get("user_id"));
			data.addProperty("message", "该账号已绑定用户" + HomeRoutes.text(other, "username") + "，继续绑定将解除原绑定");
			return data;
		}
		bindThird(c, c.user, platform, uid);
		return null;
	}

	/** auth/unbind_third {platform, unbind_userId}: the platform account of unbind_userId moves to the signed-in user. */
	static Object unbindThird(Call c) {
		String platform = AuthRoutes.plain(c.get("platform"));
		String uid = null;
		for (JsonObject r : c.store().table("thirdAccounts")) {
			if (HomeRoutes.text(r, "platform").equals(platform) && HomeRoutes.text(r, "user_id").equals(c.get("unbind_userId"))) {
				uid = HomeRoutes.text(r, "uid");
			}
		}
		if (uid == null) {
			throw new ApiError(10009, "该账号未绑定");
		}
		bindThird(c, c.store().find("users", "user_id", c.get("unbind_userId")), platform, null);
		bindThird(c, c.user, platform, uid);
		return null;
	}

	/** The user the platform account uid is bound to (table thirdAccounts), or null. */
	static JsonObject thirdUser(Call c, String platform, String uid) {
		for (JsonObject r : c.store().table("thirdAccounts")) {
			if (HomeRoutes.text(r, "platform").equals(platform) && HomeRoutes.text(r, "uid").equals(uid)) {
				return c.store().find("users", "user_id", HomeRoutes.text(r, "user_id"));
			}
		}
		return null;
	}

	/** Binds the user's platform account to uid, or unbinds it (null): thirdAccounts and the user's thirdPart. */
	static void bindThird(Call c, JsonObject user, String platform, String uid) {
		String userId = HomeRoutes.text(user, "user_id");
		c.store().table("thirdAccounts").removeIf(r -> HomeRoutes.text(r, "platform").equals(platform)
				&& HomeRoutes.text(r, "user_id").equals(userId));
		JsonElement old = user.get("thirdPart");
		JsonArray parts = new JsonArray();
		for (JsonElement p : old == null || !old.isJsonArray() ? new JsonArray() : old.getAsJsonArray()) {
			if (!p.getAsString().equals(platform)) {
				parts.add(p);
			}
		}
		if (uid != null) {
			JsonObject r = new JsonObject();
			r.add("user_id", user.get("user_id"));
			r.addProperty("platform", platform);
			r.addProperty("uid", uid);
			c.store().table("thirdAccounts").add(r);
			parts.add(platform);
		}
		user.add("thirdPart", parts);
	}

	/** Before a phone change: the current phone, its SMS code and the password must match the signed-in user. */
	static Object checkPhone(Call c) {
		String phone = AuthRoutes.plain(c.get("phone"));
		checkCode(c, phone);
		if (!phone.equals(HomeRoutes.text(c.user, "phone"))
				|| !AuthRoutes.plain(c.get("password")).equals(HomeRoutes.text(c.user, "password"))) {
			throw new ApiError(10005, "手机号或密码错误");
		}
		return null;
	}

	/** Moves the signed-in user to a new phone number; phone, auth_code. */
	static Object replacePhone(Call c) {
		String phone = AuthRoutes.plain(c.get("phone"));
		checkCode(c, phone);
		if (c.store().find("users", "phone", phone) != null) {
			throw new ApiError(10002, "该手机号已注册");
		}
		c.user.addProperty("phone", phone);
		return null;
	}

	/** user/get_userinfo?user_id answers {"user": UserInfoVo} (with fans_num, follow_num and the caller's isfollowing). */
	static Object userInfo(Call c) {
		JsonObject data = new JsonObject();
		data.add("user", publicUser(c, c.get("user_id")));
		return data;
	}

	/** user/get_userdetail?user_id answers {"userdetail_info": {"user_info": UserInfoVo}}. */
	static Object userDetail(Call c) {
		JsonObject detail = new JsonObject();
		detail.add("user_info", publicUser(c, c.get("user_id")));
		JsonObject data = new JsonObject();
		data.add("userdetail_info", detail);
		return data;
	}

	/** user/edit_profile stores the fields sent (username, gender, birthday, summary, weinxin_id). */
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

	/** user/set_avatar (multipart "avatar") answers {"avatar_url"}. */
	static Object setAvatar(Call c) {
		for (Map.Entry<String, byte[]> f : c.files.entrySet()) {
			c.user.addProperty("avatar_url", c.server.baseUrl + "files/" + c.store().putFile(f.getKey(), f.getValue()));
		}
		JsonObject data = new JsonObject();
		data.add("avatar_url", c.user.get("avatar_url"));
		return data;
	}

	/**
	 * goods/get_user_goods?user_id&page&size answers the seller's goods on sale, one AdObject
	 * page; createTime is add_time (stored in seconds) in milliseconds, gallary its pictures.
	 */
	static Object userGoods(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : c.store().table("goods")) {
			if (HomeRoutes.text(g, "seller_id").equals(c.get("user_id")) && "1".equals(HomeRoutes.text(g, "status"))) {
				JsonObject row = HomeRoutes.goodsForUser(c, g);
				row.addProperty("createTime", 1000 * g.get("add_time").getAsLong());
				if (!row.has("gallary") && g.has("images")) {
					row.add("gallary", HomeRoutes.gallary(g));
				}
				rows.add(row);
			}
		}
		return HomeRoutes.adObject(rows, c.getInt("page", 0), c.getInt("size", 10));
	}

	/** For the user's own shop: user/order_goods_info answers {"orderGoodsInfo": UserGeneral} with the user's goods counts. */
	static Object orderGoodsInfo(Call c) {
		int up = 0;
		int down = 0;
		for (JsonObject g : c.store().table("goods")) {
			if (HomeRoutes.text(g, "seller_id").equals(HomeRoutes.text(c.user, "user_id"))) {
				if ("1".equals(HomeRoutes.text(g, "status"))) {
					up++;
				} else {
					down++;
				}
			}
		}
		JsonObject general = new JsonObject();
		general.addProperty("myGoodsUp", up);
		general.addProperty("myGoodsDown", down);
		return HomeRoutes.wrap("orderGoodsInfo", general);
	}

	/** address/list?type answers the signed-in user's addresses of that type. */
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

	/** address/add {address_info, type} answers {"address"} with its new address_id. */
	static Object addAddress(Call c) {
		JsonObject a = info(c);
		a.remove("address_id");
		return saved(c, c.store().insert("addresses", "address_id", a));
	}

	/** address/modify {address_info, type} replaces the fields of the user's address. */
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

	/** address/remove {address_id_list}. */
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

	/**
	 * /goods/like/likeOrUnlike {goodsSn} likes or unlikes for the signed-in user; the goods'
	 * goods_stat.like_num (the count its detail shows) moves with it and is answered as {likeNum}.
	 */
	static Object likeOrUnlike(Call c) {
		String goodsId = c.get("goodsSn");
		int before = countFor(c, "likes", goodsId);
		toggle(c, "likes", goodsId);
		JsonObject stat = c.store().find("goods", "goods_id", goodsId).getAsJsonObject("goods_stat");
		stat.addProperty("like_num", stat.get("like_num").getAsInt() + countFor(c, "likes", goodsId) - before);
		JsonObject data = new JsonObject();
		data.add("likeNum", stat.get("like_num"));
		return data;
	}

	/** /reserve/reserve_or_unreserve {goods_sn}; answers {reserved_num}. */
	static Object reserveOrUnreserve(Call c) {
		String goodsId = c.get("goods_sn");
		toggle(c, "reserves", goodsId);
		JsonObject data = new JsonObject();
		data.addProperty("reserved_num", countFor(c, "reserves", goodsId));
		return data;
	}

	/** goods/get_likes?page&size: the caller's liked goods, as AdObject<GoodsBasicInfo>. */
	static Object likes(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : marked(c, "likes")) {
			rows.add(HomeRoutes.goodsForUser(c, g));
		}
		return HomeRoutes.adObject(rows, c.getInt("page", 0), c.getInt("size", 10));
	}

	/** /goods/like/findPage?page&size answers {page: {content: [LikeGoodsBean], last}}. */
	static Object likedGoods(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : marked(c, "likes")) {
			JsonObject b = new JsonObject();
			b.add("goods", goodsBean(g));
			b.add("brand", HomeRoutes.wrap("brandEnName", g.get("brand_en_name")));
			b.addProperty("isReserve", HomeRoutes.goodsForUser(c, g).get("isReserve").getAsString());
			b.addProperty("priceChange", 0);
			b.add("likeNum", g.getAsJsonObject("goods_stat").get("like_num"));
			rows.add(b);
		}
		return HomeRoutes.wrap("page", HomeRoutes.page(rows, c.getInt("page", 0), c.getInt("size", 20)));
	}

	/** /reserve/findPage?page&size answers {page: {content: [{goodsSn, brandEnName, isLiked, likeNum, goods}], last}}. */
	static Object reservedGoods(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : marked(c, "reserves")) {
			JsonObject b = new JsonObject();
			b.add("goodsSn", g.get("goods_id"));
			b.add("brandEnName", g.get("brand_en_name"));
			b.add("isLiked", HomeRoutes.goodsForUser(c, g).get("isLike"));
			b.add("likeNum", g.getAsJsonObject("goods_stat").get("like_num"));
			b.add("goods", goodsBean(g));
			rows.add(b);
		}
		return HomeRoutes.wrap("page", HomeRoutes.page(rows, c.getInt("page", 0), c.getInt("size", 20)));
	}

	private static JsonObject goodsBean(JsonObject g) {
		JsonObject b = new JsonObject();
		b.add("goodsSn", g.get("goods_id"));
		b.add("mainPic", g.get("thumb_url"));
		b.add("status", g.get("status"));
		b.add("goodsName", g.get("goods_name"));
		b.add("shopPrice", g.get("shop_price"));
		b.add("marketPrice", g.get("market_price"));
		return b;
	}

	/** The goods the signed-in user has a row for in table (likes / reserves). */
	private static List<JsonObject> marked(Call c, String table) {
		List<JsonObject> goods = new ArrayList<>();
		for (JsonObject r : c.store().table(table)) {
			JsonObject g = c.store().find("goods", "goods_id", HomeRoutes.text(r, "goods_id"));
			if (g != null && owned(c, r)) {
				goods.add(g);
			}
		}
		return goods;
	}

	private static void toggle(Call c, String table, String goodsId) {
		if (c.store().find("goods", "goods_id", goodsId) == null) {
			throw new ApiError(10008, "商品不存在");
		}
		for (JsonObject r : c.store().table(table)) {
			if (owned(c, r) && HomeRoutes.text(r, "goods_id").equals(goodsId)) {
				c.store().table(table).remove(r);
				return;
			}
		}
		JsonObject r = new JsonObject();
		r.add("user_id", c.user.get("user_id"));
		r.addProperty("goods_id", goodsId);
		c.store().table(table).add(r);
	}

	private static int countFor(Call c, String table, String goodsId) {
		int n = 0;
		for (JsonObject r : c.store().table(table)) {
			n += HomeRoutes.text(r, "goods_id").equals(goodsId) ? 1 : 0;
		}
		return n;
	}

	/** follow/get_followings (and _by_name): the users user_id follows, as AdObject<FollowVo>. */
	static Object followings(Call c) {
		return follows(c, "user_id", "following_user_id");
	}

	/** follow/get_followers (and _by_name): the users following user_id. */
	static Object followers(Call c) {
		return follows(c, "following_user_id", "user_id");
	}

	/** follow/follow_user {following_user_id, isfollow}; answers {total_num}: how many users the caller follows. */
	static Object followUser(Call c) {
		String target = c.get("following_user_id");
		if (c.store().find("users", "user_id", target) == null) {
			throw new ApiError(10007, "用户不存在");
		}
		JsonObject row = null;
		for (JsonObject r : c.store().table("follows")) {
			if (owned(c, r) && HomeRoutes.text(r, "following_user_id").equals(target)) {
				row = r;
			}
		}
		if (c.getInt("isfollow", 1) == 1 && row == null) {
			row = new JsonObject();
			row.add("user_id", c.user.get("user_id"));
			row.addProperty("following_user_id", Integer.parseInt(target));
			c.store().table("follows").add(row);
		} else if (c.getInt("isfollow", 1) != 1 && row != null) {
			c.store().table("follows").remove(row);
		}
		JsonObject data = new JsonObject();
		data.addProperty("total_num", linked(c, "user_id", HomeRoutes.text(c.user, "user_id"), "following_user_id").size());
		return data;
	}

	private static Object follows(Call c, String by, String other) {
		String userId = c.get("user_id").isEmpty() ? HomeRoutes.text(c.user, "user_id") : c.get("user_id");
		String name = c.get("name");
		List<JsonObject> rows = new ArrayList<>();
		for (String id : linked(c, by, userId, other)) {
			JsonObject u = c.store().find("users", "user_id", id);
			if (u != null && HomeRoutes.text(u, "username").contains(name)) {
				JsonObject f = new JsonObject();
				for (String k : new String[] {"user_id", "username", "avatar_url", "summary"}) {
					f.add(k, u.get(k));
				}
				String me = HomeRoutes.text(c.user, "user_id");
				f.addProperty("isfollowing", linked(c, "user_id", me, "following_user_id").contains(id) ? 1 : 0);
				f.addProperty("isfans", linked(c, "following_user_id", me, "user_id").contains(id) ? 1 : 0);
				rows.add(f);
			}
		}
		JsonObject data = HomeRoutes.adObject(rows, c.getInt("page", 0), c.getInt("size", 10));
		data.addProperty("timestamp", System.currentTimeMillis());
		return data;
	}

	/** The values of field "other" in the follows rows whose field "by" is value. */
	static List<String> linked(Call c, String by, String value, String other) {
		List<String> ids = new ArrayList<>();
		for (JsonObject r : c.store().table("follows")) {
			if (HomeRoutes.text(r, by).equals(value)) {
				ids.add(HomeRoutes.text(r, other));
			}
		}
		return ids;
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
		String id = HomeRoutes.text(user, "user_id");
		pub.addProperty("fans_num", linked(c, "following_user_id", id, "user_id").size());
		pub.addProperty("follow_num", linked(c, "user_id", id, "following_user_id").size());
		pub.addProperty("isfollowing", c.user != null
				&& linked(c, "user_id", HomeRoutes.text(c.user, "user_id"), "following_user_id").contains(id) ? 1 : 0);
		return pub;
	}

	private static void checkCode(Call c, String phone) {
		if (!c.store().checkSmsCode(phone, c.get("auth_code"))) {
			throw new ApiError(10004, "验证码错误");
		}
	}
}
