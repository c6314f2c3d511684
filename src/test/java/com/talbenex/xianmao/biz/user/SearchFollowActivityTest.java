/*
 * Checks that the follow search screen, for signed-in user 1, matches followed users by a typed
 * name: the query "car" returns exactly one result, carol. The search field is found by walking
 * the whole window's view tree, then the query is submitted and the recycler adapter's count is
 * awaited.
 */
package com.talbenex.xianmao.biz.user;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talbenex.xianmao.AccountTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.framework.model.FollowVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Searching the users one follows by name. */
public class SearchFollowActivityTest extends AccountTestBase {

	@Test
	public void searchFindsAFollowedUserByName() throws Exception {
		signIn(1);
		SearchFollowActivity screen = Robolectric.buildActivity(SearchFollowActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchFollowActivity.class)).setup().get();
		// Idling lets the options menu inflate, so the search field exists before the view tree is
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		SearchView search = find(screen.getWindow().getDecorView());
		// Passing true submits the query, as pressing search on the keyboard would.
		search.setQuery("car", true);
		RecyclerArrayAdapter<?> found = (RecyclerArrayAdapter<?>) ((EasyRecyclerView) screen
				.findViewById(R.id.easy_recycler_view)).getAdapter();
		settle(() -> found.getCount() > 0);
		assertEquals(1, found.getCount());
		assertEquals("carol", ((FollowVo) found.getItem(0)).getUsername());
	}

	/** The search field the menu puts in the action bar. */
	private static SearchView find(View view) {
		// A depth-first search that returns the first SearchView it meets, checking a view before
		// its children.
		if (view instanceof SearchView) {
			return (SearchView) view;
		}
		// The instanceof check in the condition means a plain view never enters the loop and falls
		// through to null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			SearchView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
