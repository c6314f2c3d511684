package com.talbenex.xianmao.newversion.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.search.SearchResultBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** D5: the goods list of a brand picked on the category tab, sorted from its drop-down menu. */
public class NewSearchActivityTest extends HomeTestBase {

	private static List<String> ids(RecyclerView list) {
		List<String> ids = new ArrayList<>();
		for (SearchResultBean.ListBean g : ((SearchResultAdapter) list.getAdapter()).getData()) {
			ids.add(g.getGoods_id());
		}
		return ids;
	}

	@Test
	public void brandGoodsListSortsByPrice() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSearchActivity.class)
				.putExtra("com.talbenex.xianmao.BRAND_ID", "1").putExtra("com.talbenex.xianmao.CATEGORY_ID", "");
		NewSearchActivity activity = Robolectric.buildActivity(NewSearchActivity.class, intent).setup().get();
		RecyclerView list = activity.findViewById(R.id.recycle_view_search);
		settle(() -> ids(list).size() == 2);
		assertEquals(Arrays.asList("1002", "1001"), ids(list));

		activity.findViewById(R.id.ll_price_down).performClick();
		settle(() -> ids(list).get(0).equals("1001"));
		assertEquals(Arrays.asList("1001", "1002"), ids(list));
	}
}
