package com.talbenex.xianmao.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.stubserver.StubServer.ApiError;
import com.talbenex.xianmao.stubserver.StubServer.Call;

import java.util.List;

/**
 * Chat-area routes of the backend stand-in (see StubServer): the IM accounts of users (EmUserVo
 * under "emusers"), the adviser (AdviserListVo under "adviser") and the notices
 * (NotificationTypeVo list under "get_notices_types", AdObject&lt;NotificationVo&gt; pages), the
 * adviser's quick-reply tabs ("replyTabs"), sensitive words, and what users report, shield and upload
 * ("chatReports", "shields", "chatNotices", "chatRecords").
 */
class ChatRoutes {

	/** chat/get_emaccount?uids=3|7| answers the IM account of each known user. */
	static Object emAccounts(Call c) {
		JsonArray users = new JsonArray();
		for (String id : c.get("uids").split("\\|")) {
			JsonObject u = id.isEmpty() ? null : c.store().find("users", "user_id", id);
			if (u != null) {
				users.add(em(u));
			}
		}
		JsonObject data = new JsonObject();
		data.add("emusers", users);
		return data;
	}

	/** adviser/get_adviser answers the adviser bound to the caller, else the first seeded adviser. */
	static Object adviser(Call c) {
		List<JsonObject> advisers = c.store().table("advisers");
		if (advisers.isEmpty()) {
			throw new ApiError(10001, "暂无顾问");
		}
		JsonObject bound = c.user == null || !c.user.has("adviserId") ? null
				: c.store().find("advisers", "adviserId", c.user.get("adviserId").getAsString());
		JsonObject data = new JsonObject();
		data.add("adviser", bound != null ? bound : advisers.get(0));
		return data;
	}

	/** user/get_adviser_page?page&size answers one page (page counts from 0) of the seeded advisers as AdObject&lt;AdviserListVo&gt;. */
	static Object adviserPage(Call c) {
		return HomeRoutes.adObject(c.store().table("advisers"), c.getInt("page", 0), c.getInt("size", 10));
	}

	/** notification/get_notice_types answers the notice types with their newest notice and count. */
	static Object noticeTypes(Call c) {
		JsonArray types = new JsonArray();
		for (JsonObject type : c.store().table("noticeTypes")) {
			JsonObject t = type.deepCopy();
			int count = 0;
			for (JsonObject n : c.store().table("notices")) {
				if (n.get("msg_type").getAsInt() == t.get("type").getAsInt()) {
					t.add("new_notice", n);
					count++;
				}
			}
			t.addProperty("new_notice_count", count);
			types.add(t);
		}
		JsonObject data = new JsonObject();
		data.add("get_notices_types", types);
		return data;
	}

	/** notification/get_type_notices?msg_type&page&size answers one page of that type's notices. */
	static Object notices(Call c) {
		int type = c.getInt("msg_type", 0);
		int page = c.getInt("page", 0);
		int size = c.getInt("size", 20);
		JsonArray list = new JsonArray();
		List<JsonObject> all = c.store().table("notices");
		int seen = 0;
		for (JsonObject n : all) {
			if (n.get("msg_type").getAsInt() == type && seen++ >= page * size && list.size() < size) {
				list.add(n);
			}
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		data.addProperty("hasNextPage", seen > (page + 1) * size ? 1 : 0);
		return data;
	}

	/**
	 * notification/get_notices?user_id&latesttime&reqtype&size answers the notices of all types, newest
	 * first: with a latesttime, only those newer than it (reqtype 0) or older than it (reqtype 1).
	 */
	static Object allNotices(Call c) {
		int size = c.getInt("size", 10);
		long latest = Long.parseLong(c.get("latesttime").isEmpty() ? "0" : c.get("latesttime"));
		boolean older = c.getInt("reqtype", 0) == 1;
		List<JsonObject> all = c.store().table("notices");
		JsonArray list = new JsonArray();
		int matching = 0;
		for (int i = all.size() - 1; i >= 0; i--) {
			long time = all.get(i).get("create_time").getAsLong();
			if (latest == 0 || (older ? time < latest : time > latest)) {
				if (matching++ < size) {
					list.add(all.get(i));
				}
			}
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		data.addProperty("hasNextPage", matching > size ? 1 : 0);
		return data;
	}

	/** notification/get_notice_count answers how many notices there are. */
	static Object noticeCount(Call c) {
		JsonObject data = new JsonObject();
		data.addProperty("get_notice_count", c.store().table("notices").size());
		return data;
	}

	/** The IM account of a user as EmUserVo reads it. */
	static JsonObject em(JsonObject u) {
		JsonObject em = new JsonObject();
		String id = u.get("user_id").getAsString();
		em.addProperty("user_id", u.get("user_id").getAsInt());
		em.addProperty("username", HomeRoutes.text(u, "username"));
		em.addProperty("avatar", HomeRoutes.text(u, "avatar_url"));
		em.addProperty("em_username", "em" + id);
		em.addProperty("em_password", "em" + id + "pw");
		return em;
	}

	/** chat/em_user answers the IM account of the customer-service adviser under "emUser". */
	static Object emUser(Call c) {
		JsonObject service = (JsonObject) ((JsonObject) customerService(c)).get("adviser");
		return HomeRoutes.wrap("emUser", em(c.store().find("users", "user_id", service.get("userId").getAsInt())));
	}

	/** chat/chat_balance?goods_id answers the IM account of the goods' seller under "emuser". */
	static Object sellerOfGoods(Call c) {
		JsonObject g = c.store().find("goods", "goods_id", c.get("goods_id"));
		JsonObject seller = g == null ? null : c.store().find("users", "user_id", g.get("seller_id").getAsInt());
		if (seller == null) {
			throw new ApiError(10001, "商品不存在");
		}
		return HomeRoutes.wrap("emuser", em(seller));
	}

	/** chat/get_tab_reply_list?adviser_id answers the adviser's quick-reply tabs (ChatKeywords). */
	static Object replyTabs(Call c) {
		JsonArray tabs = new JsonArray();
		for (JsonObject t : c.store().table("replyTabs")) {
			if (t.get("adviserId").getAsInt() == c.getInt("adviser_id", 0)) {
				JsonObject tab = t.deepCopy();
				tab.remove("replyList");
				tabs.add(tab);
			}
		}
		return HomeRoutes.wrap("reply_tab_list", tabs);
	}

	/** chat/get_reply_detail?tab_id answers one tab with its replies (ReplyBannerDetail). */
	static Object replyDetail(Call c) {
		JsonObject t = c.store().find("replyTabs", "id", c.getInt("tab_id", 0));
		if (t == null) {
			throw new ApiError(10001, "暂无回复");
		}
		return HomeRoutes.wrap("reply_detail", t);
	}

	/** platform/get_sensitivity_words answers the word groups the chat screen checks. */
	static Object sensitiveWords(Call c) {
		return HomeRoutes.wrap("sensitive_words", Store.array(c.store().table("sensitiveWords")));
	}

	/** chat/chat_notice {user_id, is_add} keeps the caller's chat notice flag. */
	static Object chatNotice(Call c) {
		JsonObject flag = new JsonObject();
		flag.add("user_id", c.user.get("user_id"));
		flag.addProperty("is_add", c.getInt("is_add", 0));
		c.store().table("chatNotices").add(flag);
		return null;
	}

	/** chat/record_upload {uploadType, chatRecordItemList} keeps the uploaded chat records. */
	static Object recordUpload(Call c) {
		JsonObject upload = new JsonObject();
		upload.add("user_id", c.user.get("user_id"));
		upload.addProperty("uploadType", c.get("uploadType"));
		upload.add("chatRecordItemList", c.params.get("chatRecordItemList"));
		c.store().table("chatRecords").add(upload);
		return null;
	}

	/** chat/report {user_id, report_user_id[, content][, type_name]} stores a report. */
	static Object report(Call c) {
		if (c.store().find("users", "user_id", c.getInt("report_user_id", 0)) == null) {
			throw new ApiError(10001, "举报对象不存在");
		}
		JsonObject r = new JsonObject();
		r.add("user_id", c.user.get("user_id"));
		r.addProperty("report_user_id", c.getInt("report_user_id", 0));
		r.addProperty("content", c.get("content"));
		r.addProperty("type_name", c.get("type_name"));
		c.store().insert("chatReports", "report_id", r);
		return null;
	}

	/** chat/shield {user_id, other_user_id} stores that the caller blocks the other user. */
	static Object shield(Call c) {
		JsonObject s = new JsonObject();
		s.add("user_id", c.user.get("user_id"));
		s.addProperty("other_user_id", c.getInt("other_user_id", 0));
		c.store().table("shields").add(s);
		return null;
	}

	/** adviser/bind_adviser?user_id answers (and keeps) the adviser bound to that user. */
	static Object bindAdviser(Call c) {
		JsonObject a = (JsonObject) ((JsonObject) adviser(c)).get("adviser");
		JsonObject u = c.store().find("users", "user_id", c.getInt("user_id", 0));
		if (u != null) {
			u.add("adviserId", a.get("adviserId"));
		}
		return HomeRoutes.wrap("adviser", a);
	}

	/** adviser/customer_service?user_id answers the adviser marked as customer service. */
	static Object customerService(Call c) {
		for (JsonObject a : c.store().table("advisers")) {
			if (a.has("customerService") && a.get("customerService").getAsBoolean()) {
				return HomeRoutes.wrap("adviser", a);
			}
		}
		throw new ApiError(10001, "暂无客服");
	}
}
