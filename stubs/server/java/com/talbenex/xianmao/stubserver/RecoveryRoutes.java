package com.talbenex.xianmao.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.stubserver.StubServer.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the recovery bidding area (part of the backend stand-in, see StubServer; the market
 * list, detail and bids are in PublishRoutes). Answers carry the fields the app's models read:
 * FilterSub {name, query_key, type, multi_selected, items[RecoveryFilterCategory {query_value,
 * title, is_selected}]}, RecoveryUserVo.
 * A user's buying preference is kept as {user_id, qk, qv} rows in "recoveryPreferences", the
 * push setting in "recoveryPushSettings".
 */
class RecoveryRoutes {

	/** The preference tree (categories and brands), the caller's saved choices marked selected. */
	static Object preferenceTree(Call c) {
		JsonArray tree = new JsonArray();
		tree.add(preferenceGroup(c, "品类", "categoryId", "categories", "categoryId", "categoryName"));
		tree.add(preferenceGroup(c, "品牌", "brandId", "brands", "brand_id", "brand_name"));
		return HomeRoutes.wrap("get_recovery_preference", tree);
	}

	private static JsonObject preferenceGroup(Call c, String name, String key, String table, String idField, String titleField) {
		JsonArray items = new JsonArray();
		for (JsonObject row : c.store().table(table)) {
			if (row.has("parentId") && row.get("parentId").getAsInt() != 0) {
				continue;
			}
			JsonObject item = new JsonObject();
			item.addProperty("query_value", HomeRoutes.text(row, idField));
			item.addProperty("title", HomeRoutes.text(row, titleField));
			item.addProperty("is_selected", chosen(c, key, HomeRoutes.text(row, idField)) ? 1 : 0);
			items.add(item);
		}
		JsonObject group = new JsonObject();
		group.addProperty("name", name);
		group.addProperty("query_key", key);
		group.addProperty("type", 0);
		group.addProperty("multi_selected", 1);
		group.add("items", items);
		return group;
	}

	private static boolean chosen(Call c, String key, String value) {
		for (JsonObject p : c.store().table("recoveryPreferences")) {
			if (p.get("user_id").getAsInt() == c.user.get("user_id").getAsInt()
					&& key.equals(HomeRoutes.text(p, "qk")) && value.equals(HomeRoutes.text(p, "qv"))) {
				return true;
			}
		}
		return false;
	}

	/** Replaces the caller's saved preference with the {qk, qv} list sent. */
	static Object setPreference(Call c) {
		int userId = c.user.get("user_id").getAsInt();
		List<JsonObject> table = c.store().table("recoveryPreferences");
		synchronized (c.store()) {
			table.removeIf(p -> p.get("user_id").getAsInt() == userId);
			if (c.params.has("params") && c.params.get("params").isJsonArray()) {
				for (JsonElement e : c.params.getAsJsonArray("params")) {
					JsonObject p = new JsonObject();
					p.addProperty("user_id", userId);
					p.addProperty("qk", HomeRoutes.text(e, "qk"));
					p.addProperty("qv", HomeRoutes.text(e, "qv"));
					table.add(p);
				}
			}
		}
		return null;
	}

	/** The caller's push setting (push off, 3 a day until set). */
	static Object userInfo(Call c) {
		JsonObject vo = pushSetting(c).deepCopy();
		vo.add("userId", c.user.get("user_id"));
		vo.add("username", c.user.get("username"));
		return HomeRoutes.wrap("get_recovery_user_info", vo);
	}

	/** Stores the push setting sent. */
	static Object setPush(Call c) {
		JsonObject s = pushSetting(c);
		s.addProperty("isCanPush", c.getInt("is_can_push", 0));
		s.addProperty("isCanEvenPush", c.getInt("is_can_even_push", 0));
		s.addProperty("pushMaxNum", c.getInt("push_max_num", 0));
		return s;
	}

	private static JsonObject pushSetting(Call c) {
		synchronized (c.store()) {
			JsonObject s = c.store().find("recoveryPushSettings", "user_id", c.user.get("user_id").getAsInt());
			if (s == null) {
				s = new JsonObject();
				s.add("user_id", c.user.get("user_id"));
				s.addProperty("isCanPush", 0);
				s.addProperty("isCanEvenPush", 0);
				s.addProperty("pushMaxNum", 3);
				c.store().table("recoveryPushSettings").add(s);
			}
			return s;
		}
	}

	/** Bids on one listing, highest first, as AdObject<BidVo> (page counts from 0). */
	static Object bidPage(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject b : c.store().table("recoveryBids")) {
			if (b.get("goodsSn").getAsString().equals(c.get("goods_sn"))) {
				rows.add(PublishRoutes.bidVo(c, b));
			}
		}
		rows.sort((a, b) -> Double.compare(b.get("price").getAsDouble(), a.get("price").getAsDouble()));
		return HomeRoutes.adObject(rows, c.getInt("page", 0), c.getInt("size", 10));
	}

	/**
	 * The caller's bids, newest first, as AdObject<RecoveryBid>. A bid's status: 1 bidding (the
	 * listing open), 2 authorized by the seller, 3 closed; "status" 0 asks for all.
	 */
	static Object myBids(Call c) {
		int userId = c.user.get("user_id").getAsInt();
		int wanted = c.getInt("status", 0);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject b : c.store().table("recoveryBids")) {
			JsonObject g = c.store().find("recoveryGoods", "goodsSn", b.get("goodsSn").getAsString());
			if (b.get("userId").getAsInt() != userId || g == null) {
				continue;
			}
			int status = b.has("isAuth") && b.get("isAuth").getAsInt() == 1 ? 2 : g.get("status").getAsInt() == 1 ? 1 : 3;
			if (wanted != 0 && wanted != status) {
				continue;
			}
			JsonObject vo = new JsonObject();
			vo.add("goodsSn", g.get("goodsSn"));
			JsonObject brand = c.store().find("brands", "brand_id", HomeRoutes.text(g, "brandId"));
			JsonObject category = c.store().find("categories", "categoryId", HomeRoutes.text(g, "categoryId"));
			vo.addProperty("brandEnName", brand == null ? "" : HomeRoutes.text(brand, "brand_en_name"));
			vo.addProperty("brandName", brand == null ? "" : HomeRoutes.text(brand, "brand_name"));
			vo.addProperty("categoryName", category == null ? "" : HomeRoutes.text(category, "categoryName"));
			vo.addProperty("channel", HomeRoutes.text(g, "channel"));
			vo.add("totalBidNum", PublishRoutes.recoveryGoods(c, g).get("totalBidNum"));
			vo.add("myBidPrice", b.get("price"));
			vo.addProperty("status", status);
			vo.add("grade", g.get("grade"));
			vo.add("mainPic", g.get("mainPic"));
			rows.add(0, vo);
		}
		return HomeRoutes.adObject(rows, c.getInt("page", 0), c.getInt("size", 10));
	}

	/**
	 * The caller's own listings, newest first, as AdObject<RecoveryGoodsDetailVo> with each
	 * listing's highest bid. "status" 1 asks for the open listings, 0 for the closed ones, 10 for all.
	 */
	static Object myListings(Call c) {
		int userId = c.user.get("user_id").getAsInt();
		int wanted = c.getInt("status", 10);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : c.store().table("recoveryGoods")) {
			boolean open = g.get("status").getAsInt() == 1;
			if (g.get("sellerId").getAsInt() != userId || wanted != 10 && open != (wanted == 1)) {
				continue;
			}
			JsonObject highest = null;
			for (JsonObject b : c.store().table("recoveryBids")) {
				if (b.get("goodsSn").getAsString().equals(g.get("goodsSn").getAsString())
						&& (highest == null || b.get("price").getAsDouble() > highest.get("price").getAsDouble())) {
					highest = b;
				}
			}
			JsonObject vo = new JsonObject();
			vo.add("recoveryGoodsVo", PublishRoutes.recoveryGoods(c, g));
			if (highest != null) {
				vo.add("highestBidVo", PublishRoutes.bidVo(c, highest));
			}
			rows.add(0, vo);
		}
		return HomeRoutes.adObject(rows, c.getInt("page", 0), c.getInt("size", 10));
	}

	/**
	 * Buyers matched to a listing: users other than the seller whose buying preference holds the
	 * listing's category or brand, as AdObject<RecoveryUserVo> with their recovered count.
	 */
	static Object matchedBuyers(Call c) {
		JsonObject g = c.store().find("recoveryGoods", "goodsSn", c.get("goods_sn"));
		if (g == null) {
			throw new StubServer.ApiError(40, "商品不存在");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject u : c.store().table("users")) {
			int userId = u.get("user_id").getAsInt();
			boolean match = false;
			for (JsonObject p : c.store().table("recoveryPreferences")) {
				String qk = HomeRoutes.text(p, "qk");
				match |= p.get("user_id").getAsInt() == userId && g.has(qk) && HomeRoutes.text(g, qk).equals(HomeRoutes.text(p, "qv"));
			}
			if (!match || userId == g.get("sellerId").getAsInt()) {
				continue;
			}
			JsonObject vo = new JsonObject();
			vo.addProperty("userId", userId);
			vo.addProperty("username", HomeRoutes.text(u, "username"));
			vo.addProperty("avatar", HomeRoutes.text(u, "avatar_url"));
			vo.addProperty("recoveryNum", recoveryNum(c, userId));
			rows.add(vo);
		}
		return HomeRoutes.adObject(rows, c.getInt("page", 0), c.getInt("size", 10));
	}

	/**
	 * One user's bid on a listing (goods_sn, user_id), with the authorization flag; an empty answer
	 * when that user has not bid.
	 */
	static Object bidDetail(Call c) {
		JsonObject b = bidOf(c);
		return b == null ? null : HomeRoutes.wrap("get_bid_detail", bidWithState(c, b));
	}

	/** The seller authorizes one bid on an open listing: the bidder may now buy at that price. */
	static Object authBid(Call c) {
		JsonObject b = bidOf(c);
		if (b == null) {
			throw new StubServer.ApiError(45, "报价不存在");
		}
		JsonObject g = c.store().find("recoveryGoods", "goodsSn", c.get("goods_sn"));
		if (g.get("sellerId").getAsInt() != c.user.get("user_id").getAsInt()) {
			throw new StubServer.ApiError(44, "只有卖家可以授权");
		}
		if (g.get("status").getAsInt() != 1) {
			throw new StubServer.ApiError(41, "该商品已停止报价");
		}
		b.addProperty("isAuth", 1);
		return HomeRoutes.wrap("auth_bid", bidWithState(c, b));
	}

	private static JsonObject bidOf(Call c) {
		for (JsonObject b : c.store().table("recoveryBids")) {
			if (b.get("goodsSn").getAsString().equals(c.get("goods_sn")) && b.get("userId").getAsString().equals(c.get("user_id"))) {
				return b;
			}
		}
		return null;
	}

	private static JsonObject bidWithState(Call c, JsonObject b) {
		JsonObject vo = PublishRoutes.bidVo(c, b);
		vo.addProperty("isAuth", b.has("isAuth") ? b.get("isAuth").getAsInt() : 0);
		// the bidder's order once he has bought at this bid (none before)
		vo.add("orderId", b.get("orderId"));
		return vo;
	}

	/** A buyer's recovered count, as the bid answers carry it: the buyer's bids. */
	static int recoveryNum(Call c, int userId) {
		int bids = 0;
		for (JsonObject b : c.store().table("recoveryBids")) {
			bids += b.get("userId").getAsInt() == userId ? 1 : 0;
		}
		return bids;
	}

	/** A bid's place among the bids on its listing by price, 1 for the highest. */
	static int level(Call c, JsonObject bid) {
		int level = 1;
		for (JsonObject b : c.store().table("recoveryBids")) {
			level += b.get("goodsSn").equals(bid.get("goodsSn")) && b.get("price").getAsDouble() > bid.get("price").getAsDouble() ? 1 : 0;
		}
		return level;
	}

	private RecoveryRoutes() {
	}
}
