package com.talbenex.xianmao.biz.buyback;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.newversion.order.OrderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** G5: a buy-back starts from its agreement; agreeing goes on to the buy-back form of the order. */
public class DeclaractionActivityTest extends OrderTestBase {

	@Test
	public void showsAgreementAndGoesOnToTheForm() throws Exception {
		signIn(1, "13800000001");
		JsonObject protocol = new JsonObject();
		protocol.addProperty("type", 1);
		protocol.addProperty("title", "回购协议");
		JsonArray items = new JsonArray();
		items.add("商品须保持原样");
		items.add("回购款退回余额");
		protocol.add("items", items);
		server.store.table("protocols").add(protocol);

		Intent start = new Intent(RuntimeEnvironment.getApplication(), DeclaractionActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID", "T7001").putExtra("APPLY_TYPE", 1);
		DeclaractionActivity activity = Robolectric.buildActivity(DeclaractionActivity.class, start).setup().get();
		TextView title = activity.findViewById(R.id.title_text);
		settle(() -> title.getText().length() > 0);
		assertEquals("回购协议", title.getText().toString());
		assertEquals(2, ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount());
		activity.findViewById(R.id.ok_btn).performClick();
		Intent form = shadowOf(activity).getNextStartedActivity();
		assertEquals(BuyBackDetailActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("T7001", form.getStringExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID"));
	}
}
