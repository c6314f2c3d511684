package com.talbenex.xianmao.biz.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.search.fragment.adapter.SubFilterAdapter;
import com.talbenex.xianmao.biz.seek.fragment.SeekGoodsPublishFragment;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The legacy search link lists the goods of its filter, sorts them from its sort labels and opens its filter drawer, where a brand is picked (on a phone). */
public class SearchActivityTest extends HomeTestBase {

	private static List<String> ids(RecyclerArrayAdapter<?> goods) {
		List<String> ids = new ArrayList<>();
		for (Object g : goods.getAllData()) {
			ids.add(String.valueOf(((GoodsInfoVo) g).getGoods_id()));
		}
		return ids;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void searchLinkListsFilteredGoods() throws Exception {
		SearchActivity activity = follow("talbenex://search/list?query_key=brandId&query_value=1&title=Aurel", SearchActivity.class);
		RecyclerArrayAdapter<?> goods = (RecyclerArrayAdapter<?>) ((EasyRecyclerView) activity
				.findViewById(R.id.easy_recycler_view)).getAdapter();
		settle(() -> goods.getCount() > 0);
		List<String> ids = ids(goods);
		ids.sort(null);
		assertEquals(java.util.Arrays.asList("1001", "1002"), ids);

		// The sort labels (最新, 价格) come from the server, the filter label after them; 价格 tapped twice sorts high to low.
		ViewGroup labels = activity.findViewById(R.id.search_sort_label);
		settle(() -> labels.getChildCount() == 3);
		assertEquals("价格", ((TextView) labels.getChildAt(1).findViewById(R.id.text_label)).getText().toString());
		Object shown = goods.getItem(0);
		labels.getChildAt(1).performClick();
		settle(() -> goods.getCount() == 2 && goods.getItem(0) != shown);
		labels.getChildAt(1).performClick();
		settle(() -> ids(goods).equals(java.util.Arrays.asList("1001", "1002")));
		assertEquals(java.util.Arrays.asList("1001", "1002"), ids(goods));

		// The filter drawer, on a plain background over the list: 品牌 (its header is drawn above its section) opens the
		// brands beside their letter column, and a brand is picked by finger.
		DrawerLayout drawer = activity.findViewById(R.id.drawer);
		View slide = activity.findViewById(R.id.slide_frame), screen = activity.getWindow().getDecorView();
		tap(assertOnScreen(labels.getChildAt(2)));
		settleDrawing(screen, () -> drawer.isDrawerOpen(slide));
		assertNotNull(slide.getBackground());
		RecyclerView sections = activity.findViewById(R.id.recycler_view);
		assertEquals("brandId", ((SubFilterAdapter) sections.getAdapter()).getItemAt(0).getQuery_key());
		int[] at = new int[2];
		sections.getChildAt(0).getLocationInWindow(at);
		touch(screen, at[0] + 40, at[1] - 10, Duration.ZERO);
		settleDrawing(screen, () -> activity.findViewById(R.id.letter_view).isShown()
				&& ((ViewGroup) activity.findViewById(R.id.letter_view)).getChildCount() > 0);
		TextView brand = activity.findViewById(R.id.brand_name);
		assertEquals("Aurel", brand.getText().toString());
		tap(assertOnScreen(brand));
		settle(() -> activity.findViewById(R.id.brand_select).isShown());
		assertOnScreen(activity.findViewById(R.id.brand_select));
		tap(assertOnScreen(activity.findViewById(R.id.complete)));
		settleDrawing(screen, () -> !drawer.isDrawerOpen(slide));
		assertFalse(drawer.isDrawerOpen(slide));
	}

	/** A screen this one started for a result answers while the list (not seek mode) shows: the list stays. */
	@Test
	public void resultOutsideSeekModeKeepsTheList() throws Exception {
		SearchActivity activity = follow("talbenex://search/list?query_key=brandId&query_value=1&title=Aurel", SearchActivity.class);
		RecyclerArrayAdapter<?> goods = (RecyclerArrayAdapter<?>) ((EasyRecyclerView) activity
				.findViewById(R.id.easy_recycler_view)).getAdapter();
		settle(() -> goods.getCount() > 0);
		Intent request = new Intent(activity, KeywordsMindActivity.class);
		activity.startActivityForResult(request, 1);
		shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertFalse(activity.isFinishing());
		assertEquals(2, goods.getCount());
	}

	/** A search link that finds nothing opens, and offers to seek the goods under its title. */
	@Test
	public void searchLinkWithoutGoodsOffersSeeking() throws Exception {
		SearchActivity activity = follow("talbenex://search/list?query_key=brandId&query_value=1&title=zzz", SearchActivity.class);
		settle(() -> activity.getSupportFragmentManager().findFragmentById(R.id.search_fragment) instanceof SeekGoodsPublishFragment);
		TextView title = activity.findViewById(R.id.search_title);
		assertEquals(activity.getString(R.string.find_goods_search_null, "zzz"), title.getText().toString());
	}
}
