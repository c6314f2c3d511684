/*
 * Checks that the liked-goods screen, opened with an intent carrying the signed-in user's id,
 * pages through twelve likes to the end and leaves the session's like count untouched. The test
 * seeds twelve goods and their like rows in the test server's store, signs in, then keeps moving
 * the list to its last row until its data rows reach twelve.
 */
package com.talbenex.xianmao.biz.user;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbenex.xianmao.AccountTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The user's liked goods, paged ten at a time. */
public class LikeGoodsActivityTest extends AccountTestBase {

	/** 12 liked goods: scrolled to its end, the list shows all 12 and the like count is still 12, not the 2 of the last page. */
	@Test
	public void likesPagedToTheEndKeepTheLikeCount() throws Exception {
		int me = newUser("13800000091", "mona");
		for (int i = 0; i < 12; i++) {
			// Each liked goods is a deep copy of goods 1001 with a new id, so no two rows share
			// one JSON object; the ids run from 1101 to 1112.
			JsonObject goods = server.store.find("goods", "goods_id", "1001").deepCopy();
			goods.addProperty("goods_id", String.valueOf(1101 + i));
			server.store.table("goods").add(goods);
			JsonObject like = new JsonObject();
			like.addProperty("user_id", me);
			like.addProperty("goods_id", String.valueOf(1101 + i));
			server.store.table("likes").add(like);
		}
		server.store.find("users", "user_id", me).addProperty("like_num", 12); // as the login reply carries it
		signIn(me);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeGoodsActivity.class)
				.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, me);
		LikeGoodsActivity screen = Robolectric.buildActivity(LikeGoodsActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.like_list)).getRefreshableView();
		settle(() -> {
			list.setSelection(list.getCount() - 1);
			// Header and footer views are taken off the count so only goods rows are compared, and
			// selecting the last row on each pass moves the list to its end, where the next page
			// is shown.
			return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 12;
		});
		assertEquals(12, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Twelve goods at ten a page leave 2 on the last page, so 12 here means the count survived
		// the second load.
		assertEquals(12, SessionManager.getInstance().getUserInfo().getLike_num());
	}
}
