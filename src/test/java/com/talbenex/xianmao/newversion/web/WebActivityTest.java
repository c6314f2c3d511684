/*
 * Drives the help path end to end under Robolectric. The help address saved in shared preferences
 * under "HELP" is what the settings screen's help button sends on, and the web screen loads that
 * address into its WebView. The screen registers itself as the page's "android" JavaScript object,
 * so calling WebFinished on it acts as the page closing the screen.
 */
package com.talbenex.xianmao.newversion.web;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talbenex.xianmao.AppTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.platform.SettingActivity;
import com.talbenex.xianmao.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The simple web page (settings → help) loads the stored address and closes when the page says so. */
public class WebActivityTest extends AppTestBase {

	@Test
	public void helpPageLoadsAndThePageClosesIt() {
		SharedPrefs.putString("HELP", server.baseUrl + "page/HELP");
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		settings.findViewById(R.id.help).performClick();
		// getNextStartedActivity only records the intent, so the web screen is built from it below
		// so that the intent's extras reach WebActivity.
		Intent help = shadowOf(settings).getNextStartedActivity();

		WebActivity page = Robolectric.buildActivity(WebActivity.class, help).setup().get();
		assertEquals("帮助中心", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals(server.baseUrl + "page/HELP", shadowOf(web).getLastLoadedUrl());

		((WebActivity) shadowOf(web).getJavascriptInterface("android")).WebFinished();
		assertTrue(page.isFinishing());
	}
}
