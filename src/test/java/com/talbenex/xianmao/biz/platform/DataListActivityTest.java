/*
 * Follows data-list deep links into DataListActivity and reads the EasyRecyclerView's adapter. The
 * tests check the feed's order, its heading and, in the separate feed, the follow button on the
 * user's own goods. Goods rows live in the shared server store, so a test that changes one
 * restores it in a finally block.
 */
package com.talbenex.xianmao.biz.platform;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A data-list link opens the server-driven feed under the link's title, ending with its last goods. */
public class DataListActivityTest extends HomeTestBase {

	/** In the follow feed (is_separate=1) the signed-in user's own goods card offers no follow button. */
	@Test
	public void followFeedOffersNoFollowOnOwnGoods() throws Exception {
		signIn(1, "13800000001");
		// Goods 1004 gets a seller whose user_id is 1, the same user signed in above, which makes
		// it the user's own goods.
		JsonObject goods = server.store.find("goods", "goods_id", "1004");
		JsonObject seller = new JsonObject();
		seller.addProperty("user_id", 1);
		seller.addProperty("username", "alice");
		seller.addProperty("isfollowing", 0);
		goods.add("seller_info", seller);
		// The finally removes seller_info even when an assertion fails, so the shared goods row
		// returns to the state other tests read.
		try {
			DataListActivity activity = follow("talbenex://datalist?module=feeds&path=goods&params=%5B%5D&is_separate=1&title=%E5%85%B3%E6%B3%A8",
					DataListActivity.class);
			RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.easy_recycler_view)).getRecyclerView();
			// findViewHolderForAdapterPosition answers null until the first card has been laid
			// out, so the test waits for it.
			settle(() -> list.findViewHolderForAdapterPosition(0) != null);
			assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_goods_focus).getVisibility());
		} finally {
			goods.remove("seller_info");
		}
	}

	@Test
	public void dataListLinkShowsTheFeed() throws Exception {
		DataListActivity activity = follow("talbenex://datalist?module=feeds&path=goods&params=%5B%5D&title=%E6%96%B0%E5%93%81",
				DataListActivity.class);
		assertEquals("新品", ((TextView) activity.findViewById(R.id.datalist_title_text)).getText().toString());
		RecyclerArrayAdapter<?> feed = (RecyclerArrayAdapter<?>) ((EasyRecyclerView) activity
				.findViewById(R.id.easy_recycler_view)).getAdapter();
		// The feed comes from the server, so the adapter stays empty until the response is in.
		settle(() -> feed.getCount() > 0);
		List<String> titles = new ArrayList<>();
		for (Object item : feed.getAllData()) {
			titles.add(((RecommendVo<?>) item).getTitle());
		}
		// The four goods in the order the server sends them.
		assertEquals(Arrays.asList("Corvin 机械表", "Bexley 项链", "Aurel 双肩包", "Aurel 手提包 中号"), titles);
		// the only page: the list ends with its last goods, no load-more row under it
		assertEquals(feed.getCount(), feed.getItemCount());
	}
}
