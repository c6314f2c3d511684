package com.talbenex.xianmao.biz.platform;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talbenex.xianmao.AppTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about screen (its own title row, no system bar) shows the version and opens the privacy policy the splash stored; its 返回 closes it. */
public class AboutActivityTest extends AppTestBase {

	@Test
	public void showsVersionAndOpensThePrivacyPolicy() {
		SharedPrefs.putString("SECRET", server.baseUrl + "page/SECRET");
		AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
		String version = ((TextView) activity.findViewById(R.id.about_version)).getText().toString();
		assertTrue(version, version.startsWith("示例商城 "));
		assertEquals("关于我们", ((TextView) activity.findViewById(R.id.ab_title)).getText().toString());
		assertNull(activity.getSupportActionBar());

		tap(activity.findViewById(R.id.privacy_service));
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.baseUrl + "page/SECRET", page.getStringExtra("url"));

		// a quick second tap elsewhere is dropped; a later tap on 返回 closes the screen
		tap(activity.findViewById(R.id.about_service));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		tap(activity.findViewById(R.id.back));
		assertTrue(activity.isFinishing());
	}
}
