/*
 * Checks that a user's forum lists only that user's posts, newest first, under the user's name,
 * and that the signed-in user's own forum puts a publish entry above its posts. Each test stores
 * users and posts in the shared server store through the author and post helpers, then opens the
 * screen through open, which goes through UserForumActivity.start so the screen reads the extras
 * start writes. Loading is asynchronous, so every check waits in settle before it asserts.
 */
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

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's forum opened from a post's author lists that user's posts and names the user. */
public class UserForumActivityTest extends HomeTestBase {

	@Test
	public void authorsForumListsTheirPosts() throws Exception {
		// author returns the user_id the store generated, so later posts and the open call all
		// refer to this user.
		int author = author("dora");
		post(author, "出一只旧款手袋", 1700000101000L);
		post(author, "收一枚胸针", 1700000102000L);
		// User 2's post is stored but must stay out of the list; the count of 2 checked below
		// fails if it shows up.
		post(2, "别人的帖子", 1700000103000L);

		// The author's avatar in a post row starts the screen with the author's id, name and avatar.
		UserForumActivity activity = open(author, "dora");
		ListView list = ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView();
		// Waiting for at least two rows lets both of dora's posts arrive before the exact count is
		// checked.
		settle(() -> list.getAdapter().getCount() >= 2);
		ForumPostAdapter adapter = (ForumPostAdapter) list.getAdapter();
		assertEquals(2, adapter.getCount());
		// The timestamps put the brooch post (…102000) after the handbag post (…101000), so it
		// sorts first.
		assertEquals("收一枚胸针", adapter.getItemAt(0).getContent());
		assertEquals("出一只旧款手袋", adapter.getItemAt(1).getContent());
		// Child 0 already holds the newest post, so no header row sits above the posts in another
		// user's forum.
		TextView text = list.getChildAt(0).findViewById(R.id.post_text);
		assertEquals("收一枚胸针", text.getText().toString());
		assertEquals("dora", ((TextView) activity.findViewById(R.id.ab_title)).getText().toString());
	}

	@Test
	public void ownForumHeadsTheListWithThePublishEntry() throws Exception {
		int me = author("eve");
		post(me, "我的第一帖", 1700000104000L);
		signIn(me, "");

		// The name is null here; the checks cover only the header and the rows, not the title.
		UserForumActivity activity = open(me, null);
		ListView list = ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView();
		// list.getCount() includes header views, so more than 1 means the header and at least one
		// post are there.
		settle(() -> list.getCount() > 1);
		assertEquals(1, list.getHeaderViewsCount());
		assertNotNull(list.findViewById(R.id.iv_publish));
		// One header plus eve's single post.
		assertEquals(2, list.getCount());
	}

	@Test
	public void emptyOwnForumShowsThePublishEntryAndTheEmptyNotice() throws Exception {
		int me = author("fay");
		signIn(me, "");

		UserForumActivity activity = open(me, null);
		// The null check comes first because empty_container may not be in the view tree until
		// loading ends.
		settle(() -> activity.findViewById(R.id.empty_container) != null && activity.findViewById(R.id.empty_container).isShown());
		assertTrue(activity.findViewById(R.id.empty_container).isShown());
		ListView list = ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView();
		// The list stays shown next to the empty notice, which keeps the publish header in it
		// reachable.
		assertTrue(list.isShown());
		assertTrue(list.findViewById(R.id.iv_publish).isShown());
	}

	/**
	 * The caller activity only records the intent that start builds, and the screen is then built
	 * from that exact intent; the empty last argument leaves the avatar blank.
	 */
	private static UserForumActivity open(int userId, String name) {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		UserForumActivity.start(caller, userId, name, "");
		Intent intent = shadowOf(caller).getNextStartedActivity();
		return Robolectric.buildActivity(UserForumActivity.class, intent).setup().get();
	}

	private static int author(String name) {
		JsonObject user = new JsonObject();
		user.addProperty("username", name);
		user.addProperty("avatar_url", "");
		// The second argument names the key column, and insert fills it in and returns the stored
		// row.
		return server.store.insert("users", "user_id", user).get("user_id").getAsInt();
	}

	/**
	 * Posts all go to topic 1 with status 0; only the user, the content and the timestamp vary
	 * between calls.
	 */
	private static void post(int userId, String content, long time) {
		JsonObject post = new JsonObject();
		post.addProperty("topic_id", 1);
		post.addProperty("user_id", userId);
		post.addProperty("content", content);
		post.addProperty("status", 0);
		post.addProperty("timestamp", time);
		post.addProperty("attachment", "");
		post.addProperty("forum_tag", "");
		server.store.insert("posts", "post_id", post);
	}
}
