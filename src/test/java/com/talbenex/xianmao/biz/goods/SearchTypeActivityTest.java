package com.talbenex.xianmao.biz.goods;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.goods.fragment.SearchBrandFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** D8: the category picker link opens the category and brand picker on its category groups; its brand tab lists the brands by letter. */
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

	@Test
	public void brandTabListsBrandsByLetter() throws Exception {
		SearchTypeActivity activity = follow("talbenex://searchType", SearchTypeActivity.class);
		((TabLayout) activity.findViewById(R.id.search_tab_layout)).getTabAt(1).select();
		ListView[] brands = new ListView[1];
		settle(() -> {
			for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
				View page = f.getView();
				if (f instanceof SearchBrandFragment && page != null) {
					brands[0] = page.findViewById(android.R.id.list);
				}
			}
			// the recommended-brands header and the letter groups A, B, C
			return brands[0] != null && brands[0].getAdapter().getCount() == 4;
		});
		brands[0].measure(0, 0);
		brands[0].layout(0, 0, 1080, 1920);
		ListView groupA = brands[0].getChildAt(1).findViewById(R.id.item_list);
		assertEquals("Aurel/奥瑞尔", ((TextView) groupA.getChildAt(0)).getText().toString());
	}
}
