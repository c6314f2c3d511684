/*
 * Seeds the cached home channel config from the fake server's recoConfig table, opens the main tab
 * screen and finds the HomeNewTypeFragment for a channel, reading its goods ids from the
 * SearchResultAdapter. One test picks the channel by its category id argument, checks goods 1001
 * and 1002 and opens the detail of the first card; the other taps the 箱包 title on a phone, waits
 * for the fully visible channel page and filters it with the 筛选 menu down to 1002. The config must
 * be cached before the activity is built, since the channels are built from it.
 */
package com.talbenex.xianmao.newversion.home.specialtype;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A home type channel (the splash's cached config) lists its category's goods; a card opens the detail; its 筛选 menu screens them. */
public class HomeNewTypeFragmentTest extends HomeTestBase {

	/**
	 * Ids are sorted in natural order so comparisons do not depend on adapter order.
	 */
	private static List<String> ids(RecyclerView list) {
		List<String> ids = new ArrayList<>();
		for (Object g : ((SearchResultAdapter) list.getAdapter()).getData()) {
			ids.add(((com.talbenex.xianmao.framework.model.newversion.search.SearchResultBean.ListBean) g).getGoods_id());
		}
		ids.sort(null);
		return ids;
	}

	/** Taps the title of that text in the row (the home tab's channel titles, a channel's drop-down menu) where it is drawn. */
	private static void tapTitle(ViewGroup row, String title) {
		// Every child is cast to TextView; the first child with the exact text is tapped, and if
		// none matches nothing is tapped, so the waits that follow fail.
		for (int i = 0; i < row.getChildCount(); i++) {
			if (((TextView) row.getChildAt(i)).getText().toString().equals(title)) {
				tap(assertOnScreen(row.getChildAt(i)));
				return;
			}
		}
	}

	@Test
	public void categoryChannelListsItsGoodsAndOpensDetail() throws Exception {
		// The table is serialized and wrapped as {"recoConfigList": [...]} so Gson can build a
		// HomeRecoConfigBean to store under cache_reco_config.
		SharedPrefs.putObject("cache_reco_config", new Gson().fromJson("{\"recoConfigList\":"
				+ new Gson().toJson(server.store.table("recoConfig")) + "}", HomeRecoConfigBean.class));
		MainTabNewActivity activity = Robolectric.buildActivity(MainTabNewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainTabNewActivity.class)).setup().get();
		List<String> ids = new ArrayList<>();
		RecyclerView[] list = new RecyclerView[1];
		settle(() -> {
			for (Fragment home : activity.getSupportFragmentManager().getFragments()) {
				for (Fragment f : home.getChildFragmentManager().getFragments()) {
					// The channel is picked by its CATEGORY_ID argument "1"; if several match, the
					// last one seen wins.
					if (f instanceof HomeNewTypeFragment && f.getView() != null
							&& "1".equals(f.getArguments().getString("com.talbenex.xianmao.CATEGORY_ID"))) {
						list[0] = f.getView().findViewById(R.id.recycle_view_search);
					}
				}
			}
			// Cleared on each poll so repeated polls do not pile up ids; the wait ends once the
			// list has any goods.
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

		// Empties the start queue so the card tap's intent is read next.
		shadowOf(activity).getNextStartedActivity();
		// Without a phone config the list gets no size, so it is measured with unspecified specs
		// and laid out at 1080x1920 to create the view holder for position 0.
		list[0].measure(0, 0);
		list[0].layout(0, 0, 1080, 1920);
		list[0].findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent must carry the goods id of the adapter's first item.
		assertEquals(((SearchResultAdapter) list[0].getAdapter()).getData().get(0).getGoods_id(),
				detail.getStringExtra(AppConstants.ANALYTICS_GOODS_ID_KEY));
	}

	/** On a phone: the 箱包 channel tapped on the home tab, 八五成新 picked in its 筛选 menu and 确定 tapped leave only 1002. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void filterMenuScreensTheChannelsGoods() throws Exception {
		SharedPrefs.putObject("cache_reco_config", new Gson().fromJson("{\"recoConfigList\":"
				+ new Gson().toJson(server.store.table("recoConfig")) + "}", HomeRecoConfigBean.class));
		MainTabNewActivity activity = Robolectric.buildActivity(MainTabNewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainTabNewActivity.class)).setup().get();
		View screen = activity.getWindow().getDecorView();
		RecyclerView channels = activity.findViewById(R.id.tab_layout_home);
		// Waits for more than one channel title and for the title row to stop scrolling, so the
		// tapped title stays where it was found.
		settle(() -> channels.getChildCount() > 1 && channels.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
		tapTitle(channels, "箱包");
		View[] page = new View[1];
		Rect shown = new Rect();
		settleDrawing(screen, () -> {
			for (Fragment home : activity.getSupportFragmentManager().getFragments()) {
				for (Fragment f : home.getChildFragmentManager().getFragments()) {
					// The page taken is the channel fragment visible across the screen's full
					// width, not a neighbour partly in view.
					if (f instanceof HomeNewTypeFragment && f.getView() != null && f.getView().getGlobalVisibleRect(shown)
							&& shown.width() == screen.getWidth()) {
						page[0] = f.getView();
					}
				}
			}
			// Ready when that page's list holds two goods.
			return page[0] != null && ids(page[0].findViewById(R.id.recycle_view_search)).size() == 2;
		});
		RecyclerView list = page[0].findViewById(R.id.recycle_view_search);
		assertEquals(Arrays.asList("1001", "1002"), ids(list));

		// The drop-down menu's first child is its title row, where 筛选 is tapped.
		tapTitle((ViewGroup) ((ViewGroup) page[0].findViewById(R.id.dropDownMenu)).getChildAt(0), "筛选");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the banner folds away
		// The grade option and 确定 may sit below the fold, so each is scrolled into view before the
		// tap.
		tap(assertScrollsOnScreen(page[0].findViewById(R.id.rb_grade_three)));
		tap(assertScrollsOnScreen(page[0].findViewById(R.id.tv_sure)));
		// Filtering finishes only after settling; the list must drop to one goods.
		settle(() -> ids(list).size() == 1);
		assertEquals(Arrays.asList("1002"), ids(list));
	}
}
