/*
 * Opens FeedbackActivity, types into feedback_edt and taps submit, then counts the rows in the
 * server's feedback table. Real text adds one row and empty text adds none. A further test checks
 * the field's 200-character limit.
 */
package com.talbenex.xianmao.biz.platform;

import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.AppTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Feedback typed on the settings' feedback screen reaches the server; empty feedback does not. */
public class FeedbackActivityTest extends AppTestBase {

	/**
	 * Each of the twenty rounds sleeps 100 ms of real time, giving other threads time to finish
	 * the request, then idles the main looper for 200 ms to run what they posted back. In total
	 * that is about 2 s of wall time and 4 s of looper time.
	 */
	private void waitForServer() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
	}

	@Test
	public void submittedFeedbackIsStored() throws Exception {
		int before = server.store.table("feedback").size();
		FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
		((EditText) activity.findViewById(R.id.feedback_edt)).setText("The search is slow");
		activity.findViewById(R.id.feedback_submit).performClick();
		waitForServer();

		List<JsonObject> rows = server.store.table("feedback");
		assertEquals(before + 1, rows.size());
		// The new row is appended, so it sits at index before.
		assertEquals("The search is slow", rows.get(before).get("content").getAsString());
	}

	@Test
	public void pasteOverTheLimitIsCutTo200() throws Exception {
		FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
		EditText edit = activity.findViewById(R.id.feedback_edt);
		// 199 'x' characters, one short of the 200 limit.
		String typed = new String(new char[199]).replace('\0', 'x');
		edit.setText(typed);
		// Appends three characters at once, as a paste does; only 'a' fits, so the text stops at
		// 199 + 1 = 200.
		edit.getText().append("abc");

		assertEquals(typed + "a", edit.getText().toString());
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		int before = server.store.table("feedback").size();
		FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
		activity.findViewById(R.id.feedback_submit).performClick();
		waitForServer();

		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_info_is_null), ShadowToast.getTextOfLatestToast());
		// The row count is unchanged, so no feedback reached the server.
		assertEquals(before, server.store.table("feedback").size());
	}
}
