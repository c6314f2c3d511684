package com.talbenex.xianmao.biz.search;

import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.seek.fragment.SeekGoodsPublishFragment;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** D6: the legacy search link lists the goods of its filter, sorts them from its sort labels and opens its filter drawer. */
public class SearchActivityTest extends HomeTestBase {

	private static List<String> ids(RecyclerArrayAdapter<?> goods) {
		List<String> ids = new ArrayList<>();
		for (Object g : goods.getAllData()) {
			ids.add(String.valueOf(((GoodsInfoVo) g).getGoods_id()));
		}
		return ids;
	}

	@Test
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

		DrawerLayout drawer = activity.findViewById(R.id.drawer);
		labels.getChildAt(2).performClick();
		settle(() -> drawer.isDrawerOpen(activity.findViewById(R.id.slide_frame)));
		activity.findViewById(R.id.complete).performClick();
		settle(() -> !drawer.isDrawerOpen(activity.findViewById(R.id.slide_frame)));
		assertFalse(drawer.isDrawerOpen(activity.findViewById(R.id.slide_frame)));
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
