package com.talbenex.xianmao.biz.search;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** D6: the legacy search link lists the goods of its filter. */
public class SearchActivityTest extends HomeTestBase {

	@Test
	public void searchLinkListsFilteredGoods() throws Exception {
		SearchActivity activity = follow("talbenex://search/list?query_key=brandId&query_value=1&title=Aurel", SearchActivity.class);
		RecyclerArrayAdapter<?> goods = (RecyclerArrayAdapter<?>) ((EasyRecyclerView) activity
				.findViewById(R.id.easy_recycler_view)).getAdapter();
		settle(() -> goods.getCount() > 0);
		List<String> ids = new ArrayList<>();
		for (Object g : goods.getAllData()) {
			ids.add(String.valueOf(((GoodsInfoVo) g).getGoods_id()));
		}
		ids.sort(null);
		assertEquals(java.util.Arrays.asList("1001", "1002"), ids);
	}
}
