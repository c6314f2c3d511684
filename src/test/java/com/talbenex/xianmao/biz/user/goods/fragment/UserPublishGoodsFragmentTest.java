package com.talbenex.xianmao.biz.user.goods.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.user.goods.UserPublishActivity;
import com.talbenex.xianmao.biz.user.goods.common.GoodsRecordStatus;
import com.talbenex.xianmao.biz.user.goods.common.GoodsSaleStatus;
import com.talbenex.xianmao.biz.user.goods.common.fragment.TabFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** H8: my published goods opened on the on-sale tab lists only my goods on sale; take one down, delete another. */
public class UserPublishGoodsFragmentTest extends HomeTestBase {

	private static void goods(String id, int sellerId, int status, int valid) {
		JsonObject g = new JsonObject();
		g.addProperty("goods_id", id);
		g.addProperty("goods_name", "发布商品 " + id);
		g.addProperty("seller_id", sellerId);
		g.addProperty("status", status);
		g.addProperty("is_valid", valid);
		g.addProperty("shop_price", 880.0);
		g.addProperty("grade", 5);
		g.addProperty("add_time", 1700000000);
		server.store.insert("goods", "goods_id", g);
	}

	private static int row(UserPublishGoodsFragment page, String goodsId) {
		for (int i = 0; i < page.getGoodsAdapter().getCount(); i++) {
			if (goodsId.equals(page.getGoodsAdapter().getItemAt(i).getGoods_id())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void onSaleTabListsMineTakesOneDownAndDeletesOne() throws Exception {
		signIn(1, "13800000001");
		goods("h8-on", 1, 1, 1);
		goods("h8-bad", 1, 1, 0);
		goods("h8-off", 1, 0, 1);
		goods("h8-other", 2, 1, 1);
		// The shop holder's "on sale" cell opens my published goods on that tab.
		Activity caller = Robolectric.setupActivity(Activity.class);
		UserPublishActivity.startWithTypeAndIndex(caller, GoodsRecordStatus.PUBLISH, GoodsSaleStatus.ON_SALE);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		UserPublishActivity host = Robolectric.buildActivity(UserPublishActivity.class, intent).setup().get();
		UserPublishGoodsFragment[] found = new UserPublishGoodsFragment[1];
		settle(() -> {
			for (Fragment outer : host.getSupportFragmentManager().getFragments()) {
				if (outer instanceof TabFragment) {
					for (Fragment inner : outer.getChildFragmentManager().getFragments()) {
						if (inner instanceof UserPublishGoodsFragment && inner.getUserVisibleHint()) {
							found[0] = (UserPublishGoodsFragment) inner;
						}
					}
				}
			}
			return found[0] != null && found[0].getGoodsAdapter().getCount() > 0;
		});
		UserPublishGoodsFragment page = found[0];
		assertEquals(GoodsSaleStatus.ON_SALE.getValue(), page.getArguments().getInt("com.talbenex.xianmao.BUNDLE_STATUS"));
		assertEquals(2, page.getGoodsAdapter().getCount());

		View on = page.getGoodsAdapter().getView(row(page, "h8-on"), null, new FrameLayout(host));
		assertEquals("发布商品 h8-on", ((TextView) on.findViewById(android.R.id.text1)).getText().toString());
		on.findViewById(R.id.down_btn).performClick();
		settle(() -> page.getGoodsAdapter().getItemAt(row(page, "h8-on")).getStatus() == 0);
		assertEquals(0, page.getGoodsAdapter().getItemAt(row(page, "h8-on")).getStatus());
		assertEquals(0, server.store.find("goods", "goods_id", "h8-on").get("status").getAsInt());

		// Goods no longer valid offer delete: it asks first, then the row and the stored goods go.
		View bad = page.getGoodsAdapter().getView(row(page, "h8-bad"), null, new FrameLayout(host));
		assertEquals(View.GONE, bad.findViewById(R.id.down_btn).getVisibility());
		bad.findViewById(R.id.delete_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(() -> page.getGoodsAdapter().getCount() == 1);
		assertEquals(-1, row(page, "h8-bad"));
		assertNull(server.store.find("goods", "goods_id", "h8-bad"));
	}
}
