package com.talbenex.xianmao.newversion.like;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.AccountTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The liked-goods tab lists what the user liked; tapping the heart unlikes it on the server
 * and the reloaded tab shows its empty state, with no card left. A tab closed before its list
 * arrives is left as it was. */
public class LikeGoodsFragmentTest extends AccountTestBase {

	@Test
	public void likedGoodsAreListedAndCanBeUnliked() throws Exception {
		LikeGoodsFragment likes = openLikes(Robolectric.buildActivity(FragmentActivity.class).setup().get());
		RecyclerView list = likes.getView().findViewById(R.id.recycle_view_like);
		LikeGoodsAdapter adapter = (LikeGoodsAdapter) list.getAdapter();
		settle(() -> adapter.getData().size() == 1 && list.getChildCount() > 0);
		assertEquals("1003", adapter.getData().get(0).getGoods().getGoodsSn());

		list.getChildAt(0).findViewById(R.id.iv_like_status).performClick();
		View empty = likes.getView().findViewById(R.id.empty_container);
		settle(() -> server.store.table("likes").isEmpty() && empty.getVisibility() == View.VISIBLE);
		assertTrue(server.store.table("likes").isEmpty());
		assertEquals(View.VISIBLE, empty.getVisibility());
		settle(() -> list.getChildCount() == 0);
		assertEquals(0, adapter.getData().size());
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void leavingBeforeTheListArrivesFillsNothingInTheClosedTab() throws Exception {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		LikeGoodsFragment likes = openLikes(host.get());
		LikeGoodsAdapter adapter = (LikeGoodsAdapter) ((RecyclerView) likes.getView().findViewById(R.id.recycle_view_like)).getAdapter();
		host.pause().stop().destroy();
		settle(() -> !adapter.getData().isEmpty());
		assertEquals(0, adapter.getData().size());
	}

	/** User 2, who liked goods 1003, opens the liked tab in the host. */
	private LikeGoodsFragment openLikes(FragmentActivity host) throws Exception {
		JsonObject like = new JsonObject();
		like.addProperty("user_id", 2);
		like.addProperty("goods_id", "1003");
		server.store.table("likes").add(like);
		signIn(2);
		LikeGoodsFragment likes = LikeGoodsFragment.newInstance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, likes).commitNow();
		return likes;
	}
}
