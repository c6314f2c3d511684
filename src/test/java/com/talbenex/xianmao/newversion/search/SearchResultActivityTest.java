/*
 * Opens keyword search results and reads row texts through view holders. One test checks that the
 * first two results for a keyword come in the expected order. The other signs in, taps a result's
 * heart, and checks the like flag, the count shown and the stored like.
 */
package com.talbenex.xianmao.newversion.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Keyword search results; the heart on a result card likes the goods for the user and counts the like. */
public class SearchResultActivityTest extends HomeTestBase {

	private SearchResultActivity open(String keyword) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
		intent.putExtra("com.talbenex.xianmao.KEYWORD", keyword);
		return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
	}

	private static String row(RecyclerView list, int position, int viewId) {
		// A measure spec of 0 means unspecified with size 0. Laying out at 1080 by 1920 then binds
		// rows, since findViewHolderForAdapterPosition gives null for a position with no laid-out
		// holder.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
	}

	@Test
	public void keywordSearchShowsMatchingGoodsOnSaleNewestFirst() throws Exception {
		SearchResultActivity activity = open("aurel");
		RecyclerView list = activity.findViewById(R.id.recycle_view_search);
		// The check is at least two, because more goods may match.
		settle(() -> list.getAdapter().getItemCount() >= 2);
		assertEquals("Aurel 双肩包", row(list, 0, R.id.tv_category));
		assertEquals("Aurel 手提包 中号", row(list, 1, R.id.tv_category));
	}

	@Test
	public void heartOnResultLikesGoods() throws Exception {
		signIn(1, "13800000001");
		SearchResultActivity activity = open("Corvin");
		RecyclerView list = activity.findViewById(R.id.recycle_view_search);
		settle(() -> list.getAdapter().getItemCount() >= 1);
		assertEquals("6", row(list, 0, R.id.tv_like_num));
		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_like_status).performClick();
		SearchResultAdapter adapter = (SearchResultAdapter) list.getAdapter();
		// The like is confirmed through the adapter's data before the shown count is read again.
		settle(() -> adapter.getData().get(0).getIsLike() == 1);
		assertEquals(1, adapter.getData().get(0).getIsLike());
		// one count: the goods' like_num (6) goes up by the like
		assertEquals("7", row(list, 0, R.id.tv_like_num));
		// A like row must now exist for goods 1004, the goods in row 0.
		assertNotNull(server.store.find("likes", "goods_id", "1004"));
	}
}
