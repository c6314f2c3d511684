/*
 * Checks two static helpers of CommonUtils: padNumber's zero-padding to six digits, and
 * isAppInForeground, which reads the running tasks of Robolectric's shadowed ActivityManager.
 */
package com.talbenex.widget.units;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;

import com.talbenex.xianmao.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommonUtilsTest extends AppTestBase {

	@Test
	public void padNumberFillsToSixDigits() {
		assertEquals("000007", CommonUtils.padNumber(7));
		assertEquals("000123", CommonUtils.padNumber(123));
		assertEquals("012345", CommonUtils.padNumber(12345));
		// A number that already has six digits comes back unchanged.
		assertEquals("123456", CommonUtils.padNumber(123456));
	}

	@Test
	public void foregroundCheckReadsTheTopTaskAndAnEmptyListIsNotForeground() {
		Application app = RuntimeEnvironment.getApplication();
		// No tasks have been set yet, so the helper finds none and answers false.
		assertFalse(CommonUtils.isAppInForeground(app));

		ActivityManager.RunningTaskInfo own = new ActivityManager.RunningTaskInfo();
		own.topActivity = new ComponentName(app.getPackageName(), "Top");
		// The only task's top activity carries the app's own package name, and that turns the
		// answer to true.
		shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(own));
		assertTrue(CommonUtils.isAppInForeground(app));
	}
}
