package com.talbenex.xianmao.biz.forum;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.forum.adapter.ForumPostAdapter;
import com.talbenex.xianmao.framework.model.PostVo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** N2: a user's forum opened from a post's author lists that user's posts and names the user. */
public class UserForumActivityTest extends HomeTestBase {

	@Test
	public void authorsForumListsTheirPosts() throws Exception {
		JsonObject topic = new JsonObject();
		topic.addProperty("title", "求购");
		int topicId = server.store.insert("topics", "topic_id", topic).get("topic_id").getAsInt();
		post(topicId, 3, "出一只旧款手袋", 1700000101000L);
		post(topicId, 3, "收一枚胸针", 1700000102000L);
		post(topicId, 2, "别人的帖子", 1700000103000L);

		// The author's avatar in a post row starts the screen with the author's id, name and avatar.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		UserForumActivity.start(caller, 3, "carol", "");
		Intent intent = shadowOf(caller).getNextStartedActivity();
		UserForumActivity activity = Robolectric.buildActivity(UserForumActivity.class, intent).setup().get();

		ListView list = ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView();
		settle(() -> list.getAdapter().getCount() >= 2);
		ForumPostAdapter adapter = (ForumPostAdapter) list.getAdapter();
		assertEquals(2, adapter.getCount());
		PostVo newest = adapter.getItemAt(0);
		assertEquals("收一枚胸针", newest.getContent());
		assertEquals("出一只旧款手袋", adapter.getItemAt(1).getContent());
		TextView text = list.getChildAt(0).findViewById(R.id.post_text);
		assertEquals("收一枚胸针", text.getText().toString());
		assertEquals("carol", ((TextView) activity.findViewById(R.id.ab_title)).getText().toString());
	}

	private static void post(int topicId, int userId, String content, long time) {
		JsonObject post = new JsonObject();
		post.addProperty("topic_id", topicId);
		post.addProperty("user_id", userId);
		post.addProperty("content", content);
		post.addProperty("status", 0);
		post.addProperty("timestamp", time);
		post.addProperty("attachment", "");
		post.addProperty("forum_tag", "");
		server.store.insert("posts", "post_id", post);
	}
}
