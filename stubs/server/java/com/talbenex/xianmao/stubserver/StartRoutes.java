package com.talbenex.xianmao.stubserver;

import com.google.gson.JsonObject;

import com.talbenex.xianmao.stubserver.StubServer.Call;

/**
 * Routes of the start area's screens (part of the backend stand-in, see StubServer): the feedback
 * the settings' feedback screen posts.
 */
class StartRoutes {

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
