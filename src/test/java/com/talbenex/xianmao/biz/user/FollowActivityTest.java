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
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The fans list opened by its deep link shows who follows the user; on a phone a tap on a row opens that user's page,
 * and following one back is stored. */
public class FollowActivityTest extends AccountTestBase {

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fansListShowsFollowersAndFollowsBack() throws Exception {
		int me = newUser("13800000071", "frank");
		int fan = newUser("13800000072", "gina");
		follows(fan, me);
		signIn(me);
		FollowActivity screen = openFans();
		ListView list = list(screen);
		assertEquals(1, list.getChildCount());
		View row = list.getChildAt(0);
		assertEquals("gina", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		tap(assertOnScreen(row.findViewById(android.R.id.text1)));
		settle(() -> shadowOf(screen).peekNextStartedActivity() != null); // a list item click comes after the pressed state
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(fan, next.getIntExtra(AppConstants.ANALYTICS_USER_ID_KEY, 0));

		Button follow = row.findViewById(R.id.btn_follow);
		assertEquals(screen.getString(R.string.follow_follow), follow.getText().toString());
		tap(assertOnScreen(follow));
		settle(() -> screen.getString(R.string.follow_cancel).equals(
				((Button) list.getChildAt(0).findViewById(R.id.btn_follow)).getText().toString()));
		JsonObject stored = server.store.find("follows", "following_user_id", fan);
		assertNotNull(stored);
		assertEquals(me, stored.get("user_id").getAsInt());
		assertEquals(screen.getString(R.string.follow_cancel),
				((Button) list.getChildAt(0).findViewById(R.id.btn_follow)).getText().toString());
	}

	/** A fan the server no longer knows: the follow is refused and the row goes back to "follow". */
	@Test
	public void refusedFollowIsUndone() throws Exception {
		int me = newUser("13800000073", "hank");
		int fan = newUser("13800000074", "ivy");
		follows(fan, me);
		signIn(me);
		FollowActivity screen = openFans();
		ListView list = list(screen);
		server.store.table("users").remove(server.store.find("users", "user_id", fan));
		list.getChildAt(0).findViewById(R.id.btn_follow).performClick();
		settle(() -> screen.getString(R.string.follow_follow).equals(
				((Button) list.getChildAt(0).findViewById(R.id.btn_follow)).getText().toString()));
		assertEquals(screen.getString(R.string.follow_follow),
				((Button) list.getChildAt(0).findViewById(R.id.btn_follow)).getText().toString());
		assertNull(server.store.find("follows", "following_user_id", fan));
	}

	/** 11 fans, more than the page of 10: scrolled to its end, the list shows every fan and the count of users
	 * the user follows stays as it was (the second page of fans is no follow count). */
	@Test
	public void fansPagedToTheEndLeaveTheFollowCount() throws Exception {
		int me = newUser("13800000075", "jack");
		for (int i = 0; i < 11; i++) {
			follows(newUser("138000001" + (10 + i), "fan " + i), me);
		}
		follows(me, newUser("13800000076", "kate"));
		follows(me, newUser("13800000077", "liam"));
		server.store.find("users", "user_id", me).addProperty("follow_num", 2); // as the login reply carries it
		signIn(me);
		ListView list = list(openFans());
		settle(() -> {
			list.setSelection(list.getCount() - 1);
			return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 11;
		});
		assertEquals(11, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals(2, SessionManager.getInstance().getUserInfo().getFollow_num());
	}

	/** Opens the fans list as the user/fans link does. */
	private static FollowActivity openFans() throws Exception {
		CommonRedirectActivity redirect = Robolectric.buildActivity(CommonRedirectActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("talbenex://user/fans"))).setup().get();
		settle(() -> shadowOf(redirect).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(FollowActivity.class, shadowOf(redirect).getNextStartedActivity()).setup().get();
	}

	/** The list of rows, once the first page has come. */
	private static ListView list(FollowActivity screen) throws Exception {
		ListView list = ((PullToRefreshListView) screen.findViewById(android.R.id.list)).getRefreshableView();
		settle(() -> list.getChildCount() > 0);
		return list;
	}

	private static void follows(int user, int target) {
		JsonObject row = new JsonObject();
		row.addProperty("user_id", user);
		row.addProperty("following_user_id", target);
		server.store.table("follows").add(row);
	}
}
