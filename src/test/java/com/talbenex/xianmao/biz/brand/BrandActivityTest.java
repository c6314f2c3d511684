package com.talbenex.xianmao.biz.brand;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbenex.xianmao.HomeTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** C7: the brand wall link opens the brand list, one row per first letter. */
public class BrandActivityTest extends HomeTestBase {

	@Test
	public void brandWallLinkListsBrandsByLetter() throws Exception {
		BrandActivity activity = follow("talbenex://brandlist?title=%E5%93%81%E7%89%8C%E5%A2%99&params=%5B%5D", BrandActivity.class);
		ListView list = ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView();
		settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("品牌墙", activity.getTitle().toString());
	}
}
