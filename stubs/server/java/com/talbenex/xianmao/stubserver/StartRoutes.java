package com.talbenex.xianmao.stubserver;

import java.math.BigDecimal;

import com.google.gson.JsonObject;

import com.talbenex.xianmao.stubserver.StubServer.Call;

/**
 * Routes of the start area's screens (part of the backend stand-in, see StubServer): the balance the
 * main tab shell fetches, and the feedback the settings' feedback screen posts.
 */
class StartRoutes {

	/** The balance of the user the query names, in cents as AccountMoney reads it, from the "wallets" table. */
	static Object account(Call c) {
		JsonObject w = c.store().find("wallets", "user_id", c.get("user_id"));
		JsonObject data = new JsonObject();
		data.addProperty("available_money_cent", cents(w, "available_money"));
		data.addProperty("reward_money_cent", cents(w, "reward_money"));
		return data;
	}

	private static long cents(JsonObject row, String field) {
		String value = row == null ? "" : HomeRoutes.text(row, field);
		return value.isEmpty() ? 0 : new BigDecimal(value).movePointRight(2).longValue();
	}

	/** Keeps the feedback {user_id, content, image} the app posts; the app reads no answer. */
	static Object feedback(Call c) {
		JsonObject row = new JsonObject();
		row.addProperty("user_id", c.getInt("user_id", 0));
		row.addProperty("content", c.get("content"));
		row.addProperty("image", c.get("image"));
		c.store().insert("feedback", "id", row);
		return null;
	}
}
