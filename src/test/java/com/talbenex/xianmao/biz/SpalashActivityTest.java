/*
 * Drives SpalashActivity on a phone: a launch with cleared prefs stores the config and dictionary
 * the splash prefetches. A first launch waits on the guide pager until the user reaches the last
 * page and taps its enter button, which starts MainTabNewActivity and finishes the splash. There
 * the agreement dialog is checked for layout, rendered pixels and contrast before its agree button
 * is tapped. Agreeing clears the first-run flag in SharedPrefs, and the next splash then starts
 * the main screen at once.
 */
package com.talbenex.xianmao.biz;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.AppTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.framework.model.newversion.home.HomeRecoConfigBean;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.widget.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash with its config prefetch, the first-run guide and the main screen's agreement after it, on a phone. */
public class SpalashActivityTest extends AppTestBase {

	/**
	 * Each of the 20 rounds sleeps 100 ms of real time so background requests can answer, then
	 * runs 200 ms of looper time for posted callbacks and timers: about 2 s of wall time and 4 s
	 * of simulated time in all.
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
	}

	@Test
	public void splashStoresTheServersConfigAndDictionary() throws Exception {
		// With the prefs cleared, the values read below can only come from this launch's prefetch.
		SharedPrefs.clear();
		Robolectric.setupActivity(SpalashActivity.class);
		settle();

		// HELP is stored as the base URL plus "page/HELP", and HTML_BASE_URL as the base URL
		// itself.
		assertEquals(server.baseUrl + "page/HELP", SharedPrefs.getString("HELP"));
		assertEquals(server.baseUrl, SharedPrefs.getString("HTML_BASE_URL"));
		assertNotNull(SharedPrefs.getObject("cache_reco_config", HomeRecoConfigBean.class));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void firstLaunchShowsTheGuideThenTheAgreementAndLaterLaunchesGoStraightToMain() throws Exception {
		SpalashActivity first = Robolectric.setupActivity(SpalashActivity.class);
		settle();
		// Nothing has started on a first launch, because the splash waits for the guide.
		assertNull(shadowOf(first).getNextStartedActivity());
		ViewPager guide = (ViewPager) first.findViewById(R.id.view_pager);
		// Page 0 is already showing, so paging starts at 1; a second of looper time per page lets
		// each smooth scroll settle.
		for (int page = 1; page < guide.getAdapter().getCount(); page++) {
			guide.setCurrentItem(page, true);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		View enter = first.findViewById(R.id.come_btn);
		assertTrue(enter.isShown());
		tap(enter);
		Intent main = shadowOf(first).getNextStartedActivity();
		assertEquals(MainTabNewActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(first.isFinishing());

		// The main screen asks a first-time user to agree; 同意 is drawn readable and takes a finger tap.
		Robolectric.buildActivity(MainTabNewActivity.class, main).setup();
		Dialog agreement = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			// The loop keeps the last CommonDialog among the shown dialogs, and null if there is
			// none.
			agreement = shown instanceof CommonDialog ? shown : agreement;
		}
		TextView agree = agreement.findViewById(R.id.tv_confirm);
		assertEquals("同意", assertOnScreen(agree).getText().toString());
		// Equal tops for the cancel and agree buttons mean they share one row.
		assertEquals(assertOnScreen(agreement.findViewById(R.id.tv_cancel)).getTop(), agree.getTop()); // side by side
		int edge = agreement.findViewById(R.id.ll_two).getLeft(); // title and message keep the buttons' margin
		// The three values are joined into one string so a single assertion reports all of them:
		// title left, message left and title top must each equal the left edge of ll_two.
		assertEquals(edge + " " + edge + " " + edge, agreement.findViewById(R.id.tv_title).getLeft() + " "
				+ agreement.findViewById(R.id.tv_content).getLeft() + " " + agreement.findViewById(R.id.tv_title).getTop());
		// The dialog's window is drawn to a bitmap; native graphics mode makes these real pixels.
		Bitmap drawn = drawn(agreement.getWindow().getDecorView());
		int[] at = new int[2];
		agree.getLocationInWindow(at);
		// The pixel one step inside the button's top-left corner, in window coordinates, is taken
		// as the background colour.
		int ground = drawn.getPixel(at[0] + 1, at[1] + 1);
		int text = agree.getCurrentTextColor();
		boolean textDrawn = false;
		// Every pixel of the button's box is scanned for an exact match with its text colour,
		// which shows that the text was actually drawn.
		for (int x = at[0]; x < at[0] + agree.getWidth(); x++) {
			for (int y = at[1]; y < at[1] + agree.getHeight(); y++) {
				textDrawn |= drawn.getPixel(x, y) == text;
			}
		}
		assertTrue(textDrawn);
		// Text and background luminance must differ by more than 0.3 for the label to count as
		// readable.
		assertTrue(Math.abs(luminance(ground) - luminance(text)) > 0.3);
		tap(agree);
		assertFalse(agreement.isShowing());
		// The default of true makes a missing key fail, so the flag must have been written as
		// false.
		assertFalse(SharedPrefs.getBoolean("IS_FIRST", true));

		SpalashActivity second = Robolectric.setupActivity(SpalashActivity.class);
		// No settle is needed here, because a later launch starts the main screen during setup.
		Intent next = shadowOf(second).getNextStartedActivity();
		assertEquals(MainTabNewActivity.class.getName(), next.getComponent().getClassName());
	}
}
