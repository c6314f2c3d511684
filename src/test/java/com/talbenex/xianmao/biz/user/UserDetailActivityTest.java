package com.talbenex.xianmao.biz.user;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talbenex.xianmao.AccountTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

/** O6: a seller's shop page shows the seller and their goods on sale. */
public class UserDetailActivityTest extends AccountTestBase {

	@Test
	public void shopPageShowsTheSellerAndTheirGoods() throws Exception {
		server.store.find("users", "user_id", 3).addProperty("storeType", 1);
		signIn(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class);
		intent.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, 3);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", 2);
		UserDetailActivity screen = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
		settle(() -> screen.findViewById(R.id.collapsingToolbar_layout) != null);
		CollapsingToolbarLayout title = screen.findViewById(R.id.collapsingToolbar_layout);
		assertEquals("carol", String.valueOf(title.getTitle()));
		assertListsCarolsGoodsOnce(screen);
		server.store.find("users", "user_id", 3).remove("storeType");
	}

	/** A seller without a store gets the mall page: only that seller's goods, each once. */
	@Test
	public void sellerPageListsOnlyTheirGoods() throws Exception {
		signIn(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class);
		intent.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, 3);
		UserDetailActivity screen = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
		settle(() -> screen.findViewById(R.id.easy_recycler_view) != null
				&& ((EasyRecyclerView) screen.findViewById(R.id.easy_recycler_view)).getAdapter() != null);
		assertListsCarolsGoodsOnce(screen);
	}

	/** The page's goods are carol's three goods on sale, each once. */
	private static void assertListsCarolsGoodsOnce(UserDetailActivity screen) throws Exception {
		RecyclerArrayAdapter<?> goods = (RecyclerArrayAdapter<?>) ((EasyRecyclerView) screen
				.findViewById(R.id.easy_recycler_view)).getAdapter();
		settle(() -> goods.getCount() > 0);
		Set<String> names = new TreeSet<>();
		for (Object g : goods.getAllData()) {
			names.add(((GoodsInfoVo) g).getGoods_name());
		}
		assertEquals(new TreeSet<>(Arrays.asList("Aurel 手提包 中号", "Aurel 双肩包", "Bexley 项链")), names);
		assertEquals(names.size(), goods.getCount());
	}
}
