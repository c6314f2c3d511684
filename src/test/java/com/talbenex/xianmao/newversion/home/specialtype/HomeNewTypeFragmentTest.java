package com.talbenex.xianmao.newversion.home.specialtype;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.model.newversion.home.HomeRecoConfigBean;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.newversion.search.SearchResultAdapter;
import com.talbenex.xianmao.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** C2: a home type channel (the splash's cached config) lists its category's goods; a card opens the detail. */
public class HomeNewTypeFragmentTest extends HomeTestBase {

	@Test
	public void categoryChannelListsItsGoodsAndOpensDetail() throws Exception {
		SharedPrefs.putObject("cache_reco_config", new Gson().fromJson("{\"recoConfigList\":"
				+ new Gson().toJson(server.store.table("recoConfig")) + "}", HomeRecoConfigBean.class));
		MainTabNewActivity activity = Robolectric.buildActivity(MainTabNewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainTabNewActivity.class)).setup().get();
		List<String> ids = new ArrayList<>();
		RecyclerView[] list = new RecyclerView[1];
		settle(() -> {
			for (Fragment home : activity.getSupportFragmentManager().getFragments()) {
				for (Fragment f : home.getChildFragmentManager().getFragments()) {
					if (f instanceof HomeNewTypeFragment && f.getView() != null
							&& "1".equals(f.getArguments().getString("com.talbenex.xianmao.CATEGORY_ID"))) {
						list[0] = f.getView().findViewById(R.id.recycle_view_search);
					}
				}
			}
			ids.clear();
			if (list[0] != null) {
				for (Object g : ((SearchResultAdapter) list[0].getAdapter()).getData()) {
					ids.add(((com.talbenex.xianmao.framework.model.newversion.search.SearchResultBean.ListBean) g).getGoods_id());
				}
			}
			return !ids.isEmpty();
		});
		ids.sort(null);
		assertEquals(Arrays.asList("1001", "1002"), ids);

		shadowOf(activity).getNextStartedActivity();
		list[0].measure(0, 0);
		list[0].layout(0, 0, 1080, 1920);
		list[0].findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((SearchResultAdapter) list[0].getAdapter()).getData().get(0).getGoods_id(),
				detail.getStringExtra(AppConstants.ANALYTICS_GOODS_ID_KEY));
	}
}
