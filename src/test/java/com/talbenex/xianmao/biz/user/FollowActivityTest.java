package com.talbenex.xianmao.biz.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbenex.xianmao.AccountTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.CommonRedirectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** O7: the fans list opened by its deep link shows who follows the user; following one back is stored. */
public class FollowActivityTest extends AccountTestBase {

	@Test
	public void fansListShowsFollowersAndFollowsBack() throws Exception {
		int me = newUser("13800000071", "frank");
		int fan = newUser("13800000072", "gina");
		follows(fan, me);
		signIn(me);
		CommonRedirectActivity redirect = Robolectric.buildActivity(CommonRedirectActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("talbenex://user/fans"))).setup().get();
		settle(() -> shadowOf(redirect).peekNextStartedActivity() != null);
		FollowActivity screen = Robolectric.buildActivity(FollowActivity.class,
				shadowOf(redirect).getNextStartedActivity()).setup().get();
		ListView list = ((PullToRefreshListView) screen.findViewById(android.R.id.list)).getRefreshableView();
		settle(() -> list.getChildCount() > 0);
		assertEquals(1, list.getChildCount());
		View row = list.getChildAt(0);
		assertEquals("gina", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

		Button follow = row.findViewById(R.id.btn_follow);
		assertEquals(screen.getString(R.string.follow_follow), follow.getText().toString());
		follow.performClick();
		settle(() -> server.store.find("follows", "following_user_id", fan) != null);
		JsonObject stored = server.store.find("follows", "following_user_id", fan);
		assertNotNull(stored);
		assertEquals(me, stored.get("user_id").getAsInt());
		assertEquals(screen.getString(R.string.follow_cancel),
				((Button) list.getChildAt(0).findViewById(R.id.btn_follow)).getText().toString());
	}

	private static void follows(int user, int target) {
		JsonObject row = new JsonObject();
		row.addProperty("user_id", user);
		row.addProperty("following_user_id", target);
		server.store.table("follows").add(row);
	}
}
