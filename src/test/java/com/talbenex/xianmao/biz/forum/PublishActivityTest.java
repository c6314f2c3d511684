package com.talbenex.xianmao.biz.forum;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N3: publishing a post in a topic, and the empty-content rule. */
public class PublishActivityTest extends HomeTestBase {

	private static PublishActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_ID", 1);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_TITLE", "鉴定交流");
		return Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
	}

	@Test
	public void postIsStoredInItsTopic() throws Exception {
		signIn(1, "13800000001");
		PublishActivity activity = open();
		((EditText) activity.findViewById(R.id.publish_edit)).setText("帮忙看看这块表");
		activity.findViewById(R.id.ab_edit).performClick();
		settle(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		JsonObject post = server.store.find("posts", "content", "帮忙看看这块表");
		assertEquals(1, post.get("topic_id").getAsInt());
		assertEquals(1, post.get("user_id").getAsInt());
		assertEquals(activity.getString(R.string.forum_publish_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyContentIsRefused() throws Exception {
		signIn(1, "13800000001");
		int before = server.store.table("posts").size();
		PublishActivity activity = open();
		activity.findViewById(R.id.ab_edit).performClick();
		assertEquals(activity.getString(R.string.forum_publish_error_0, 1), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(before, server.store.table("posts").size());
	}
}
