package com.talbenex.xianmao.biz.chat;

import android.content.Intent;
import android.net.Uri;

import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.biz.common.CommonRedirectActivity;
import com.talbenex.xianmao.huanxin.HxManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** M2: the "contact my adviser" link asks the server for the adviser and opens a chat with them. */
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
		settle(() -> (chat[0] = shadow.getNextStartedActivity()) != null);
		assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
		assertEquals("em2", chat[0].getStringExtra("chatname"));
		assertEquals("bob", chat[0].getStringExtra("username"));
	}
}
