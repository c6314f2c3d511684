package com.talbenex.xianmao.biz.brand;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.CommonRedirectActivity;
import com.talbenex.xianmao.biz.goods.BrandListActivity;
import com.talbenex.xianmao.newversion.search.NewSearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The brand wall link and the brand list link show the server's brands; a tapped brand opens its goods. */
public class BrandActivityTest extends HomeTestBase {

	/** The link a tapped brand opened (through the redirect screen), followed to the goods list of the brand. */
	private static void opensBrandGoods(String brandId) throws Exception {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CommonRedirectActivity.class.getName(), next.getComponent().getClassName());
		NewSearchActivity goods = follow(next.getData().toString(), NewSearchActivity.class);
		assertEquals(brandId, goods.getIntent().getStringExtra("com.talbenex.xianmao.BRAND_ID"));
	}

	/** On a phone the letter index is a column beside the wall, whose first brand is tapped where drawn. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void brandWallShowsBrandsByLetter() throws Exception {
		BrandActivity activity = follow("talbenex://brandlist?title=%E5%93%81%E7%89%8C&params=%5B%5D", BrandActivity.class);
		ListView letters = ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView();
		settle(() -> letters.getAdapter() != null && letters.getAdapter().getCount() == 3 && letters.getChildCount() > 0);
		View row = letters.getChildAt(0);
		assertEquals("A", ((TextView) row.findViewById(R.id.pinned_text)).getText().toString());
		GridView logos = row.findViewById(R.id.grid_view);
		assertEquals(1, logos.getAdapter().getCount());
		tap(assertOnScreen(logos.getChildAt(0)));
		opensBrandGoods("1");
	}

	@Test
	public void brandListLinkShowsBrandGroup() throws Exception {
		BrandListActivity activity = follow("talbenex://brand/list", BrandListActivity.class);
		GridView grid = activity.findViewById(R.id.brand_gridview);
		settle(() -> grid.getAdapter().getCount() == 2);
		assertEquals("热门品牌", ((TextView) activity.findViewById(R.id.brand_list_title)).getText().toString());
		shadowOf(grid).performItemClick(1);
		opensBrandGoods("2");
	}
}
