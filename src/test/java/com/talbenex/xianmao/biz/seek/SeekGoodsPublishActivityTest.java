package com.talbenex.xianmao.biz.seek;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** H9: a wanted item is published from the seek screen; an empty description is refused. */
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
