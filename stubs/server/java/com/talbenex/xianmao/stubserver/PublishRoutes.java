package com.talbenex.xianmao.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.stubserver.StubServer.ApiError;
import com.talbenex.xianmao.stubserver.StubServer.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Routes of the publish area: consignments (sell) and the grade picker (part of the backend
 * stand-in, see StubServer). Answers carry the fields the app's models read: SalePublishListBean
 * {consignment, other, brand, category}, CommissionGoodsListBean {page}, CommissionDetailBean,
 * ChangePriceBean, publish.lib GradeRoot {title, gradeVoList[{title, gradeItemList}]}.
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

	private PublishRoutes() {
	}
}
