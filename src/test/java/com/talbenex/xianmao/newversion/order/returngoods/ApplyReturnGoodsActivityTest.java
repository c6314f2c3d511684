package com.talbenex.xianmao.newversion.order.returngoods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.returngoods.ApplyReturnParams;
import com.talbenex.xianmao.newversion.order.OrderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** G1: a return is applied for with a picked reason and a note; without a reason it is refused. */
public class ApplyReturnGoodsActivityTest extends OrderTestBase {

	@Test
	public void appliesForReturnAfterAReasonIsPicked() throws Exception {
		signIn(1, "13800000001");
		JsonObject goods = goodsOf(newOrder("40", 700D));
		ApplyReturnParams params = new ApplyReturnParams();
		params.setId(goods.get("id").getAsInt());
		params.setActualPrice(700D);
		params.setGoodsName("Aurel 双肩包");
		params.setType("1");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ApplyReturnGoodsActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_DATA", params);
		ApplyReturnGoodsActivity activity = Robolectric.buildActivity(ApplyReturnGoodsActivity.class, start).setup().get();

		tap(activity.findViewById(R.id.btn_apply_return_goods));
		assertEquals("请选择退货原因", ShadowToast.getTextOfLatestToast());
		assertNull(server.store.find("returns", "orderGoodsId", goods.get("id").getAsInt()));

		tap(activity.findViewById(R.id.tv_reason));
		settle(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		RecyclerView reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.recycle_view_reason);
		row(reasons, 1).performClick();
		((EditText) activity.findViewById(R.id.edit_return_tips)).setText("不合适");
		tap(activity.findViewById(R.id.btn_apply_return_goods));
		settle(() -> server.store.find("returns", "orderGoodsId", goods.get("id").getAsInt()) != null && activity.isFinishing());
		JsonObject stored = server.store.find("returns", "orderGoodsId", goods.get("id").getAsInt());
		assertEquals("2", stored.get("refundReason").getAsString());
		assertEquals("不合适", stored.get("remarks").getAsString());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReturnGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(stored.get("id").getAsInt(), detail.getIntExtra("com.talbenex.xianmao.BUNDLE_ID", 0));
	}
}
