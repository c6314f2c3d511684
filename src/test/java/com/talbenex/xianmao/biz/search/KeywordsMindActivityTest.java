/*
 * Checks the keyword screen. Hot words appear in SearchHotLayout, and suggestions appear in the
 * recycler adapter as text is typed. The toolbar search button starts SearchResultActivity with
 * the keyword in its KEYWORD extra, and the keyword is kept in DatabaseManager's keyword store. A
 * search with text leaves history behind, an empty search passes no keyword and adds no history,
 * and a second intent sent through startWithKeyword fills the field of the running screen.
 */
package com.talbenex.xianmao.biz.search;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.database.DatabaseManager;
import com.talbenex.xianmao.framework.model.Word;
import com.talbenex.xianmao.newversion.search.SearchResultActivity;
import com.talbenex.xianmao.widget.search.SearchHotLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Keyword suggestions while typing, hot words, and the searched keyword kept as history. */
public class KeywordsMindActivityTest extends HomeTestBase {

	/** On a phone back, the field and 搜索 share the title row at the top. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void typingSuggestsAndSearchingOpensResultsAndKeepsHistory() throws Exception {
		// Built through the full lifecycle with setup so the hot words and suggestions are
		// requested.
		KeywordsMindActivity activity = Robolectric.buildActivity(KeywordsMindActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KeywordsMindActivity.class)).setup().get();
		SearchHotLayout hot = activity.findViewById(R.id.search_hot_layout);
		// Waits for both hot words to load; the first one shown is Aurel.
		settle(() -> hot.getChildCount() == 2);
		assertEquals("Aurel", ((TextView) hot.getChildAt(0)).getText().toString());

		((EditText) activity.findViewById(R.id.toolbar_text)).setText("aur");
		// The suggestions arrive after the text changes, so the test waits for the adapter to fill
		// before reading it.
		RecyclerArrayAdapter<?> suggestions = (RecyclerArrayAdapter<?>) ((EasyRecyclerView) activity
				.findViewById(R.id.easy_recycler_view)).getAdapter();
		settle(() -> suggestions.getCount() > 0);
		// Typing aur gives three suggestions in this order, the plain Aurel first.
		assertEquals(Arrays.asList("Aurel", "Aurel 手提包 中号", "Aurel 双肩包"), suggestions.getAllData());

		View back = assertOnScreen(activity.findViewById(R.id.toolbar_back));
		View search = assertOnScreen(activity.findViewById(R.id.toolbar_search));
		int[] backAt = new int[2], searchAt = new int[2];
		back.getLocationInWindow(backAt);
		search.getLocationInWindow(searchAt);
		// Search sits to the right of back's right edge, and its top is above back's bottom edge.
		// Together these put both views in the same title row.
		assertTrue(searchAt[0] > backAt[0] + back.getWidth() && searchAt[1] < backAt[1] + back.getHeight());
		tap(search);
		// The shadow records the intent the tap started instead of launching a new screen.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
		// The keyword is passed exactly as typed, in lower case.
		assertEquals("aur", next.getStringExtra("com.talbenex.xianmao.KEYWORD"));
		List<String> history = new ArrayList<>();
		// The history is saved after the tap, so each poll clears and reloads the list until
		// something is stored.
		settle(() -> {
			history.clear();
			for (Word w : DatabaseManager.getInstance().getKeywordStore().loadKeywords(0)) {
				history.add(w.getWord());
			}
			return !history.isEmpty();
		});
		assertTrue(history.contains("aur"));
	}

	@Test
	public void emptySearchOpensResultsWithoutHistory() throws Exception {
		KeywordsMindActivity activity = Robolectric.buildActivity(KeywordsMindActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KeywordsMindActivity.class)).setup().get();
		// The count is taken before the tap, so the check compares against whatever history
		// already exists.
		int before = DatabaseManager.getInstance().getKeywordStore().loadKeywords(0).size();
		activity.findViewById(R.id.toolbar_search).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
		// With an empty field the KEYWORD extra is left out entirely, so reading it gives null.
		assertEquals(null, next.getStringExtra("com.talbenex.xianmao.KEYWORD"));
		// The condition never holds, so settle waits its full time and a late history write would
		// show up in the count below.
		settle(() -> false);
		assertEquals(before, DatabaseManager.getInstance().getKeywordStore().loadKeywords(0).size());
	}

	/** On a phone, the open screen started again with a keyword (as a shop page does) shows and searches that keyword. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startedAgainWithKeywordSearchesIt() throws Exception {
		// The controller is kept so that newIntent can deliver a second intent to the same running
		// instance.
		ActivityController<KeywordsMindActivity> controller = Robolectric.buildActivity(KeywordsMindActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KeywordsMindActivity.class)).setup();
		KeywordsMindActivity activity = controller.get();
		// startWithKeyword starts this screen with Aurel. The intent is recorded by the shadow and
		// then handed to the existing activity through newIntent.
		KeywordsMindActivity.startWithKeyword(activity, "Aurel");
		controller.newIntent(shadowOf(activity).getNextStartedActivity());
		EditText field = activity.findViewById(R.id.toolbar_text);
		// The keyword from the new intent replaces the field's text.
		assertEquals("Aurel", field.getText().toString());
		tap(assertOnScreen(activity.findViewById(R.id.toolbar_search)));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Aurel", next.getStringExtra("com.talbenex.xianmao.KEYWORD"));
	}
}
