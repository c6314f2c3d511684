package com.talbenex.xianmao.biz.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.CommonRedirectActivity;
import com.talbenex.xianmao.biz.goods.adapter.GoodsGridAdapter;
import com.talbenex.xianmao.biz.goods.adapter.SellerAdapter;
import com.talbenex.xianmao.biz.goods.adapter.UserGoodsAdapter;
import com.talbenex.xianmao.biz.goods.fragment.SearchSellerFragment;
import com.talbenex.xianmao.biz.platform.ExploreActivity;
import com.talbenex.xianmao.biz.user.UserDetailActivity;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.database.DatabaseManager;
import com.talbenex.xianmao.framework.model.ChatGoodsVo;
import com.talbenex.xianmao.framework.model.Word;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.widget.CustomGridList;
import com.talbenex.xianmao.widget.GridAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy search finds goods (with their number above them, narrowed by a filter picked in its panel) and, on the sellers tab, sellers matching the typed keyword; it also searches my goods. */
public class SearchActivityTest extends HomeTestBase {

	/** The list's own adapter behind the header wrapper. */
	private static ListAdapter unwrap(ListAdapter adapter) {
		return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** From the discover page's search box, tapped by finger, the keyword typed and 搜索 tapped. */
	private SearchActivity searchFromDiscover(String keyword) throws Exception {
		ExploreActivity caller = follow("talbenex://explore?tab_index=0", ExploreActivity.class);
		tap(assertOnScreen(caller.findViewById(R.id.home_search)));
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
		((EditText) activity.findViewById(R.id.search_text)).setText(keyword);
		tap(assertOnScreen(activity.findViewById(R.id.search_btn)));
		return activity;
	}

	/** On a phone, from the discover page's search box, tapped by finger: goods, then (sellers tab) a seller that takes taps, no loading dialog left over the screen. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void keywordFindsGoodsAndSellers() throws Exception {
		SearchActivity activity = searchFromDiscover("手提包");
		EditText input = activity.findViewById(R.id.search_text);
		PullToRefreshGridView goods = activity.findViewById(R.id.goods_search_list);
		GoodsGridAdapter found = (GoodsGridAdapter) unwrap(goods.getRefreshableView().getAdapter());
		settle(() -> found.getCount() > 0);
		assertEquals(1, found.getCount());
		assertEquals("1001", found.getItemAt(0).getGoods_id());
		TextView total = goods.getRefreshableView().getAdapter().getView(0, null, goods.getRefreshableView())
				.findViewById(R.id.total_num);
		settle(() -> total.getText().length() > 0);
		assertEquals(activity.getString(R.string.search_total, 1), total.getText().toString());
		settle(() -> DatabaseManager.getInstance().getKeywordStore().loadKeywords(0).size() > 0);
		Word saved = DatabaseManager.getInstance().getKeywordStore().loadKeywords(0).get(0);
		assertEquals("手提包", saved.getWord());
		GridLayout cells = activity.findViewById(R.id.filter_grid);
		settle(() -> cells.getChildCount() == 2);
		tap(assertOnScreen(cells.getChildAt(1)));
		TextView nine = (TextView) ((GridLayout) ((ViewGroup) activity.findViewById(R.id.grid_layout)).getChildAt(0)).getChildAt(0);
		assertEquals("九成新", nine.getText().toString());
		tap(assertOnScreen(nine));
		settle(() -> "九成新".contentEquals(((TextView) cells.getChildAt(1)).getText()) && found.getCount() == 1);
		assertEquals("九成新", ((TextView) cells.getChildAt(1)).getText().toString());

		tap(assertOnScreen(activity.findViewById(R.id.pop_menu)));
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap(assertOnScreen(types.getContentView().findViewById(android.R.id.text2)));
		settle(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SearchSellerFragment);
		input.setText("car");
		tap(assertOnScreen(activity.findViewById(R.id.search_btn)));
		Fragment sellers = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		ListView list = ((PullToRefreshListView) sellers.getView().findViewById(R.id.seller_search_list)).getRefreshableView();
		SellerAdapter rows = (SellerAdapter) unwrap(list.getAdapter());
		settle(() -> rows.getCount() > 0 && list.getChildCount() > 0);
		assertEquals(1, rows.getCount());
		assertEquals("carol", rows.getItemAt(0).getUser_info().getUsername());
		assertTrue(rows.getItemAt(0).getList().size() > 0);
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		// The seller's goods pictures are drawn at the grid adapter's square item size; a finger on one opens that goods.
		CustomGridList pictures = list.getChildAt(0).findViewById(R.id.goods_image);
		GridAdapter<?> geometry = (GridAdapter<?>) pictures.getAdapter();
		View picture = assertOnScreen(pictures.getChildAt(0));
		assertEquals(geometry.getItemWidth() + "x" + geometry.getItemHeight(), picture.getWidth() + "x" + picture.getHeight());
		assertEquals("a third of the 360 px screen less its margins", 108, picture.getWidth());
		// Its rows lie as far apart as its columns (which share out the grid's odd pixel).
		assertEquals(pictures.getChildAt(1).getLeft() - picture.getRight(), pictures.getVerticalSpacing(), 1);
		tap(picture);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommonRedirectActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(rows.getItemAt(0).getList().get(0).getRedirect_uri(), opened.getDataString());
		tap(assertOnScreen(list.getChildAt(0).findViewById(android.R.id.text1)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(UserDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** On a phone, a keyword that finds no goods (typed in the discover page's search) shows the advisers (the first one's name drawn on screen) and no server error. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void keywordFindingNothingShowsAdvisers() throws Exception {
		SearchActivity activity = searchFromDiscover("qxztasche");
		ListView advisers = ((PullToRefreshListView) activity.findViewById(R.id.adviser_list)).getRefreshableView();
		settle(() -> ShadowToast.getLatestToast() != null || advisers.getChildCount() > 1);
		assertNotEquals("服务器错误", ShadowToast.getTextOfLatestToast());
		assertEquals("bob", ((TextView) assertOnScreen(advisers.getChildAt(0).findViewById(R.id.name))).getText().toString());
	}

	/** On a phone, sellers picked in the type menu before the hot words come back: the sellers' hot words show, not the goods'. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sellersPickedBeforeHotWordsArriveShowSellerHotWords() throws Exception {
		SearchActivity activity;
		synchronized (server.store) { // the stand-in answers only once the user has picked sellers
			activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
			tap(assertOnScreen(activity.findViewById(R.id.pop_menu)));
			PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			tap(assertOnScreen(types.getContentView().findViewById(android.R.id.text2)));
		}
		ViewGroup hot = activity.findViewById(R.id.flow_hot_layout);
		settle(() -> hot.getChildCount() > 0);
		assertEquals(1, hot.getChildCount());
		assertEquals("carol", ((TextView) hot.getChildAt(0)).getText().toString());
	}

	/** My goods on sale (from the user's goods screen), on a phone: a keyword lists the seller's unsold goods, uncovered by
	 *  loading, a tapped row opens its detail, one is taken off sale with its button. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void myGoodsSearchTakesGoodsOffSale() throws Exception {
		signIn(3, "13800000003");
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		SearchActivity.startOnSale(caller, 0);
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, shadowOf(caller).getNextStartedActivity())
				.setup().get();
		((EditText) activity.findViewById(R.id.search_text)).setText("Aurel");
		activity.findViewById(R.id.search_btn).performClick();
		PullToRefreshListView found = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container)
				.getView().findViewById(android.R.id.list);
		ListView list = found.getRefreshableView();
		UserGoodsAdapter mine = (UserGoodsAdapter) unwrap(list.getAdapter());
		settle(() -> mine.getCount() > 0);
		assertEquals(2, mine.getCount());
		assertEquals("1002", mine.getItemAt(0).getGoods_id());
		settle(() -> list.getChildCount() > 1);
		// The goods found are left uncovered: no loading dialog stays over them and the list pulls up for more again.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, found.getMode());
		tap(assertOnScreen(list.getChildAt(0).findViewById(android.R.id.text1)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra(AppConstants.ANALYTICS_GOODS_ID_KEY));
		JsonObject stored = server.store.find("goods", "goods_id", "1001");
		try {
			tap(assertScrollsOnScreen(list.getChildAt(1).findViewById(R.id.down_btn)));
			settle(() -> mine.getItemAt(1).getStatus() == 0);
			assertEquals(0, mine.getItemAt(1).getStatus());
			assertEquals("0", stored.get("status").getAsString());
		} finally {
			stored.addProperty("status", 1);
		}
	}

	/** On a phone, picking one of my goods for a forum reply (seller mode) lists them under the search row; a tapped one comes back. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickingMyGoodsOnAPhoneReturnsTheTappedOne() throws Exception {
		signIn(3, "13800000003");
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		SearchActivity.startSellerGoodsForResult(caller, 0, 1);
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
				shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
		GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.goods_search_list)).getRefreshableView();
		settle(() -> grid.getChildCount() > 2);
		tap(grid.getChildAt(2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		ChatGoodsVo picked = (ChatGoodsVo) shadowOf(activity).getResultIntent().getSerializableExtra("com.talbenex.xianmao.BUNDLE_DATA");
		assertTrue(((TextView) grid.getChildAt(2).findViewById(android.R.id.text1)).getText().toString().contains(picked.getGoods_name()));
	}

	/** A blank keyword is not searched: the screen asks for one. */
	@Test
	public void blankKeywordAsksForOne() throws Exception {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.search_text)).setText("  ");
		activity.findViewById(R.id.search_btn).performClick();
		assertEquals(activity.getString(R.string.search_error_0), ShadowToast.getTextOfLatestToast());
		PullToRefreshGridView goods = activity.findViewById(R.id.goods_search_list);
		assertEquals(0, unwrap(goods.getRefreshableView().getAdapter()).getCount());
	}
}
