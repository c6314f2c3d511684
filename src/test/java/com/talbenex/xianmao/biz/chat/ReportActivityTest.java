/*
 * Tests for reporting a chat partner, each signed in as user 1, with the reported user's id passed
 * in the analytics user-id extra. The tests check a reason, optionally type detail text, press the
 * action-bar button and then inspect the chatReports table in the server store, the latest toast
 * and whether the screen is finishing. A successful report stores one row and closes the screen. A
 * blank form is refused before anything is stored. A refusal from the server shows its message and
 * leaves the screen open.
 */
package com.talbenex.xianmao.biz.chat;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Reporting a chat partner, as the chat menu opens it. */
public class ReportActivityTest extends HomeTestBase {

	@Test
	public void pickedReasonAndDetailAreStored() throws Exception {
		signIn(1, "13800000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
		intent.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, 2);
		ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		// check_layout_01 is the reason whose label, chat_report_reason_1, is later expected as
		// the stored type_name.
		activity.findViewById(R.id.check_layout_01).performClick();
		((EditText) activity.findViewById(R.id.other_reason_edt)).setText("反复骚扰");
		activity.findViewById(R.id.ab_edit).performClick();
		// The report is sent asynchronously and the screen closes only after it succeeds, so
		// settle polls isFinishing.
		settle(activity::isFinishing);
		assertTrue(activity.isFinishing());
		// The typed detail is stored as the report's content, which is how the row is found here.
		JsonObject report = server.store.find("chatReports", "content", "反复骚扰");
		assertEquals(1, report.get("user_id").getAsInt());
		assertEquals(2, report.get("report_user_id").getAsInt());
		assertEquals(activity.getString(R.string.chat_report_reason_1), report.get("type_name").getAsString());
		assertEquals(activity.getString(R.string.chat_report_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noReasonAndBlankTextIsRefused() throws Exception {
		signIn(1, "13800000001");
		// The row count is taken first so that the final comparison proves nothing was added,
		// whatever earlier tests stored.
		int before = server.store.table("chatReports").size();
		ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.other_reason_edt)).setText("   ");
		activity.findViewById(R.id.ab_edit).performClick();
		// No settle comes before this check, so the refusal toast must appear at once, without a
		// server round trip.
		assertEquals(activity.getString(R.string.chat_report_error_0), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(before, server.store.table("chatReports").size());
	}

	@Test
	public void serverRefusalKeepsTheScreenOpen() throws Exception {
		signIn(1, "13800000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
		// User 99 is expected not to exist, so the server rejects the report with its own message.
		intent.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, 99);
		ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		activity.findViewById(R.id.check_layout_00).performClick();
		activity.findViewById(R.id.ab_edit).performClick();
		// The refusal arrives only after the request returns, so settle waits until any toast has
		// been shown.
		settle(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("举报对象不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(server.store.find("chatReports", "report_user_id", 99));
	}
}
