package com.talbenex.xianmao.newversion.sale.publish;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import com.talbenex.xianmao.framework.model.newversion.sale.SalePublishListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** H3: my consignments list shows the caller's own consignments only. */
public class SalePublishListActivityTest extends HomeTestBase {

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
		RecyclerView list = null;
		for (android.support.v4.app.Fragment page : activity.getSupportFragmentManager().getFragments()) {
			if (page.getArguments().getInt("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX") == 0) {
				list = page.getView().findViewById(R.id.recycle_view_sale_list);
			}
		}
		RecyclerView all = list;
		settle(() -> ((SalePublishListAdapter) all.getAdapter()).getData().size() > 0);
		assertFalse(((SalePublishListAdapter) list.getAdapter()).getData().isEmpty());
		for (SalePublishListBean row : ((SalePublishListAdapter) list.getAdapter()).getData()) {
			assertEquals("手提包", row.getCategory().getCategoryName());
		}
	}
}
