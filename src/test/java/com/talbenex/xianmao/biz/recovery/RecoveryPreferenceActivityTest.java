/*
 * Checks the buying preference screen. The screen is started with an empty filter list and shows
 * the category header, with the push switch disabled. Picking 腕表 and confirming saves one
 * categoryId row with value 2 for the user and enables the switch. Tapping the switch then stores
 * isCanPush 1 in recoveryPushSettings. Going back returns the picked filter in the result intent
 * under the same key the screen was started with.
 */
package com.talbenex.xianmao.biz.recovery;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.recovery.view.FilterView;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.view.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A category picked on the buying preference screen is saved for the user, and push can then be turned on. */
public class RecoveryPreferenceActivityTest extends HomeTestBase {

	/**
	 * Scans recoveryPreferences again on every call, so a settle condition built on it sees rows
	 * saved after the click.
	 */
	private static List<JsonObject> saved(int userId) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject p : server.store.table("recoveryPreferences")) {
			if (p.get("user_id").getAsInt() == userId) {
				rows.add(p);
			}
		}
		return rows;
	}

	@Test
	public void pickedCategoryIsSavedAndPushTurnedOn() throws Exception {
		int userId = newUser("13800000092", "sam");
		signIn(userId, "13800000092");

		// The empty list under BUNDLE_DATA starts the screen with no preference chosen.
		RecoveryPreferenceActivity activity = Robolectric.buildActivity(RecoveryPreferenceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RecoveryPreferenceActivity.class)
						.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA", new ArrayList<FilterParam>())).setup().get();
		ViewGroup header = activity.findViewById(R.id.filter_header_layout);
		Switch push = activity.findViewById(R.id.switch_push);
		TextView pushLimit = activity.findViewById(R.id.push_limit_text);
		// Waits for both header items and the push limit text to arrive before any checks run.
		settle(() -> header.getChildCount() == 2 && pushLimit.getText().length() > 0);
		assertEquals("品类", ((TextView) header.getChildAt(0).findViewById(R.id.preference_title)).getText().toString());
		// Push stays disabled while the user has no saved preference.
		assertTrue(!push.isEnabled());

		// Clicking the first header (品类) puts a FilterView as the first child of filter_layout.
		header.getChildAt(0).performClick();
		FilterView filter = (FilterView) ((ViewGroup) activity.findViewById(R.id.filter_layout)).getChildAt(0);
		ListView options = filter.findViewById(android.R.id.list);
		int row = -1;
		// Scans the options after any header views and clicks the one titled 腕表. If no option
		// matches, row stays -1 and the check below fails.
		for (int i = options.getHeaderViewsCount(); i < options.getAdapter().getCount(); i++) {
			View item = options.getAdapter().getView(i, null, options);
			if ("腕表".equals(((TextView) item.findViewById(android.R.id.text1)).getText().toString())) {
				item.findViewById(android.R.id.text1).performClick();
				row = i;
			}
		}
		assertTrue(row > 0);
		// Confirming sends the save. The test then waits until the user has exactly one row and
		// the switch is enabled.
		filter.findViewById(R.id.btn_sure).performClick();
		settle(() -> saved(userId).size() == 1 && push.isEnabled());

		assertEquals("categoryId", saved(userId).get(0).get("qk").getAsString());
		assertEquals("2", saved(userId).get(0).get("qv").getAsString());
		assertTrue(push.isEnabled());
		push.performClick();
		settle(() -> server.store.find("recoveryPushSettings", "user_id", userId).get("isCanPush").getAsInt() == 1);
		assertEquals(1, server.store.find("recoveryPushSettings", "user_id", userId).get("isCanPush").getAsInt());

		// The result intent carries the chosen filters. Its first entry holds the value 2 picked
		// above.
		activity.onBackPressed();
		ArrayList<FilterParam> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA");
		assertEquals("2", result.get(0).getQv());
	}
}
