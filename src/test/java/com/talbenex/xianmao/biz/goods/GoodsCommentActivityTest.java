/*
 * Checks the comments screen of one goods on a 360dp phone: a stored comment is listed, and a
 * comment typed and sent is stored under the signed-in user and the same goods, then shown above
 * the older one. The screen is built from the intent that GoodsCommentActivity.start records on a
 * bare caller activity. Row texts come from the visible child views, so they reflect what is drawn
 * rather than the adapter contents alone.
 */
package com.talbenex.xianmao.biz.goods;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbenex.xianmao.AccountTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Goods comments, opened as the goods detail's comment button opens them: the list shows the goods' stored comments, and on a
 * phone a comment typed and sent is stored as the signed-in user's and heads the list. */
public class GoodsCommentActivityTest extends AccountTestBase {

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void commentsAreListedAndPublished() throws Exception {
		// newUser returns the new user's id, which is compared with the stored comment's user_id
		// at the end.
		int me = newUser("13800000411", "lena");
		JsonObject comment = new JsonObject();
		comment.addProperty("goods_id", "1002");
		comment.addProperty("user_id", 2);
		comment.addProperty("username", "bob");
		comment.addProperty("content", "还能便宜吗");
		comment.addProperty("create_time", 1700000300000L);
		// This comment belongs to user 2 and is stored before the screen opens, so it must come
		// from the first load.
		server.store.insert("comments", "comment_id", comment);
		signIn(me);
		Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
		// The goods id "1002" ties the seeded comment, the screen and the new comment together.
		GoodsCommentActivity.start(detail, "1002", 3);
		GoodsCommentActivity screen = Robolectric.buildActivity(GoodsCommentActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView list = ((PullToRefreshListView) screen.findViewById(android.R.id.list)).getRefreshableView();
		settle(() -> list.getChildCount() > 0);
		assertEquals("还能便宜吗", text(list, 0));

		((EditText) screen.findViewById(R.id.chat_detail_text)).setText("成色如何");
		// assertOnScreen fails unless the send button is visible at the phone size set above, and
		// only then is it tapped.
		tap(assertOnScreen(screen.findViewById(R.id.chat_detail_send)));
		// Exactly two rows means the new comment was added once, next to the old one and not in
		// place of it.
		settle(() -> list.getChildCount() == 2);
		assertEquals("成色如何", text(list, 0));
		assertEquals("还能便宜吗", text(list, 1));
		JsonObject stored = server.store.find("comments", "content", "成色如何");
		// The store row proves the comment was sent for the signed-in user, not only shown on
		// screen.
		assertEquals(me, stored.get("user_id").getAsInt());
		assertEquals("1002", stored.get("goods_id").getAsString());
	}

	/**
	 * The row index counts visible child views, so callers must wait until that many rows are laid
	 * out.
	 */
	private static String text(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.comment_content)).getText().toString();
	}
}
