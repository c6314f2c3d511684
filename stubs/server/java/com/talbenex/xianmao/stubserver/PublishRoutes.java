package com.talbenex.xianmao.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.stubserver.StubServer.ApiError;
import com.talbenex.xianmao.stubserver.StubServer.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes of the publish area: consignments (sell), the grade picker and the recovery market (part
 * of the backend stand-in, see StubServer). Answers carry the fields the app's models read:
 * SalePublishListBean {consignment, other, brand, category}, CommissionGoodsListBean {page},
 * CommissionDetailBean,
 * ChangePriceBean, publish.lib GradeRoot {title, gradeVoList[{title, gradeItemList}]},
 * AdObject<RecoveryGoodsVo>, RecoveryGoodsDetailVo, BidVo, GivenSellerVo, FilterParam, MyCommissionVo,
 * SeekBannerVo, SeekGoodsVo.
 * A consignment's status follows the deals the app sends (the states are the codes its screens
 * test): 20 in review, 30 to send, 40 on its way, 70 care fee to confirm, 80 in care, 90 on sale,
 * 150 sending back, 160 sent back, 170 received back. Table "saleTabs" maps a list tab to states,
 * "consignmentStates" names each state.
 */
class PublishRoutes {

	/** Saves a consignment of the caller ("in review"), its return address from the caller's addresses. */
	static Object saveConsignment(Call c) {
		if (c.getInt("brandId", 0) == 0 || c.getInt("returnId", 0) == 0 || c.get("imagesJson").length() < 3) {
			throw new ApiError(10, "寄卖信息不完整");
		}
		JsonObject con = new JsonObject();
		con.addProperty("userId", c.user.get("user_id").getAsInt());
		con.addProperty("status", "20");
		con.addProperty("expectPrice", Double.parseDouble(c.get("expectPrice")));
		con.addProperty("desc", c.get("desc"));
		con.addProperty("imagesJson", c.get("imagesJson"));
		con.addProperty("conName", c.get("brandName"));
		con.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		con.addProperty("brandId", c.getInt("brandId", 0));
		con.addProperty("brandName", c.get("brandName"));
		con.addProperty("categoryId", c.getInt("categoryId", 0));
		con.addProperty("categoryName", c.get("categoryName"));
		con.addProperty("returnId", c.getInt("returnId", 0));
		JsonObject addr = c.store().find("addresses", "address_id", c.getInt("returnId", 0));
		if (addr != null) {
			con.addProperty("returnAddr", HomeRoutes.text(addr, "address"));
			con.addProperty("returnTel", HomeRoutes.text(addr, "phone"));
		}
		c.store().insert("consignments", "id", con);
		con.addProperty("sn", "C" + (100000 + con.get("id").getAsInt()));
		return null;
	}

	/** The caller's consignments, newest first, of one list tab (appStatus; empty = all). */
	static Object findConsignments(Call c) {
		JsonArray states = null;
		String tab = c.get("appStatus");
		if (!tab.isEmpty()) {
			JsonObject tabs = c.store().find("saleTabs", "tab", tab);
			states = tabs == null ? new JsonArray() : tabs.getAsJsonArray("states");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject con : c.store().table("consignments")) {
			if (con.get("userId").getAsInt() == c.user.get("user_id").getAsInt()
					&& (states == null || states.contains(con.get("status")))) {
				rows.add(0, bean(c, con));
			}
		}
		return HomeRoutes.wrap("page", HomeRoutes.page(rows, c.getInt("page", 0), c.getInt("size", 20)));
	}

	static Object consignmentById(Call c) {
		return bean(c, own(c));
	}

	/**
	 * A deal on a consignment: 1 sends it (waybill), 2 confirms the care fee, 3 asks it back,
	 * 4 confirms the returned goods, 5 cancels asking it back.
	 */
	static Object dealConsignment(Call c) {
		JsonObject con = own(c);
		String status = con.get("status").getAsString();
		String deal = c.get("dealType");
		String next;
		if ("1".equals(deal) && "30".equals(status)) {
			con.addProperty("sendAwb", c.get("sendAwb"));
			con.addProperty("sendCourierCompany", c.get("sendCourierCompany"));
			next = "40";
		} else if ("2".equals(deal) && "70".equals(status)) {
			next = "80";
		} else if ("3".equals(deal) && ("90".equals(status) || "140".equals(status) || "200".equals(status))) {
			con.addProperty("previousStatus", status);
			next = "150";
		} else if ("4".equals(deal) && "160".equals(status)) {
			next = "170";
		} else if ("5".equals(deal) && "150".equals(status)) {
			next = con.get("previousStatus").getAsString();
		} else {
			throw new ApiError(20, "当前状态不能进行此操作");
		}
		con.addProperty("status", next);
		return null;
	}

	/** Price change of a consignment on sale: the new price applies at once. */
	static Object changePrice(Call c) {
		JsonObject con = null;
		for (JsonObject row : c.store().table("consignments")) {
			if (row.has("goodsId") && row.get("goodsId").getAsString().equals(c.get("goodsId"))
					&& row.get("userId").getAsInt() == c.user.get("user_id").getAsInt()) {
				con = row;
			}
		}
		if (con == null || !"90".equals(con.get("status").getAsString())) {
			throw new ApiError(20, "当前状态不能改价");
		}
		con.addProperty("expectPrice", Double.parseDouble(c.get("afterPrice")));
		con.addProperty("priceChangeReason", c.get("reason"));
		return null;
	}

	/** Grade descriptions of a category (table "grades", by cate_id; 0 holds the default). */
	static Object gradeDesc(Call c) {
		JsonObject grades = c.store().find("grades", "cate_id", c.get("cate_id"));
		if (grades == null) {
			grades = c.store().find("grades", "cate_id", 0);
		}
		return grades;
	}

	private static JsonObject own(Call c) {
		JsonObject con = c.store().find("consignments", "id", c.get("id"));
		if (con == null || con.get("userId").getAsInt() != c.user.get("user_id").getAsInt()) {
			throw new ApiError(30, "寄卖不存在");
		}
		return con;
	}

	/** A stored consignment as the app reads it. */
	private static JsonObject bean(Call c, JsonObject con) {
		JsonObject consignment = con.deepCopy();
		JsonObject other = new JsonObject();
		JsonObject label = c.store().find("consignmentStates", "status", con.get("status").getAsString());
		other.addProperty("statusLabel", label == null ? "" : HomeRoutes.text(label, "label"));
		JsonObject brand = new JsonObject();
		JsonObject b = c.store().find("brands", "brand_id", con.get("brandId").getAsInt());
		brand.addProperty("brandEnName", b == null ? "" : HomeRoutes.text(b, "brand_en_name"));
		brand.addProperty("brandName", b == null ? HomeRoutes.text(con, "brandName") : HomeRoutes.text(b, "brand_name"));
		JsonObject category = new JsonObject();
		category.addProperty("categoryName", HomeRoutes.text(con, "categoryName"));
		JsonObject bean = new JsonObject();
		bean.add("consignment", consignment);
		bean.add("other", other);
		bean.add("brand", brand);
		bean.add("category", category);
		return bean;
	}

	// ------------------------------------------------------------------ consignment via ARouter

	/** A consignment introduced by the caller (CommissionGoodsVo body); it waits for an estimate. */
	static Object introduceConsignment(Call c) {
		if (c.getInt("category_id", 0) == 0 || c.getInt("brand_id", 0) == 0 || c.getInt("address_id", 0) == 0
				|| !c.params.has("img") || c.params.getAsJsonArray("img").size() == 0) {
			throw new ApiError(10, "寄卖信息不完整");
		}
		JsonObject vo = new JsonObject();
		vo.add("userId", c.user.get("user_id"));
		vo.add("userName", c.user.get("username"));
		vo.addProperty("title", HomeRoutes.text(c.params, "brand_name") + " " + HomeRoutes.text(c.params, "category_name"));
		vo.addProperty("goodsDesc", HomeRoutes.text(c.params, "goods_desc"));
		String hope = HomeRoutes.text(c.params, "user_hope_price");
		vo.addProperty("userHopePrice", hope.isEmpty() ? 0 : Double.parseDouble(hope));
		vo.add("attachment", c.params.get("img"));
		vo.addProperty("addressId", c.getInt("address_id", 0));
		JsonObject addr = c.store().find("addresses", "address_id", c.getInt("address_id", 0));
		if (addr != null) {
			vo.addProperty("returnAddress", HomeRoutes.text(addr, "area_detail") + HomeRoutes.text(addr, "address"));
			vo.add("phone", addr.get("phone"));
		}
		vo.addProperty("createtime", System.currentTimeMillis());
		c.store().insert("commissions", "id", vo);
		vo.addProperty("consigmentSn", "CS" + (100000 + vo.get("id").getAsInt()));
		commissionState(vo, 1);
		return null;
	}

	/** The caller's consignments, newest first (page counts from 0). */
	static Object commissionList(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject vo : c.store().table("commissions")) {
			if (vo.get("userId").getAsInt() == c.user.get("user_id").getAsInt()) {
				rows.add(0, vo);
			}
		}
		return HomeRoutes.adObject(rows, c.getInt("page", 0), c.getInt("size", 10));
	}

	static Object commissionDetail(Call c) {
		return HomeRoutes.wrap("get_consignment_detail", ownCommission(c, "id", c.get("id")));
	}

	/** The caller has sent the goods: courier and waybill are kept and the consignment is on its way. */
	static Object setLogistical(Call c) {
		JsonObject vo = ownCommission(c, "consigmentSn", c.get("consigment_sn"));
		if (c.get("logistical_num").isEmpty()) {
			throw new ApiError(11, "请填写运单号");
		}
		vo.addProperty("logistical", c.get("logistical"));
		vo.addProperty("logisticalNum", c.get("logistical_num"));
		commissionState(vo, 2);
		return HomeRoutes.wrap("set_logistical", vo);
	}

	/** Cancels a consignment not sent yet. */
	static Object cancelCommission(Call c) {
		JsonObject vo = ownCommission(c, "id", c.get("consign_id"));
		if (vo.get("status").getAsInt() != 1) {
			throw new ApiError(12, "商品已寄出, 不能取消");
		}
		c.store().table("commissions").remove(vo);
		return null;
	}

	private static JsonObject ownCommission(Call c, String field, String value) {
		JsonObject vo = c.store().find("commissions", field, value);
		if (vo == null || vo.get("userId").getAsInt() != c.user.get("user_id").getAsInt()) {
			throw new ApiError(30, "寄卖不存在");
		}
		return vo;
	}

	/**
	 * 1 waiting for the goods, 2 goods on their way; labelNum holds the row's buttons (1 send,
	 * 2 follow the waybill, 32 cancel).
	 */
	private static void commissionState(JsonObject vo, int status) {
		vo.addProperty("status", status);
		vo.addProperty("labelNum", status == 1 ? 1 | 32 : 2);
		vo.addProperty("sdesc", status == 1 ? "待寄送" : "已寄出");
		vo.addProperty("statusDesc", status == 1 ? "等待寄送商品" : "商品寄送中");
		vo.addProperty("updatetime", System.currentTimeMillis());
	}

	// ------------------------------------------------------------------ seek goods

	/** The seek page's notice and banners (table "seekBanner", one row). */
	static Object seekBanner(Call c) {
		List<JsonObject> rows = c.store().table("seekBanner");
		return rows.isEmpty() ? new JsonObject() : rows.get(0);
	}

	/** A wanted item of the caller (SeekGoodsVo body); it starts as "seeking". */
	static Object publishSeek(Call c) {
		if (HomeRoutes.text(c.params, "content").trim().isEmpty()) {
			throw new ApiError(50, "请描述想要的商品");
		}
		JsonObject vo = new JsonObject();
		vo.add("userId", c.user.get("user_id"));
		vo.addProperty("content", HomeRoutes.text(c.params, "content"));
		vo.add("attachment", c.params.has("attachment") ? c.params.get("attachment") : new JsonArray());
		vo.addProperty("status", 0);
		vo.addProperty("statusDesc", "寻货中");
		vo.addProperty("createtime", System.currentTimeMillis());
		c.store().insert("seekGoods", "id", vo);
		vo.addProperty("needId", String.valueOf(vo.get("id").getAsInt()));
		return HomeRoutes.wrap("recordVo", vo);
	}

	/** The caller's wanted items, newest first: the page asked for, all of them when none is asked. */
	static Object seekList(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject vo : c.store().table("seekGoods")) {
			if (vo.get("userId").getAsInt() == c.user.get("user_id").getAsInt()) {
				rows.add(0, vo);
			}
		}
		return HomeRoutes.adObject(rows, c.getInt("page", 0), c.getInt("size", rows.size()));
	}

	// ------------------------------------------------------------------ recovery (I)

	/**
	 * Recovery market, newest first, 10 a page (page counts from 0). "params" is a list of
	 * {qk, qv}: categoryId, brandId and grade narrow the list; a listing matches when it holds
	 * one of the values chosen for each key.
	 */
	static Object recoveryList(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : c.store().table("recoveryGoods")) {
			Map<String, Boolean> keys = new HashMap<>();
			if (c.params.has("params")) {
				for (JsonElement p : c.params.getAsJsonArray("params")) {
					String qk = HomeRoutes.text(p, "qk");
					if (g.has(qk)) {
						keys.merge(qk, HomeRoutes.text(g, qk).equals(HomeRoutes.text(p, "qv")), Boolean::logicalOr);
					}
				}
			}
			if (!keys.containsValue(false)) {
				rows.add(0, recoveryGoods(c, g));
			}
		}
		return HomeRoutes.adObject(rows, c.getInt("page", 0), c.getInt("size", 10));
	}

	/** A recovery listing with its highest bid and the number of bids. */
	static Object recoveryDetail(Call c) {
		JsonObject g = c.store().find("recoveryGoods", "goodsSn", c.get("goods_sn"));
		if (g == null) {
			throw new ApiError(40, "商品不存在");
		}
		JsonObject detail = new JsonObject();
		detail.add("recoveryGoodsVo", recoveryGoods(c, g));
		JsonObject highest = null;
		int count = 0;
		for (JsonObject b : bids(c, g)) {
			count++;
			if (highest == null || b.get("price").getAsDouble() > highest.get("price").getAsDouble()) {
				highest = b;
			}
		}
		if (highest != null) {
			detail.add("highestBidVo", highest);
		}
		detail.addProperty("total_bid_num", count);
		detail.addProperty("desc", HomeRoutes.text(g, "goodsBrief"));
		return HomeRoutes.wrap("get_recovery_goods_detail", detail);
	}

	/** A bid of the caller on an open listing (status 1); a later bid of the same user replaces it. */
	static Object placeBid(Call c) {
		JsonObject g = c.store().find("recoveryGoods", "goodsSn", c.get("goods_sn"));
		double price = c.get("bid_price").isEmpty() ? 0 : Double.parseDouble(c.get("bid_price"));
		if (g == null || g.get("status").getAsInt() != 1) {
			throw new ApiError(41, "该商品已停止报价");
		}
		if (price <= 0) {
			throw new ApiError(42, "请输入报价");
		}
		int userId = c.user.get("user_id").getAsInt();
		if (userId == g.get("sellerId").getAsInt()) {
			throw new ApiError(43, "不能给自己的商品报价");
		}
		List<JsonObject> table = c.store().table("recoveryBids");
		table.removeIf(b -> b.get("goodsSn").getAsString().equals(c.get("goods_sn")) && b.get("userId").getAsInt() == userId);
		JsonObject bid = new JsonObject();
		bid.addProperty("goodsSn", c.get("goods_sn"));
		bid.addProperty("userId", userId);
		bid.addProperty("price", price);
		c.store().insert("recoveryBids", "id", bid);
		return HomeRoutes.wrap("bid", bidVo(c, bid));
	}

	/** Sellers the caller follows in the recovery market (table "givenSellers"). */
	static Object givenSellers(Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject s : c.store().table("givenSellers")) {
			if (c.user != null && s.get("user_id").getAsInt() == c.user.get("user_id").getAsInt()) {
				JsonObject seller = c.store().find("users", "user_id", s.get("seller_id").getAsInt());
				JsonObject vo = new JsonObject();
				vo.add("userId", s.get("seller_id"));
				vo.addProperty("username", seller == null ? "" : HomeRoutes.text(seller, "username"));
				list.add(vo);
			}
		}
		return HomeRoutes.wrap("get_specified_user", list);
	}

	/** The caller's saved market filters as {qk, qv} (none when logged out). */
	static Object recoveryPreference(Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject p : c.store().table("recoveryPreferences")) {
			if (c.user != null && p.get("user_id").getAsInt() == c.user.get("user_id").getAsInt()) {
				JsonObject f = new JsonObject();
				f.add("qk", p.get("qk"));
				f.add("qv", p.get("qv"));
				list.add(f);
			}
		}
		return HomeRoutes.wrap("get_recovery_preference_in_json", list);
	}

	private static List<JsonObject> bids(Call c, JsonObject g) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject b : c.store().table("recoveryBids")) {
			if (b.get("goodsSn").getAsString().equals(g.get("goodsSn").getAsString())) {
				rows.add(bidVo(c, b));
			}
		}
		return rows;
	}

	static JsonObject bidVo(Call c, JsonObject b) {
		JsonObject vo = new JsonObject();
		vo.add("userId", b.get("userId"));
		vo.addProperty("level", RecoveryRoutes.level(c, b));
		vo.add("price", b.get("price"));
		vo.addProperty("authExpTime", OrderRoutes.authExpTime(c, b));
		JsonObject u = c.store().find("users", "user_id", b.get("userId").getAsInt());
		JsonObject user = new JsonObject();
		user.add("userId", b.get("userId"));
		user.addProperty("username", u == null ? "" : HomeRoutes.text(u, "username"));
		user.addProperty("avatar", u == null ? "" : HomeRoutes.text(u, "avatar_url"));
		user.addProperty("recoveryNum", RecoveryRoutes.recoveryNum(c, b.get("userId").getAsInt()));
		vo.add("recoveryUserVo", user);
		return vo;
	}

	/** A stored listing as RecoveryGoodsVo, with its seller, bid count and highest offer. */
	static JsonObject recoveryGoods(Call c, JsonObject g) {
		JsonObject vo = g.deepCopy();
		JsonObject seller = c.store().find("users", "user_id", g.get("sellerId").getAsInt());
		if (seller != null) {
			vo.add("sellerBasicInfo", seller.deepCopy());
			vo.getAsJsonObject("sellerBasicInfo").remove("password");
		}
		double max = 0;
		List<JsonObject> bids = bids(c, g);
		for (JsonObject b : bids) {
			max = Math.max(max, b.get("price").getAsDouble());
		}
		vo.addProperty("offerCount", bids.size());
		vo.addProperty("totalBidNum", bids.size());
		vo.addProperty("maxOfferPrice", max);
		return vo;
	}

	private PublishRoutes() {
	}
}
