/*
 * Robolectric tests that sign user 1 in, log into the chat service as em1, drive a screen and then
 * poll with settle until a ChatActivity start intent can be read and checked. One test follows the
 * adviser deep link through the redirect screen. The other opens the main tab screen, moves its
 * pager to the fifth page and clicks the online-service entry there.
 */
package com.talbenex.xianmao.biz.chat;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.CommonRedirectActivity;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.huanxin.HxManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "contact my adviser" link asks the server for the adviser and opens a chat with them; the Me
 * tab's online service opens a chat with the customer-service account.
 */
public class ContactAdviserTest extends HomeTestBase {

	@Test
	public void adviserLinkOpensChatWithAdviser() throws Exception {
		signIn(1, "13800000001");
		HxManager.getInstance().login("em1", "em1pw", null);
		Intent link = new Intent(RuntimeEnvironment.getApplication(), CommonRedirectActivity.class);
		link.setData(Uri.parse("talbenex://adviser/bing"));
		CommonRedirectActivity activity = Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		Intent[] chat = new Intent[1];
		// The adviser is fetched asynchronously, so settle polls for the start intent. The
		// one-element array lets the lambda hand back what it found, because a lambda may capture
		// only effectively final locals.
		settle(() -> (chat[0] = shadow.getNextStartedActivity()) != null);
		assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
		assertEquals("em2", chat[0].getStringExtra("chatname"));
		assertEquals("bob", chat[0].getStringExtra("username"));
	}

	@Test
	public void mineOnlineServiceOpensChatWithCustomerService() throws Exception {
		signIn(1, "13800000001");
		HxManager.getInstance().login("em1", "em1pw", null);
		MainTabNewActivity main = Robolectric.buildActivity(MainTabNewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainTabNewActivity.class)).setup().get();
		((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(4);
		// Setting the current item does not make the page's views exist at once, so settle waits
		// until the entry view can be found before it is clicked.
		View[] entry = new View[1];
		settle(() -> (entry[0] = main.findViewById(R.id.ll_user_chat)) != null);
		entry[0].performClick();
		Intent[] chat = new Intent[1];
		// The tab screen may start other activities before the chat opens, so each started intent
		// is consumed and any that is not a ChatActivity start is skipped.
		settle(() -> {
			Intent next = shadowOf(main).getNextStartedActivity();
			if (next != null && ChatActivity.class.getName().equals(next.getComponent().getClassName())) {
				chat[0] = next;
			}
			return chat[0] != null;
		});
		assertEquals("em3", chat[0].getStringExtra("chatname"));
	}
}
