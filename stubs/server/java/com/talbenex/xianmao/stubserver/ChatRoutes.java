package com.talbenex.xianmao.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.stubserver.StubServer.ApiError;
import com.talbenex.xianmao.stubserver.StubServer.Call;

import java.util.List;

/**
 * Chat-area routes of the backend stand-in (see StubServer): the IM accounts of users (EmUserVo
 * under "emusers"), the adviser (AdviserListVo under "adviser") and the notices
 * (NotificationTypeVo list under "get_notices_types", AdObject&lt;NotificationVo&gt; pages).
 */
class ChatRoutes {

	/** M1/M2: chat/get_emaccount?uids=3|7| answers the IM account of each known user. */
	static Object emAccounts(Call c) {
		JsonArray users = new JsonArray();
		for (String id : c.get("uids").split("\\|")) {
			JsonObject u = id.isEmpty() ? null : c.store().find("users", "user_id", id);
			if (u != null) {
				JsonObject em = new JsonObject();
				em.addProperty("user_id", u.get("user_id").getAsInt());
				em.addProperty("username", HomeRoutes.text(u, "username"));
				em.addProperty("avatar", HomeRoutes.text(u, "avatar_url"));
				em.addProperty("em_username", "em" + id);
				em.addProperty("em_password", "em" + id + "pw");
				users.add(em);
			}
		}
		JsonObject data = new JsonObject();
		data.add("emusers", users);
		return data;
	}

	/** M2: adviser/get_adviser answers the seeded adviser. */
	static Object adviser(Call c) {
		List<JsonObject> advisers = c.store().table("advisers");
		if (advisers.isEmpty()) {
			throw new ApiError(10001, "暂无顾问");
		}
		JsonObject data = new JsonObject();
		data.add("adviser", advisers.get(0));
		return data;
	}

	/** M4: notification/get_notice_types answers the notice types with their newest notice and count. */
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

	/** M5: notification/get_type_notices?msg_type&page&size answers one page of that type's notices. */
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
}
