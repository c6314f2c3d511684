package com.talbenex.xianmao.biz;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talbenex.xianmao.AppTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.framework.model.newversion.home.HomeRecoConfigBean;
import com.talbenex.xianmao.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A2 splash with its config prefetch, A3 the first-run guide. */
public class SpalashActivityTest extends AppTestBase {

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
	}

	@Test
	public void splashStoresTheServersConfigAndDictionary() throws Exception {
		SharedPrefs.clear2();
		Robolectric.setupActivity(SpalashActivity.class);
		settle();

		assertEquals(server.baseUrl + "page/HELP", SharedPrefs.getString("HELP"));
		assertEquals(server.baseUrl, SharedPrefs.getString("HTML_BASE_URL"));
		assertNotNull(SharedPrefs.getObject("cache_reco_config", HomeRecoConfigBean.class));
	}

	@Test
	public void firstLaunchShowsTheGuideAndLaterLaunchesGoStraightToMain() throws Exception {
		SpalashActivity first = Robolectric.setupActivity(SpalashActivity.class);
		settle();
		assertNull(shadowOf(first).getNextStartedActivity());
		ViewPager guide = (ViewPager) first.findViewById(R.id.view_pager);
		for (int page = 1; page < guide.getAdapter().getCount(); page++) {
			guide.setCurrentItem(page, true);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		View enter = first.findViewById(R.id.come_btn);
		assertTrue(enter.isShown());
		enter.performClick();
		assertEquals(MainTabNewActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());

		SpalashActivity second = Robolectric.setupActivity(SpalashActivity.class);
		Intent next = shadowOf(second).getNextStartedActivity();
		assertEquals(MainTabNewActivity.class.getName(), next.getComponent().getClassName());
	}
}
