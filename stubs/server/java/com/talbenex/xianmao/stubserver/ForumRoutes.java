/*
 * Answers the forum requests from the in-memory tables that Call.store() holds. Handlers find
 * their topic or post through topicRow or postRow, which throw ApiError 10001 for an unknown id,
 * and act as the caller held in c.user. The list handlers filter a newest-first copy of "posts",
 * build a PostVo view of each row, then cut one page by page and size. Likes are rows of
 * "postLikes": a like is added only when the user has none yet, and is removed only when one
 * exists.
 */
package com.talbenex.xianmao.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbenex.xianmao.stubserver.StubServer.ApiError;
import com.talbenex.xianmao.stubserver.StubServer.Call;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Forum routes of the backend stand-in (see StubServer): topics ("topics"), posts ("posts", the
 * fields PostVo reads; attachment and forum_tag are JSON text), replies ("replies", PostReplyVo),
 * likes ("postLikes") and price quotes ("quotes"). List pages answer AdObject: {list, hasNextPage,
 * reload (1 on page 0), timestamp}; the page number and size come from the reqtype/latesttime/page/size query.
 */
class ForumRoutes {

	/** forum/topic?topic_id answers {"topic": TopicVo}. */
	static Object topic(Call c) {
		return HomeRoutes.wrap("topic", topicRow(c, c.getInt("topic_id", 0)));
	}

	/** forum/post_list?topic_id[&keywords][&params=[{qk,qv}]] answers a page of the topic's posts. */
	static Object topicPosts(Call c) {
		int topicId = c.getInt("topic_id", 0);
		String keywords = c.get("keywords");
		JsonObject filter = null;
		if (!c.get("params").isEmpty()) {
			JsonArray filters = new JsonParser().parse(c.get("params")).getAsJsonArray();
			filter = filters.size() > 0 ? filters.get(0).getAsJsonObject() : null;
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject p : livePosts(c)) {
			if ((topicId == 0 || p.get("topic_id").getAsInt() == topicId)
					&& (keywords.isEmpty() || HomeRoutes.text(p, "content").contains(keywords))
					&& (filter == null || HomeRoutes.text(filter, "qv").equals(HomeRoutes.text(p, HomeRoutes.text(filter, "qk"))))) {
				rows.add(p);
			}
		}
		return postPage(c, rows);
	}

	/** forum/post_list_by_label?label answers a page of the posts carrying that tag. */
	static Object labelPosts(Call c) {
		String label = c.get("label");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject p : livePosts(c)) {
			if (tags(p).contains(label)) {
				rows.add(p);
			}
		}
		return postPage(c, rows);
	}

	/** forum/forum_home?user_id answers a page of that user's posts. */
	static Object userPosts(Call c) {
		int userId = c.getInt("user_id", 0);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject p : livePosts(c)) {
			if (p.get("user_id").getAsInt() == userId) {
				rows.add(p);
			}
		}
		return postPage(c, rows);
	}

	/** forum/post?post_id answers {"post": PostVo} with its author, likes and first replies. */
	static Object post(Call c) {
		return HomeRoutes.wrap("post", view(c, postRow(c, c.getInt("post_id", 0))));
	}

	/** forum/post_reply_list?post_id answers a page of the post's replies, oldest first. */
	static Object replies(Call c) {
		return page(c, repliesOf(c, postRow(c, c.getInt("post_id", 0)).get("post_id").getAsInt()));
	}

	/** forum/reply_post {post_id, content, reply_user_id, user_id[, attachment]} stores a reply. */
	static Object reply(Call c) {
		JsonObject post = postRow(c, c.getInt("post_id", 0));
		if (c.get("content").trim().isEmpty()) {
			throw new ApiError(10001, "回复内容不能为空");
		}
		JsonObject r = new JsonObject();
		r.addProperty("post_id", post.get("post_id").getAsInt());
		r.addProperty("user_id", c.user.get("user_id").getAsInt());
		r.addProperty("username", HomeRoutes.text(c.user, "username"));
		r.addProperty("avatar", HomeRoutes.text(c.user, "avatar_url"));
		r.addProperty("content", c.get("content"));
		r.addProperty("attachment", c.get("attachment"));
		int to = c.getInt("reply_user_id", 0);
		JsonObject toUser = c.store().find("users", "user_id", to);
		r.addProperty("reply_user_id", to);
		r.addProperty("reply_username", toUser == null ? "" : HomeRoutes.text(toUser, "username"));
		r.addProperty("create_time", System.currentTimeMillis());
		c.store().insert("replies", "reply_id", r);
		return HomeRoutes.wrap("post_reply", r);
	}

	/** forum/publish_post {topic_id, content, user_id[, attachment][, forum_tags]} stores a post. */
	static Object publish(Call c) {
		topicRow(c, c.getInt("topic_id", 0));
		if (c.get("content").trim().isEmpty()) {
			throw new ApiError(10001, "内容不能为空");
		}
		JsonObject p = new JsonObject();
		p.addProperty("topic_id", c.getInt("topic_id", 0));
		p.addProperty("user_id", c.user.get("user_id").getAsInt());
		p.addProperty("content", c.get("content"));
		p.addProperty("attachment", c.get("attachment"));
		p.addProperty("forum_tag", c.get("forum_tags"));
		p.addProperty("status", 0);
		p.addProperty("timestamp", System.currentTimeMillis());
		c.store().insert("posts", "post_id", p);
		return null;
	}

	/** forum/get_forum_tags?topic_id answers {"forum_tags": [..]}. */
	static Object forumTags(Call c) {
		JsonObject t = topicRow(c, c.getInt("topic_id", 0));
		return HomeRoutes.wrap("forum_tags", t.has("forum_tags") ? t.get("forum_tags") : new JsonArray());
	}

	/** forum/topicgroup answers {"topicgroup": [TopicVo]}. */
	static Object topicGroup(Call c) {
		return HomeRoutes.wrap("topicgroup", Store.array(c.store().table("topics")));
	}

	/** forum/publishtopic answers {"publishtopic": [SimpleTopic]}. */
	static Object publishTopics(Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject t : c.store().table("topics")) {
			JsonObject s = new JsonObject();
			s.add("topic_id", t.get("topic_id"));
			s.add("title", t.get("title"));
			s.addProperty("enter_tip", HomeRoutes.text(t, "enter_tip"));
			s.addProperty("bottom_tips", HomeRoutes.text(t, "bottom_tips"));
			list.add(s);
		}
		return HomeRoutes.wrap("publishtopic", list);
	}

	/** forum/is_like {is_like, user_id, post_id} likes (1) or unlikes (0); answers the new count. */
	static Object like(Call c) {
		int postId = postRow(c, c.getInt("post_id", 0)).get("post_id").getAsInt();
		int userId = c.user.get("user_id").getAsInt();
		JsonObject mine = likeOf(c, postId, userId);
		if (c.getInt("is_like", 0) == 1 && mine == null) {
			JsonObject l = new JsonObject();
			l.addProperty("post_id", postId);
			l.addProperty("user_id", userId);
			c.store().table("postLikes").add(l);
		} else if (c.getInt("is_like", 0) == 0 && mine != null) {
			c.store().table("postLikes").remove(mine);
		}
		JsonObject count = new JsonObject();
		count.addProperty("like_num", likeCount(c, postId));
		return HomeRoutes.wrap("postLike", count);
	}

	/** forum/quote {post_id, user_id, price} stores a price quote. */
	static Object quote(Call c) {
		JsonObject post = postRow(c, c.getInt("post_id", 0));
		JsonObject q = new JsonObject();
		q.add("post_id", post.get("post_id"));
		q.addProperty("user_id", c.user.get("user_id").getAsInt());
		q.addProperty("price", new BigDecimal(c.get("price")));
		c.store().insert("quotes", "quote_id", q);
		return null;
	}

	/** forum/complete_post {post_id, user_id}: the author marks the post done (status 1). */
	static Object complete(Call c) {
		ownPost(c).addProperty("status", 1);
		return null;
	}

	/** forum/delete_post {post_id, user_id}: the author removes the post. */
	static Object deletePost(Call c) {
		c.store().table("posts").remove(ownPost(c));
		return null;
	}

	/** forum/delete_reply {reply_id, user_id}: the reply's author removes it. */
	static Object deleteReply(Call c) {
		JsonObject r = c.store().find("replies", "reply_id", c.getInt("reply_id", 0));
		if (r == null || r.get("user_id").getAsInt() != c.user.get("user_id").getAsInt()) {
			throw new ApiError(10001, "回复不存在");
		}
		c.store().table("replies").remove(r);
		return null;
	}

	// ------------------------------------------------------------------ helpers

	private static JsonObject topicRow(Call c, int topicId) {
		JsonObject t = c.store().find("topics", "topic_id", topicId);
		if (t == null) {
			throw new ApiError(10001, "话题不存在");
		}
		return t;
	}

	private static JsonObject postRow(Call c, int postId) {
		JsonObject p = c.store().find("posts", "post_id", postId);
		if (p == null) {
			throw new ApiError(10001, "帖子不存在");
		}
		return p;
	}

	private static JsonObject ownPost(Call c) {
		JsonObject p = postRow(c, c.getInt("post_id", 0));
		if (p.get("user_id").getAsInt() != c.user.get("user_id").getAsInt()) {
			throw new ApiError(10001, "只能操作自己的帖子");
		}
		return p;
	}

	private static List<JsonObject> livePosts(Call c) {
		List<JsonObject> rows = new ArrayList<>(c.store().table("posts"));
		rows.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
		return rows;
	}

	private static List<JsonObject> repliesOf(Call c, int postId) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject r : c.store().table("replies")) {
			if (r.get("post_id").getAsInt() == postId) {
				rows.add(r);
			}
		}
		return rows;
	}

	private static JsonObject likeOf(Call c, int postId, int userId) {
		for (JsonObject l : c.store().table("postLikes")) {
			if (l.get("post_id").getAsInt() == postId && l.get("user_id").getAsInt() == userId) {
				return l;
			}
		}
		return null;
	}

	private static int likeCount(Call c, int postId) {
		int n = 0;
		for (JsonObject l : c.store().table("postLikes")) {
			if (l.get("post_id").getAsInt() == postId) {
				n++;
			}
		}
		return n;
	}

	private static List<String> tags(JsonObject post) {
		List<String> tags = new ArrayList<>();
		String text = HomeRoutes.text(post, "forum_tag");
		if (text.startsWith("[")) {
			for (JsonElement e : new JsonParser().parse(text).getAsJsonArray()) {
				tags.add(e.getAsString());
			}
		}
		return tags;
	}

	/** A post as PostVo reads it: author, topic name, likes, whether the caller follows the author, reply count, the first two replies. */
	private static JsonObject view(Call c, JsonObject p) {
		JsonObject v = p.deepCopy();
		int postId = p.get("post_id").getAsInt();
		JsonObject author = c.store().find("users", "user_id", p.get("user_id").getAsInt());
		v.addProperty("username", author == null ? "" : HomeRoutes.text(author, "username"));
		v.addProperty("avatar", author == null ? "" : HomeRoutes.text(author, "avatar_url"));
		JsonObject topic = c.store().find("topics", "topic_id", p.get("topic_id").getAsInt());
		v.addProperty("topic_name", topic == null ? "" : HomeRoutes.text(topic, "title"));
		int me = c.user == null ? 0 : c.user.get("user_id").getAsInt();
		v.addProperty("is_myself", me == p.get("user_id").getAsInt() ? 1 : 0);
		v.addProperty("is_like", likeOf(c, postId, me) != null ? 1 : 0);
		v.addProperty("is_following", AccountRoutes.linked(c, "user_id", String.valueOf(me), "following_user_id")
				.contains(HomeRoutes.text(p, "user_id")) ? 1 : 0);
		v.addProperty("like_num", likeCount(c, postId));
		List<JsonObject> replies = repliesOf(c, postId);
		v.addProperty("reply_num", replies.size());
		v.add("topReplies", Store.array(replies.subList(0, Math.min(2, replies.size()))));
		return v;
	}

	private static JsonObject postPage(Call c, List<JsonObject> rows) {
		List<JsonObject> views = new ArrayList<>();
		for (JsonObject p : rows) {
			views.add(view(c, p));
		}
		return page(c, views);
	}

	private static JsonObject page(Call c, List<JsonObject> rows) {
		int page = Math.max(0, c.getInt("page", 0));
		int size = c.getInt("size", 20);
		int from = Math.min(rows.size(), page * size);
		int to = Math.min(rows.size(), from + size);
		JsonObject data = new JsonObject();
		data.add("list", Store.array(rows.subList(from, to)));
		data.addProperty("hasNextPage", to < rows.size() ? 1 : 0);
		data.addProperty("reload", page == 0 ? 1 : 0);
		data.addProperty("timestamp", System.currentTimeMillis());
		return data;
	}
}
