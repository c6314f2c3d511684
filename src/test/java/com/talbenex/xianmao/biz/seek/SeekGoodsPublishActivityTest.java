package com.talbenex.xianmao.biz.seek;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H9: a wanted item is published from the seek screen and listed under mine as just published; an empty description is refused. */
public class SeekGoodsPublishActivityTest extends HomeTestBase {

	private SeekGoodsPublishActivity open() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SeekGoodsPublishActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_DATA", false);
		return Robolectric.buildActivity(SeekGoodsPublishActivity.class, start).setup().get();
	}

	@Test
	public void publishingStoresTheRequest() throws Exception {
		signIn(1, "13800000001");
		SeekGoodsPublishActivity activity = open();
		((EditText) activity.findViewById(R.id.info)).setText("Aurel 中号手提包");
		activity.findViewById(R.id.publish_btn).performClick();
		settle(activity::isFinishing);
		assertTrue(activity.isFinishing());
		List<JsonObject> rows = server.store.table("seekGoods");
		assertEquals("Aurel 中号手提包", rows.get(rows.size() - 1).get("content").getAsString());

		SeekGoodsPublishActivity again = open();
		again.findViewById(R.id.mine_seek_goods).performClick();
		SeekGoodsMineListActivity mine = Robolectric.buildActivity(SeekGoodsMineListActivity.class,
				shadowOf(again).getNextStartedActivity()).setup().get();
		RecyclerView list = ((EasyRecyclerView) mine.findViewById(R.id.easy_recycler_view)).getRecyclerView();
		settle(() -> list.findViewHolderForAdapterPosition(0) != null);
		View first = list.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("Aurel 中号手提包", ((TextView) first.findViewById(R.id.seek_info)).getText().toString());
		assertEquals(String.format(mine.getString(R.string.str_min_ago), "1"), ((TextView) first.findViewById(R.id.seek_time)).getText().toString());
	}

	@Test
	public void emptyDescriptionIsRefused() throws Exception {
		signIn(1, "13800000001");
		int before = server.store.table("seekGoods").size();
		SeekGoodsPublishActivity activity = open();
		activity.findViewById(R.id.publish_btn).performClick();
		settle(() -> false);
		assertEquals(activity.getString(R.string.find_goods_describe_is_null), ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.store.table("seekGoods").size());
	}
}
