package com.talbenex.xianmao.biz.goods;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** D8: the category picker link opens the category and brand picker on its category groups. */
public class SearchTypeActivityTest extends HomeTestBase {

	@Test
	public void pickerLinkShowsCategoryGroups() throws Exception {
		SearchTypeActivity activity = follow("talbenex://searchType", SearchTypeActivity.class);
		RecyclerView groups = ((EasyRecyclerView) activity.findViewById(R.id.easy_recycler_view)).getRecyclerView();
		settle(() -> groups.getAdapter().getItemCount() >= 2);
		groups.measure(0, 0);
		groups.layout(0, 0, 1080, 1920);
		assertEquals("首饰", ((TextView) groups.findViewHolderForAdapterPosition(1).itemView
				.findViewById(R.id.category_name)).getText().toString());
	}
}
