package com.talbenex.xianmao.newversion.sale.publish;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** H4: the detail of a consignment waiting for its care fee; confirming the fee puts it in care. */
public class SaleGoodsDetailActivityTest extends HomeTestBase {

	@Test
	public void confirmingTheCareFeeMovesItIntoCare() throws Exception {
		signIn(1, "13800000001");
		JsonObject con = new JsonObject();
		con.addProperty("userId", 1);
		con.addProperty("status", "70");
		con.addProperty("expectPrice", 2600.0);
		con.addProperty("maintainFee", 120.0);
		con.addProperty("conName", "Aurel 手提包");
		con.addProperty("createtime", "2026-12-01 10:00:00");
		con.addProperty("imagesJson", "[]");
		con.addProperty("brandId", 1);
		con.addProperty("categoryName", "手提包");
		int id = server.store.insert("consignments", "id", con).get("id").getAsInt();
		SaleGoodsDetailActivity activity = Robolectric.buildActivity(SaleGoodsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SaleGoodsDetailActivity.class)
						.putExtra("com.talbenex.xianmao.SALE_ID", id)).setup().get();
		TextView status = activity.findViewById(R.id.tv_sale_status);
		settle(() -> "待确认护理费".equals(status.getText().toString()));
		assertEquals("¥2600.00", ((TextView) activity.findViewById(R.id.tv_shop_price)).getText().toString());
		assertEquals("维修护理费： 120.00元", ((TextView) activity.findViewById(R.id.tv_fee)).getText().toString());

		activity.findViewById(R.id.btn_action_two).performClick();
		settle(() -> "护理中".equals(status.getText().toString()));
		assertEquals("护理中", status.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.tv_fee).getVisibility());
		assertEquals("80", server.store.find("consignments", "id", id).get("status").getAsString());
	}
}
