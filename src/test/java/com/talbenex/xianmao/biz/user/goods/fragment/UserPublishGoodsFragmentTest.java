package com.talbenex.xianmao.biz.user.goods.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.user.goods.common.GoodsSaleStatus;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** H8: the on-sale tab of my published goods lists only my goods on sale; taking one down is stored. */
public class UserPublishGoodsFragmentTest extends HomeTestBase {

	private static void goods(String id, int sellerId, int status) {
		JsonObject g = new JsonObject();
		g.addProperty("goods_id", id);
		g.addProperty("goods_name", "发布商品 " + id);
		g.addProperty("seller_id", sellerId);
		g.addProperty("status", status);
		g.addProperty("shop_price", 880.0);
		g.addProperty("grade", 5);
		g.addProperty("add_time", 1700000000);
		server.store.insert("goods", "goods_id", g);
	}

	@Test
	public void onSaleTabListsMineAndTakesOneDown() throws Exception {
		signIn(1, "13800000001");
		goods("h8-on", 1, 1);
		goods("h8-off", 1, 0);
		goods("h8-other", 2, 1);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		UserPublishGoodsFragment page = UserPublishGoodsFragment.newInstance(GoodsSaleStatus.ON_SALE);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		settle(() -> page.getGoodsAdapter().getCount() > 0);
		assertEquals(1, page.getGoodsAdapter().getCount());
		assertEquals("h8-on", page.getGoodsAdapter().getItemAt(0).getGoods_id());

		View row = page.getGoodsAdapter().getView(0, null, new FrameLayout(host));
		assertEquals("发布商品 h8-on", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		row.findViewById(R.id.down_btn).performClick();
		settle(() -> page.getGoodsAdapter().getItemAt(0).getStatus() == 0);
		assertEquals(0, page.getGoodsAdapter().getItemAt(0).getStatus());
		assertEquals(0, server.store.find("goods", "goods_id", "h8-on").get("status").getAsInt());
	}
}
