package com.talbenex.xianmao.newversion.sale.publish;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.PublishTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** H3: my consignments list shows the caller's own consignments only. */
public class SalePublishListActivityTest extends PublishTestBase {

	private static void consignment(int userId, String status, String category) {
		JsonObject con = new JsonObject();
		con.addProperty("userId", userId);
		con.addProperty("status", status);
		con.addProperty("expectPrice", 1200.0);
		con.addProperty("conName", category);
		con.addProperty("createtime", "2026-12-01 10:00:00");
		con.addProperty("brandId", 1);
		con.addProperty("categoryName", category);
		server.store.insert("consignments", "id", con);
	}

	@Test
	public void listShowsOwnConsignments() throws Exception {
		signIn(1, "13800000001");
		consignment(1, "30", "手提包");
		consignment(2, "30", "项链");
		SalePublishListActivity activity = Robolectric.buildActivity(SalePublishListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SalePublishListActivity.class)
						.putExtra("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX", 0)).setup().get();
		RecyclerView list = activity.findViewById(R.id.recycle_view_sale_list);
		settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		assertEquals(1, list.getAdapter().getItemCount());
		TextView name = list.getChildAt(0).findViewById(R.id.shop_name);
		assertEquals(true, name.getText().toString().endsWith("手提包"));
	}
}
