package com.talbenex.xianmao.biz.goods;

import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.goods.fragment.SearchBrandFragment;
import com.talbenex.xianmao.newversion.search.SearchResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The category picker link opens the category and brand picker on its category groups; its brand tab lists the brands by letter under the recommended ones, and a brand tapped finds its goods (on a phone). */
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTypeActivityTest extends HomeTestBase {

	/** The brand tab tapped where drawn: its list, once the recommended-brands header and the letter groups A, B, C have come. */
	private static ListView brandTab(SearchTypeActivity activity) throws Exception {
		// TabLayout's child 0 is its tab strip, and that strip's child 1 is the brand tab.
		tap(assertOnScreen(((ViewGroup) ((TabLayout) activity.findViewById(R.id.search_tab_layout)).getChildAt(0)).getChildAt(1)));
		View screen = activity.getWindow().getDecorView();
		// A one-slot array lets the wait condition keep the list it finds.
		ListView[] brands = new ListView[1];
		Rect shown = new Rect();
		settleDrawing(screen, () -> {
			// All fragments are searched on every check because the brand fragment may only get
			// its view after the tap.
			for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
				View page = f.getView();
				if (f instanceof SearchBrandFragment && page != null) {
					brands[0] = page.findViewById(android.R.id.list);
				}
			}
			// Four adapter entries are the recommended header plus the A, B and C groups. A
			// visible width equal to the list's width means the page is fully on screen, not half
			// swiped in.
			return brands[0] != null && brands[0].getAdapter().getCount() == 4 && brands[0].getChildCount() > 1
					&& brands[0].getGlobalVisibleRect(shown) && shown.width() == brands[0].getWidth();
		});
		return brands[0];
	}

	@Test
	public void pickerLinkShowsCategoryGroups() throws Exception {
		SearchTypeActivity activity = follow("talbenex://searchType", SearchTypeActivity.class);
		RecyclerView groups = ((EasyRecyclerView) activity.findViewById(R.id.easy_recycler_view)).getRecyclerView();
		settle(() -> groups.getAdapter().getItemCount() >= 2);
		// The fixed measure and layout make the RecyclerView create holders; without a layout,
		// findViewHolderForAdapterPosition finds none.
		groups.measure(0, 0);
		groups.layout(0, 0, 1080, 1920);
		// Position 1 holds the second category group.
		assertEquals("首饰", ((TextView) groups.findViewHolderForAdapterPosition(1).itemView
				.findViewById(R.id.category_name)).getText().toString());
	}

	@Test
	public void brandTabListsBrandsByLetter() throws Exception {
		SearchTypeActivity activity = follow("talbenex://searchType", SearchTypeActivity.class);
		ListView brands = brandTab(activity);
		// Child 1 is group A because child 0 is the recommended-brands header.
		ListView groupA = brands.getChildAt(1).findViewById(R.id.item_list);
		assertEquals("Aurel/奥瑞尔", ((TextView) groupA.getChildAt(0)).getText().toString());
	}

	@Test
	public void brandTapShowsItsGoods() throws Exception {
		SearchTypeActivity activity = follow("talbenex://searchType", SearchTypeActivity.class);
		ListView brands = brandTab(activity);
		ListView groupA = brands.getChildAt(1).findViewById(R.id.item_list);
		GridView recommended = brands.getChildAt(0).findViewById(R.id.recomm_grid);
		settle(() -> recommended.getAdapter() != null);
		// The recommended grid must list exactly two brands and be visible.
		assertEquals(2, recommended.getAdapter().getCount());
		assertOnScreen(recommended);

		tap(assertOnScreen(groupA.getChildAt(0)));
		Intent[] opened = new Intent[1];
		// The assignment inside the condition keeps the started intent, because
		// getNextStartedActivity consumes it.
		settle(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
		Intent search = opened[0];
		assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
		RecyclerView list = results.findViewById(R.id.recycle_view_search);
		settle(() -> list.getAdapter().getItemCount() >= 2);
		list.measure(0, 0);
		// The same fixed layout as above gives the search results RecyclerView its holders.
		list.layout(0, 0, 1080, 1920);
		assertEquals("Aurel 双肩包", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_category)).getText().toString());
	}
}
