package com.talbenex.xianmao.biz.forum;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.forum.adapter.ForumPostAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A forumTopic link opens the topic page, which takes the topic's title, heads the list with its head text and lists its posts;
 * on a phone a post's reply lines lie apart, a finger on 关注 follows the author (已关注, kept by the server) and a tap on a post
 * that shows them opens the post's reply page, which reads 已关注 as loaded anew. */
public class ForumActivityTest extends HomeTestBase {

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void topicLinkShowsTheTopicsPosts() throws Exception {
		signIn(1, "13800000001");
		JsonObject topic = new JsonObject();
		topic.addProperty("title", "腕表交流");
		topic.addProperty("is_have_quote", 0);
		topic.addProperty("head_text", "只聊腕表，勿发广告");
		// insert assigns the topic_id and returns the stored row, from which the new id is read.
		int topicId = server.store.insert("topics", "topic_id", topic).get("topic_id").getAsInt();
		int postId = post(topicId, "这块表值多少");
		// Two replies are seeded so that the positions of their two lines can be compared.
		for (String answer : new String[] {"三千左右", "看成色"}) {
			JsonObject reply = new JsonObject();
			reply.addProperty("post_id", postId);
			reply.addProperty("user_id", 3);
			reply.addProperty("username", "carol");
			reply.addProperty("content", answer);
			server.store.insert("replies", "reply_id", reply);
		}
		// This post lies in another topic id, so the adapter count of 1 below shows that it is
		// left out.
		post(topicId + 1000, "别的话题的帖子");

		ForumActivity activity = follow("talbenex://forumTopic?topic_id=" + topicId + "&title=%E8%85%95%E8%A1%A8", ForumActivity.class);
		TextView title = activity.findViewById(R.id.ab_title);
		// The title is waited for because it reaches the toolbar only after the topic loads.
		settle(() -> "腕表交流".equals(title.getText().toString()));
		assertEquals("腕表交流", title.getText().toString());

		// The list view may not exist until the page has loaded, so it is null-checked before its
		// count is read.
		settle(() -> activity.findViewById(android.R.id.list) != null
				&& ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView().getCount() > 0);
		ListView list = ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView();
		// A header is added, so the ListView wraps the post adapter in a HeaderViewListAdapter.
		// Unwrapping it gives a count of posts alone.
		ForumPostAdapter adapter = (ForumPostAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(1, adapter.getCount());
		assertEquals(1, list.getHeaderViewsCount());
		// Child 0 is the header showing head_text, and child 1 is the post row.
		assertEquals("只聊腕表，勿发广告", ((TextView) list.getChildAt(0)).getText().toString());
		TextView text = list.getChildAt(1).findViewById(R.id.post_text);
		assertEquals("这块表值多少", text.getText().toString());
		ViewGroup replies = list.getChildAt(1).findViewById(R.id.comment_layout);
		assertEquals(2, replies.getChildCount());
		// The second reply's top is at or below the first's bottom. This measures real layout only
		// because of the native graphics mode.
		assertTrue(replies.getChildAt(1).getTop() >= replies.getChildAt(0).getBottom()); // reply lines lie apart
		assertEquals("关注", readable(list.getChildAt(1).findViewById(R.id.follow_btn)));
		tap(list.getChildAt(1).findViewById(R.id.follow_btn));
		// The follow is stored on the server before the button changes, so the test waits for its
		// text.
		settle(() -> "已关注".equals(((TextView) list.getChildAt(1).findViewById(R.id.follow_btn)).getText().toString()));
		assertEquals("已关注", readable(list.getChildAt(1).findViewById(R.id.follow_btn)));
		// Exactly one follow row goes from user 1 to user 2, the post's author, so the tap stored
		// one row and no duplicate.
		assertEquals(1, server.store.table("follows").stream().filter(f -> f.get("user_id").getAsInt() == 1
				&& f.get("following_user_id").getAsInt() == 2).count());
		tap(assertOnScreen(text));
		settle(() -> shadowOf(activity).peekNextStartedActivity() != null); // a list item click comes after the pressed state
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReplyListActivity.class.getName(), next.getComponent().getClassName());
		// The reply page receives the post id in BUNDLE_ID. The default of 0 would fail this check
		// if the extra were missing.
		assertEquals(postId, next.getIntExtra("com.talbenex.xianmao.BUNDLE_ID", 0));
		ReplyListActivity post = Robolectric.buildActivity(ReplyListActivity.class, next).setup().get();
		settle(() -> "这块表值多少".equals(((TextView) post.findViewById(R.id.post_text)).getText().toString()));
		// The freshly built reply page shows 已关注 after loading, which shows that the follow state
		// is read from the server.
		assertEquals("已关注", readable(post.findViewById(R.id.follow_btn)));
	}

	@Test
	public void replyToTheSignedInUserNamesThemMe() throws Exception {
		signIn(1, "13800000001");
		JsonObject topic = new JsonObject();
		topic.addProperty("title", "腕表交流");
		topic.addProperty("is_have_quote", 0);
		topic.addProperty("head_text", "只聊腕表，勿发广告");
		int topicId = server.store.insert("topics", "topic_id", topic).get("topic_id").getAsInt();
		JsonObject reply = new JsonObject();
		reply.addProperty("post_id", post(topicId, "这块表值多少"));
		reply.addProperty("user_id", 3);
		reply.addProperty("username", "carol");
		// reply_user_id 1 is the signed-in user, so the expected line names that user 我 rather
		// than alice.
		reply.addProperty("reply_user_id", 1);
		reply.addProperty("reply_username", "alice");
		reply.addProperty("content", "三千左右");
		server.store.insert("replies", "reply_id", reply);

		ForumActivity activity = follow("talbenex://forumTopic?topic_id=" + topicId + "&title=%E8%85%95%E8%A1%A8", ForumActivity.class);
		settle(() -> activity.findViewById(android.R.id.list) != null
				&& ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView().getCount() > 1);
		ListView list = ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView();
		ViewGroup replies = list.getChildAt(1).findViewById(R.id.comment_layout);
		// The text is trimmed, so surrounding whitespace does not affect the match.
		assertEquals("carol 回复 我：三千左右", ((TextView) replies.getChildAt(0)).getText().toString().trim());
	}

	/**
	 * Stores a post by user 2 in the given topic, with a fixed timestamp and an empty attachment
	 * and forum_tag, and returns the post_id that insert assigns.
	 */
	private static int post(int topicId, String content) {
		JsonObject post = new JsonObject();
		post.addProperty("topic_id", topicId);
		post.addProperty("user_id", 2);
		post.addProperty("content", content);
		post.addProperty("status", 0);
		post.addProperty("timestamp", 1700000201000L);
		post.addProperty("attachment", "");
		post.addProperty("forum_tag", "");
		return server.store.insert("posts", "post_id", post).get("post_id").getAsInt();
	}
}
