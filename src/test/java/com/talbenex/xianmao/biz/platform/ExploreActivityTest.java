/*
 * Replaces the store's discoverTabs rows and follows an explore link with a tab_index. It then
 * looks in the activity's first fragment for a DataListFragment child. On a 360×640 dp screen it
 * also checks the tab titles and the feed's height.
 */
package com.talbenex.xianmao.biz.platform;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.tab.fragment.DataListFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The explore link lists the server's discover tabs and shows the first one's feed (beside the tabs, down to the bottom of a phone's screen). */
public class ExploreActivityTest extends HomeTestBase {

	/** An empty tab link is skipped; a start tab past the tabs left opens the first one. */
	@Test
	public void startTabPastTheSkippedEmptyTabOpensTheFirstFeed() throws Exception {
		List<JsonObject> tabs = server.store.table("discoverTabs");
		// Clearing first leaves exactly the tabs added below: an empty link, then one data-list
		// link.
		tabs.clear();
		for (String link : new String[] {"", "talbenex://datalist?module=feeds&path=goods&params=%5B%5D&title=%E6%96%B0%E5%93%81"}) {
			JsonObject tab = new JsonObject();
			tab.addProperty("link", link);
			tabs.add(tab);
		}
		// Once the empty tab is skipped, only one tab is left, at index 0, so tab_index=1 points
		// past the tabs and the first feed has to open.
		ExploreActivity activity = follow("talbenex://explore?tab_index=1", ExploreActivity.class);
		Fragment discover = activity.getSupportFragmentManager().getFragments().get(0);
		// The child fragment is added only after the tabs load, so the list is empty until then.
		settle(() -> !discover.getChildFragmentManager().getFragments().isEmpty());
		assertTrue(discover.getChildFragmentManager().getFragments().get(0) instanceof DataListFragment);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void exploreLinkShowsTabsAndFirstFeed() throws Exception {
		List<JsonObject> tabs = server.store.table("discoverTabs");
		tabs.clear();
		// The link titles are percent-encoded; the tab list is expected to show them decoded, as
		// asserted below.
		for (String title : new String[] {"%E6%96%B0%E5%93%81", "%E7%83%AD%E9%97%A8"}) {
			JsonObject tab = new JsonObject();
			tab.addProperty("link", "talbenex://datalist?module=feeds&path=goods&params=%5B%5D&title=" + title);
			tabs.add(tab);
		}
		ExploreActivity activity = follow("talbenex://explore?tab_index=0", ExploreActivity.class);
		ListView categories = activity.findViewById(R.id.category_list);
		// Waits until both tabs are in the list's adapter.
		settle(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
		assertEquals("新品", categories.getAdapter().getItem(0));
		assertEquals("热门", categories.getAdapter().getItem(1));
		Fragment discover = activity.getSupportFragmentManager().getFragments().get(0);
		settle(() -> !discover.getChildFragmentManager().getFragments().isEmpty());
		Fragment feed = discover.getChildFragmentManager().getFragments().get(0);
		assertTrue(feed instanceof DataListFragment);
		// A height above half the window means the feed reaches down the screen instead of
		// shrinking to its content.
		assertTrue(feed.getView().getHeight() > activity.getWindow().getDecorView().getHeight() / 2);
	}
}
