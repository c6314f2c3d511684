/*
 * Drives the category tab of the main screen at phone size through the shared page helper, which
 * opens the screen, switches to the wanted half of the tab and hands back that half's list once it
 * is fully drawn. Each test then taps a row or item and reads the single activity start that tap
 * caused from the activity field page stored, expecting NewSearchActivity with a category or brand
 * id extra. page must run first in every test, since it both sets that field and empties the start
 * queue.
 */
package com.talbenex.xianmao.newversion.category;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.goods.fragment.SearchTypeFragment;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.newversion.category.brand.CategoryBrandFragment;
import com.talbenex.xianmao.newversion.search.NewSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category tree and the brands with their A-Z index on the category tab of a phone; a pick opens the filtered goods list. */
public class CategoryFragmentTest extends HomeTestBase {

	/**
	 * Set by page on every call and read by the tests to pick up the intent their tap started.
	 */
	private MainTabNewActivity activity;

	/** Opens the main screen on a phone, taps the category tab and the page's radio (品牌 is checked at opening), and waits for the page's list to show rows. */
	private RecyclerView page(Class<? extends Fragment> type, int listId, int radioId, String word) throws Exception {
		activity = Robolectric.setupActivity(MainTabNewActivity.class);
		View category = openTab(activity, 1, CategoryFragment.class);
		// The tests pass the radios crosswise, radio_button_brand with 分类 and
		// radio_button_category with 品牌, so this check that the latter starts checked is what the
		// label assertion below builds on.
		assertTrue(((RadioButton) category.findViewById(R.id.radio_button_category)).isChecked());
		RadioButton radio = category.findViewById(radioId);
		// Guards that the radio about to be tapped carries the expected label, so a swapped id
		// fails here rather than on a wrong list.
		assertEquals(word, radio.getText().toString());
		tap(assertOnScreen(radio));
		View screen = activity.getWindow().getDecorView();
		// One-element holder because the lambda may only capture effectively final locals; each
		// poll rewrites it, and the last matching child fragment wins.
		RecyclerView[] list = new RecyclerView[1];
		Rect shown = new Rect();
		settleDrawing(screen, () -> {
			for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
				for (Fragment f : tab.getChildFragmentManager().getFragments()) {
					if (type.isInstance(f) && f.getView() != null) {
						// The list id can name a plain RecyclerView or an EasyRecyclerView; the
						// latter is unwrapped to the RecyclerView inside it.
						View v = f.getView().findViewById(listId);
						list[0] = v instanceof RecyclerView ? (RecyclerView) v
								: ((com.jude.easyrecyclerview.EasyRecyclerView) v).getRecyclerView();
					}
				}
			}
			// Ready only when the list exists, has rows and its visible rect (filled into shown)
			// is as wide as the list itself, so a page still partly off screen is not yet taken.
			return list[0] != null && list[0].getChildCount() > 0 && list[0].getGlobalVisibleRect(shown)
					&& shown.width() == list[0].getWidth();
		});
		// Consumes any start queued while opening, so the tests' own getNextStartedActivity
		// returns only what their tap causes.
		shadowOf(activity).getNextStartedActivity();
		return list[0];
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void categoryGroupItemOpensCategoryGoods() throws Exception {
		// Adapter row 0 is the 热门分类 group; inside its grid, child 1 is the second item, 双肩包, whose
		// category id is expected as the string "12".
		RecyclerView groups = page(SearchTypeFragment.class, R.id.easy_recycler_view, R.id.radio_button_brand, "分类");
		View first = groups.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("热门分类", ((TextView) first.findViewById(R.id.category_name)).getText().toString());
		TextView item = ((GridView) first.findViewById(R.id.category_items)).getChildAt(1).findViewById(R.id.item_text);
		assertEquals("双肩包", item.getText().toString());
		tap(assertOnScreen(item));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewSearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("12", next.getStringExtra("com.talbenex.xianmao.CATEGORY_ID"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void brandRowOpensBrandGoods() throws Exception {
		RecyclerView brands = page(CategoryBrandFragment.class, R.id.rv_brand, R.id.radio_button_category, "品牌");
		// The A-Z index is a column beside the list, as tall as it: its middle letter of A, B, C is B.
		View index = brands.getRootView().findViewById(R.id.indexBar);
		// The index column must match the list's height for the tap on it to land beside the
		// middle rows.
		assertEquals(brands.getHeight(), index.getHeight());
		tap(assertOnScreen(index));
		assertEquals("B", ((TextView) brands.getRootView().findViewById(R.id.tvSideBarHint)).getText().toString());
		// Adapter position 1 is the second brand row, expected to send brand id "2".
		tap(assertOnScreen(brands.findViewHolderForAdapterPosition(1).itemView));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewSearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("com.talbenex.xianmao.BRAND_ID"));
	}
}
