package com.talbenex.xianmao.biz.forum;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbenex.framework.model.PostReplyVo;
import com.talbenex.xianmao.framework.model.PostVo;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A post opened by its id shows its text and lists each reply once; commenting on it stores the reply
 * and lists it; quoting a price on it stores the price as typed; pulling up lists the next page of replies after the first.
 */
public class ReplyListActivityTest extends HomeTestBase {

	@Test
	public void commentOnPostIsStoredAndListed() throws Exception {
		signIn(1, "13800000001");
		int postId = storePost("有人收腕表吗").get("post_id").getAsInt();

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

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void quoteOnPostIsStored() throws Exception {
		signIn(3, "13800000003");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyListActivity.class);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_ID", 1);
		ReplyListActivity activity = Robolectric.buildActivity(ReplyListActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView();
		TextView text = activity.findViewById(R.id.post_text);
		settle(() -> "这只包是正品吗".equals(text.getText().toString()) && list.getAdapter().getCount() > 1);
		// The user pulls the page down; it asks for the first page of replies again.
		activity.onPullDownToRefresh();

		// The quote choice comes once the post's topic (which allows quotes) has loaded.
		settle(() -> {
			activity.findViewById(R.id.tv_comment).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		// on a phone the choice (评论 | 报价) is a row of words beside the button
		View choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag(1);
		settle(() -> choice.getWidth() > 0);
		tap(assertOnScreen(choice));
		Dialog sheet = ShadowDialog.getLatestDialog();
		for (int key : new int[] {R.id.keyboard_8, R.id.keyboard_5, R.id.keyboard_0, R.id.keyboard_0, R.id.keyboard_sure}) {
			sheet.findViewById(key).performClick();
		}
		settle(() -> server.store.find("quotes", "user_id", 3) != null);
		JsonObject quote = server.store.find("quotes", "user_id", 3);
		assertEquals(1, quote.get("post_id").getAsInt());
		assertEquals(8500.0, quote.get("price").getAsDouble(), 0);
		settle(() -> activity.getString(R.string.forum_quote_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(activity.getString(R.string.forum_quote_success), ShadowToast.getTextOfLatestToast());
		// The post heads the list, then alice's one reply, listed once.
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void pullingUpListsTheNextPageAfterTheFirst() throws Exception {
		signIn(1, "13800000001");
		JsonObject post = storePost("这块表值多少");
		int postId = post.get("post_id").getAsInt();
		// 25 replies: a first page of 20, then a second of 5.
		for (int i = 1; i <= 25; i++) {
			JsonObject reply = new JsonObject();
			reply.addProperty("post_id", postId);
			reply.addProperty("user_id", 2);
			reply.addProperty("username", "bob");
			reply.addProperty("content", "回复" + i);
			reply.addProperty("attachment", "");
			reply.addProperty("reply_user_id", 0);
			reply.addProperty("reply_username", "");
			reply.addProperty("create_time", 1700000002000L + i);
			server.store.insert("replies", "reply_id", reply);
		}

		// Opened as the forum list opens it, with the post whole and the topic's quote flag, so the
		// first page is asked for once.
		PostVo opened = new PostVo();
		opened.setPost_id(postId);
		opened.setTopic_id(post.get("topic_id").getAsInt());
		opened.setUser_id(2);
		opened.setContent("这块表值多少");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyListActivity.class);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", opened);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_INTEGER", 0);
		ReplyListActivity activity = Robolectric.buildActivity(ReplyListActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView();
		settle(() -> list.getAdapter().getCount() == 21);
		assertEquals("回复20", ((PostReplyVo) list.getAdapter().getItem(20)).getContent());
		// The user pulls the list up at its end; it asks for the next page of replies.
		activity.onPullUpToRefresh();
		settle(() -> list.getAdapter().getCount() > 21);

		// The post heads the list, then the 25 replies in order, each once.
		assertEquals(26, list.getAdapter().getCount());
		for (int i = 1; i <= 25; i++) {
			assertEquals("回复" + i, ((PostReplyVo) list.getAdapter().getItem(i)).getContent());
		}
	}

	/** Stores bob's post (user 2) on a new topic without quotes and gives its row. */
	private JsonObject storePost(String content) {
		JsonObject topic = new JsonObject();
		topic.addProperty("title", "闲聊");
		topic.addProperty("is_have_quote", 0);
		int topicId = server.store.insert("topics", "topic_id", topic).get("topic_id").getAsInt();
		JsonObject post = new JsonObject();
		post.addProperty("topic_id", topicId);
		post.addProperty("user_id", 2);
		post.addProperty("content", content);
		post.addProperty("status", 0);
		post.addProperty("timestamp", 1700000001000L);
		post.addProperty("attachment", "");
		post.addProperty("forum_tag", "");
		return server.store.insert("posts", "post_id", post);
	}
}
