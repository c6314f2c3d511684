package com.talbenex.xianmao.biz.forum;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** N1: a post opened by its id shows its text; commenting on it stores the reply and lists it. */
public class ReplyListActivityTest extends HomeTestBase {

	@Test
	public void commentOnPostIsStoredAndListed() throws Exception {
		signIn(1, "13800000001");
		JsonObject topic = new JsonObject();
		topic.addProperty("title", "闲聊");
		topic.addProperty("is_have_quote", 0);
		int topicId = server.store.insert("topics", "topic_id", topic).get("topic_id").getAsInt();
		JsonObject post = new JsonObject();
		post.addProperty("topic_id", topicId);
		post.addProperty("user_id", 2);
		post.addProperty("content", "有人收腕表吗");
		post.addProperty("status", 0);
		post.addProperty("timestamp", 1700000001000L);
		post.addProperty("attachment", "");
		post.addProperty("forum_tag", "");
		int postId = server.store.insert("posts", "post_id", post).get("post_id").getAsInt();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyListActivity.class);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_ID", postId);
		ReplyListActivity activity = Robolectric.buildActivity(ReplyListActivity.class, intent).setup().get();
		TextView text = activity.findViewById(R.id.post_text);
		settle(() -> "有人收腕表吗".equals(text.getText().toString()));
		assertEquals("有人收腕表吗", text.getText().toString());

		activity.findViewById(R.id.tv_comment).performClick();
		((EditText) activity.findViewById(R.id.chat_detail_text)).setText("我收");
		activity.findViewById(R.id.chat_detail_send).performClick();
		settle(() -> server.store.find("replies", "content", "我收") != null);
		JsonObject reply = server.store.find("replies", "content", "我收");
		assertEquals(postId, reply.get("post_id").getAsInt());
		assertEquals(1, reply.get("user_id").getAsInt());
		ListView list = ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView();
		settle(() -> list.getAdapter().getCount() > 1);
		assertEquals(2, list.getAdapter().getCount());
	}
}
