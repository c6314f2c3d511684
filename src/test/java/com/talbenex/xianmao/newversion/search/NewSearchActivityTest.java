/*
 * Opens the goods list for brand "1" with an empty category on a phone-sized screen, and works its
 * drop-down menu by tapping tabs found by title. One test reorders the two goods by price. The
 * other picks a price range and a grade in the screen menu and expects one good to remain. Goods
 * order is read from the adapter's data, not from the drawn rows.
 */
package com.talbenex.xianmao.newversion.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.search.SearchResultBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The goods list of a brand picked on the category tab, sorted and screened (price, grade) from its drop-down menus, on a phone. */
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewSearchActivityTest extends HomeTestBase {

	/**
	 * Reads goods ids in adapter order, so rows not yet drawn are counted too.
	 */
	private static List<String> ids(RecyclerView list) {
		List<String> ids = new ArrayList<>();
		for (SearchResultBean.ListBean g : ((SearchResultAdapter) list.getAdapter()).getData()) {
			ids.add(g.getGoods_id());
		}
		return ids;
	}

	/** The brand's goods list, once its two goods have come. */
	private static NewSearchActivity open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSearchActivity.class)
				.putExtra("com.talbenex.xianmao.BRAND_ID", "1").putExtra("com.talbenex.xianmao.CATEGORY_ID", "");
		NewSearchActivity activity = Robolectric.buildActivity(NewSearchActivity.class, intent).setup().get();
		settle(() -> ids(activity.findViewById(R.id.recycle_view_search)).size() == 2);
		return activity;
	}

	/** Taps the drop-down menu's tab of that title where it is drawn. */
	private static void openMenu(NewSearchActivity activity, String title) {
		// The drop-down menu's first child is its row of tabs, and each tab is a TextView.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.dropDownMenu)).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (((TextView) tabs.getChildAt(i)).getText().toString().equals(title)) {
				// Taps every tab whose text equals the title; if none matches, nothing is tapped.
				tap(assertOnScreen(tabs.getChildAt(i)));
			}
		}
	}

	@Test
	public void brandGoodsListSortsByPrice() throws Exception {
		NewSearchActivity activity = open();
		RecyclerView list = activity.findViewById(R.id.recycle_view_search);
		// Before sorting, 1002 comes first.
		assertEquals(Arrays.asList("1002", "1001"), ids(list));

		openMenu(activity, "排序");
		// After this option, 1001 must lead and 1002 must follow.
		tap(assertOnScreen(activity.findViewById(R.id.ll_price_down)));
		settle(() -> ids(list).get(0).equals("1001"));
		assertEquals(Arrays.asList("1001", "1002"), ids(list));
	}

	@Test
	public void screenMenuPicksPriceAndGrade() throws Exception {
		NewSearchActivity activity = open();
		RecyclerView list = activity.findViewById(R.id.recycle_view_search);
		// the 筛选 menu: 1001-5000元 takes both, 八五成新 (grade 7) only 1002
		openMenu(activity, "筛选");
		// Both radio buttons may lie below the menu's visible area, so each is scrolled into view
		// before the tap.
		tap(assertScrollsOnScreen(activity.findViewById(R.id.rb_price_two)));
		tap(assertScrollsOnScreen(activity.findViewById(R.id.rb_grade_three)));
		tap(assertOnScreen(activity.findViewById(R.id.tv_sure)));
		settle(() -> ids(list).size() == 1);
		assertEquals(Arrays.asList("1002"), ids(list));
	}
}
