package com.talbenex.xianmao.stubserver;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.stubserver.StubServer.ApiError;
import com.talbenex.xianmao.stubserver.StubServer.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the publish area's legacy screens (part of the backend stand-in, see StubServer):
 * a seller's own goods in table "goods" (seller_id; status 1 on sale, 0 taken down; audit_status
 * 0 waiting, 1 passed; is_valid), answered as AdObject&lt;GoodsBasicInfo&gt; {list, hasNextPage, reload}.
 */
class ConsignRoutes {

	/**
	 * goods/onsale: the goods of user_id, newest first, 10 a page (page counts from 0). status 2
	 * keeps those on sale, 3 those taken down, 4 those waiting for review; 1 or none keeps all.
	 */
	static Object publishedGoods(Call c) {
		int status = c.getInt("status", 1);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : c.store().table("goods")) {
			if (g.get("seller_id").getAsInt() != c.getInt("user_id", 0)) {
				continue;
			}
			int sale = g.get("status").getAsInt();
			int audit = g.has("audit_status") ? g.get("audit_status").getAsInt() : 1;
			if ((status == 2 && sale != 1) || (status == 3 && sale != 0) || (status == 4 && audit != 0)) {
				continue;
			}
			JsonObject vo = g.deepCopy();
			vo.addProperty("timestamp", HomeRoutes.text(g, "add_time").isEmpty() ? 0 : g.get("add_time").getAsLong());
			if (!vo.has("is_valid")) {
				vo.addProperty("is_valid", 1);
			}
			vo.addProperty("audit_status", audit);
			rows.add(0, vo);
		}
		return HomeRoutes.adObject(rows, c.getInt("page", 0), c.getInt("size", 10));
	}

	/** goods/sale_again {goods_id}: a copy of the caller's goods, waiting for review and not on sale. */
	static Object saleAgain(Call c) {
		JsonObject g = HomeRoutes.ownGoods(c).deepCopy();
		g.addProperty("goods_id", "P" + (c.store().table("goods").size() + 1));
		g.addProperty("status", 0);
		g.addProperty("audit_status", 0);
		g.addProperty("add_time", System.currentTimeMillis() / 1000);
		c.store().table("goods").add(g);
		return null;
	}

	/** category/recovery_attr_info_list: the recovery attributes of cate_id (table "recoveryAttrs", by cate_id). */
	static Object recoveryAttrs(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject a : c.store().table("recoveryAttrs")) {
			if (HomeRoutes.text(a, "cate_id").equals(c.get("cate_id"))) {
				rows.add(a);
			}
		}
		return HomeRoutes.wrap("recovery_info_list", Store.array(rows));
	}

	/**
	 * goods/publish {user_id, goods_editable_info, publish_type}: the caller's goods are stored in
	 * "goods", waiting for review and not on sale; answers the new goods_id and the caller's count.
	 */
	static Object publishGoods(Call c) {
		JsonObject info = c.params.getAsJsonObject("goods_editable_info");
		if (info == null || !info.has("main_pic") || info.get("category_id").getAsInt() == 0
				|| info.get("brand_id").getAsInt() == 0) {
			throw new ApiError(62, "商品信息不完整");
		}
		int userId = c.user.get("user_id").getAsInt();
		JsonObject g = info.deepCopy();
		g.addProperty("goods_id", "P" + (c.store().table("goods").size() + 1));
		g.addProperty("goods_name", HomeRoutes.text(info, "brand_name") + " " + HomeRoutes.text(info, "category_name"));
		g.addProperty("seller_id", userId);
		g.addProperty("thumb_url", HomeRoutes.text(info.get("main_pic"), "pic_url"));
		g.addProperty("status", 0);
		g.addProperty("audit_status", 0);
		g.addProperty("is_valid", 0);
		g.addProperty("publish_type", c.getInt("publish_type", 0));
		g.addProperty("add_time", System.currentTimeMillis() / 1000);
		c.store().table("goods").add(g);
		int count = 0;
		for (JsonObject row : c.store().table("goods")) {
			count += row.get("seller_id").getAsInt() == userId ? 1 : 0;
		}
		JsonObject out = new JsonObject();
		out.add("goods_id", g.get("goods_id"));
		out.addProperty("total_num", count);
		return out;
	}

	/**
	 * goods/consignment/{audit,selling,not_completed}_goods_list: the caller's consigned goods (table
	 * "commissionGoods", CommissionGoods fields) whose goodsStatus is the status code asked for,
	 * newest first (page counts from 0).
	 */
	static Object consignedGoods(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : c.store().table("commissionGoods")) {
			if (g.get("userId").getAsInt() == c.user.get("user_id").getAsInt()
					&& HomeRoutes.text(g, "goodsStatus").equals(c.get("status"))) {
				rows.add(0, g);
			}
		}
		return HomeRoutes.adObject(rows, c.getInt("page", 0), c.getInt("size", 10));
	}

	/**
	 * goods/consignment/send_up_back {goods_sn}: the owner asks for goods that may be sent back
	 * (systemStatus 7 or 8); they move to the unfinished "sent back" list (31) until shipped.
	 */
	static Object sendUpBack(Call c) {
		JsonObject g = c.store().find("commissionGoods", "goodsSn", c.get("goods_sn"));
		if (g == null || g.get("userId").getAsInt() != c.user.get("user_id").getAsInt()) {
			throw new ApiError(63, "寄卖商品不存在");
		}
		int system = g.get("systemStatus").getAsInt();
		if (system != 7 && system != 8) {
			throw new ApiError(64, "当前状态不能申请寄回");
		}
		g.addProperty("goodsStatus", 31);
		g.addProperty("systemStatus", 0);
		g.addProperty("updatetime", System.currentTimeMillis() / 1000);
		return null;
	}

	private ConsignRoutes() {
	}
}
