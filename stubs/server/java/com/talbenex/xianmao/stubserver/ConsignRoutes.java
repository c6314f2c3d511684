package com.talbenex.xianmao.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.stubserver.StubServer.ApiError;
import com.talbenex.xianmao.stubserver.StubServer.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
			// stored in seconds; the list shows modify_time as milliseconds
			vo.addProperty("modify_time", 1000 * vo.get(g.has("modify_time") ? "modify_time" : "timestamp").getAsLong());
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
	 * goods/get_editable_info(_v2) {goods_id}: the caller's goods, or recovery listing by its goods
	 * number, as GoodsEditableInfo (pictures, category, brand, grade, name, description, price,
	 * attributes) under "goods_editable_info".
	 */
	static Object editableInfo(Call c) {
		JsonObject r = c.store().find("recoveryGoods", "goodsSn", c.get("goods_id"));
		JsonObject info;
		if (r != null && r.get("sellerId").getAsInt() == c.user.get("user_id").getAsInt()) {
			info = new JsonObject();
			info.add("goods_id", r.get("goodsSn"));
			info.add("goods_name", r.get("goodsName"));
			info.add("summary", r.get("goodsBrief"));
			info.add("category_id", r.get("categoryId"));
			info.add("brand_id", r.get("brandId"));
			info.add("grade", r.get("grade"));
			info.add("main_pic", r.get("mainPic"));
			info.add("gallary", r.get("gallary"));
		} else {
			info = HomeRoutes.ownGoods(c).deepCopy();
		}
		JsonObject category = c.store().find("categories", "categoryId", HomeRoutes.text(info, "category_id"));
		JsonObject brand = c.store().find("brands", "brand_id", HomeRoutes.text(info, "brand_id"));
		if (!info.has("category_name") && category != null) {
			info.add("category_name", category.get("categoryName"));
		}
		if (!info.has("brand_name") && brand != null) {
			info.add("brand_name", brand.get("brand_en_name"));
		}
		if (!info.has("gradeName")) {
			info.add("gradeName", OrderRoutes.gradeLabel(c, info));
		}
		if (!info.has("summary")) {
			info.add("summary", info.get("goods_brief"));
		}
		if (!info.has("main_pic") && info.has("images")) {
			// seeded goods keep their pictures as a list of urls: the first is the main picture
			JsonArray gallary = new JsonArray();
			for (JsonElement url : info.getAsJsonArray("images")) {
				gallary.add(HomeRoutes.wrap("pic_url", url));
			}
			info.add("main_pic", gallary.remove(0));
			info.add("gallary", gallary);
		}
		return HomeRoutes.wrap("goods_editable_info", info);
	}

	/**
	 * goods/publish and goods/publish_v2 {user_id, goods_editable_info, publish_type}: the caller's
	 * goods are stored in "goods" (an edit of the caller's goods_id changes them), waiting for
	 * review and not on sale; answers the goods_id and the caller's count. An edit of one of the
	 * caller's recovery listings (its goods number as goods_id) changes that listing.
	 */
	static Object publishGoods(Call c) {
		JsonObject info = c.params.getAsJsonObject("goods_editable_info");
		if (info == null || !info.has("main_pic") || info.get("category_id").getAsInt() == 0
				|| info.get("brand_id").getAsInt() == 0) {
			throw new ApiError(62, "商品信息不完整");
		}
		int userId = c.user.get("user_id").getAsInt();
		JsonObject r = c.store().find("recoveryGoods", "goodsSn", HomeRoutes.text(info, "goods_id"));
		if (r != null && r.get("sellerId").getAsInt() == userId) {
			String[] fields = {"goods_name", "goodsName", "summary", "goodsBrief", "category_id", "categoryId",
					"brand_id", "brandId", "grade", "grade", "main_pic", "mainPic", "gallary", "gallary"};
			for (int i = 0; i < fields.length; i += 2) {
				if (info.has(fields[i])) {
					r.add(fields[i + 1], info.get(fields[i]));
				}
			}
			r.addProperty("thumbUrl", HomeRoutes.text(info.get("main_pic"), "pic_url"));
			return HomeRoutes.wrap("goods_id", r.get("goodsSn"));
		}
		JsonObject g = c.store().find("goods", "goods_id", HomeRoutes.text(info, "goods_id"));
		boolean edit = g != null && g.get("seller_id").getAsInt() == userId;
		String goodsId = edit ? HomeRoutes.text(g, "goods_id") : "P" + (c.store().table("goods").size() + 1);
		g = edit ? g : new JsonObject();
		for (Map.Entry<String, JsonElement> e : info.deepCopy().entrySet()) {
			g.add(e.getKey(), e.getValue());
		}
		g.addProperty("goods_id", goodsId);
		if (HomeRoutes.text(info, "goods_name").isEmpty()) {
			g.addProperty("goods_name", HomeRoutes.text(info, "brand_name") + " " + HomeRoutes.text(info, "category_name"));
		}
		g.addProperty("seller_id", userId);
		g.addProperty("thumb_url", HomeRoutes.text(info.get("main_pic"), "pic_url"));
		g.addProperty("status", 0);
		g.addProperty("audit_status", 0);
		g.addProperty("is_valid", 0);
		g.addProperty("publish_type", c.getInt("publish_type", 0));
		g.addProperty("add_time", System.currentTimeMillis() / 1000);
		if (!edit) {
			c.store().table("goods").add(g);
		}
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
		JsonObject g = ownConsigned(c);
		int system = g.get("systemStatus").getAsInt();
		if (system != 7 && system != 8) {
			throw new ApiError(64, "当前状态不能申请寄回");
		}
		g.addProperty("goodsStatus", 31);
		g.addProperty("systemStatus", 0);
		g.addProperty("updatetime", System.currentTimeMillis() / 1000);
		return null;
	}

	/**
	 * goods/consignment/send_goods {goods_sn, mailSn, mailType}: the owner ships goods waiting for
	 * them (systemStatus 6); they show as sent (5) with the waybill, on the same list.
	 */
	static Object sendGoods(Call c) {
		JsonObject g = ownConsigned(c, 6);
		g.addProperty("mailSn", c.get("mailSn"));
		g.addProperty("mailType", c.get("mailType"));
		g.addProperty("systemStatus", 5);
		return null;
	}

	/** goods/consignment/delete_goods {goods_sn}: the owner's consignment is removed. */
	static Object deleteGoods(Call c) {
		c.store().table("commissionGoods").remove(ownConsigned(c));
		return null;
	}

	/**
	 * goods/consignment/confirm_put_away {goods_sn, sell_time}: goods that passed the check again
	 * (systemStatus 10) go on sale (22) for the sell time picked.
	 */
	static Object confirmPutAway(Call c) {
		JsonObject g = ownConsigned(c, 10);
		g.addProperty("goodsStatus", 22);
		g.addProperty("systemStatus", 0);
		g.addProperty("sellTime", c.getInt("sell_time", 0));
		return null;
	}

	/**
	 * goods/consignment/confirm_goods_receipt {goods_sn}: the owner has the goods sent back to
	 * them (systemStatus 11); the consignment is closed (33).
	 */
	static Object confirmReceipt(Call c) {
		JsonObject g = ownConsigned(c, 11);
		g.addProperty("goodsStatus", 33);
		g.addProperty("systemStatus", 0);
		return null;
	}

	/** The caller's consigned goods goods_sn in the given system status. */
	private static JsonObject ownConsigned(Call c, int systemStatus) {
		JsonObject g = ownConsigned(c);
		if (g.get("systemStatus").getAsInt() != systemStatus) {
			throw new ApiError(64, "当前状态不能进行此操作");
		}
		return g;
	}

	private static JsonObject ownConsigned(Call c) {
		JsonObject g = c.store().find("commissionGoods", "goodsSn", c.get("goods_sn"));
		if (g == null || g.get("userId").getAsInt() != c.user.get("user_id").getAsInt()) {
			throw new ApiError(63, "寄卖商品不存在");
		}
		return g;
	}

	/**
	 * express/get_mail_type: the couriers (dictionary BUS001, key and name) and the address goods
	 * are sent to (SYS003: name, phone, address) as MailAddressVo.
	 */
	static Object mailTypes(Call c) {
		JsonArray couriers = new JsonArray();
		JsonObject address = new JsonObject();
		for (JsonObject d : c.store().table("dict")) {
			String key = HomeRoutes.text(d, "key");
			if ("BUS001".equals(HomeRoutes.text(d, "type"))) {
				JsonObject courier = HomeRoutes.wrap("mail_type", d.get("key"));
				courier.add("mail_com", d.get("value"));
				couriers.add(courier);
			} else if ("SYS003".equals(HomeRoutes.text(d, "type"))) {
				address.add("ADM_NAME".equals(key) ? "receiver" : "ADM_PHONE".equals(key) ? "phone" : "address", d.get("value"));
			}
		}
		JsonObject out = HomeRoutes.wrap("mail_type_list", couriers);
		out.add("address", address);
		return out;
	}

	private ConsignRoutes() {
	}
}
