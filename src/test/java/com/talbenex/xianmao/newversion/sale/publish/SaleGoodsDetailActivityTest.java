/*
 * Seeds consignment rows straight into the test server's store, opens the detail screen on one row
 * by id, and checks how its status code is shown and which actions it offers. One test confirms
 * the care fee of a status "70" row and expects "80". The other uses a status "90" row with a
 * goods id: it changes the price through a dialog, then asks the item back and expects "150". Each
 * step waits on the status or price text, because the screen loads and reloads from the server.
 */
package com.talbenex.xianmao.newversion.sale.publish;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** A consignment's detail: confirming the care fee puts it in care; on sale, its price changes and it can be asked back. */
public class SaleGoodsDetailActivityTest extends HomeTestBase {

	/**
	 * Builds and sets up the detail screen with only SALE_ID; each test waits for the loaded
	 * status itself.
	 */
	private static SaleGoodsDetailActivity open(int id) {
		return Robolectric.buildActivity(SaleGoodsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SaleGoodsDetailActivity.class)
						.putExtra("com.talbenex.xianmao.SALE_ID", id)).setup().get();
	}

	@Test
	public void confirmingTheCareFeeMovesItIntoCare() throws Exception {
		signIn(1, "13800000001");
		// A status "70" row with a maintainFee is the one waiting for the care fee; its price
		// shows as ¥2600.00 and its fee as 120.00.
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
		// insert returns the stored row, and its generated id both opens the screen and finds the
		// row again later.
		int id = server.store.insert("consignments", "id", con).get("id").getAsInt();
		SaleGoodsDetailActivity activity = open(id);
		TextView status = activity.findViewById(R.id.tv_sale_status);
		settle(() -> "待确认护理费".equals(status.getText().toString()));
		assertEquals("¥2600.00", ((TextView) activity.findViewById(R.id.tv_shop_price)).getText().toString());
		assertEquals("维修护理费： 120.00元", ((TextView) activity.findViewById(R.id.tv_fee)).getText().toString());

		// Here action two confirms the fee, and the screen reloads to the in-care status.
		activity.findViewById(R.id.btn_action_two).performClick();
		settle(() -> "护理中".equals(status.getText().toString()));
		assertEquals("护理中", status.getText().toString());
		// Once the item is in care, the fee line is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.tv_fee).getVisibility());
		assertEquals("80", server.store.find("consignments", "id", id).get("status").getAsString());
	}

	@Test
	public void onSaleThePriceChangesAndThenTheSellerAsksItBack() throws Exception {
		signIn(1, "13800000001");
		JsonObject con = new JsonObject();
		con.addProperty("userId", 1);
		// A status "90" row with a goodsId is the on-sale row, and its action two is the price
		// change.
		con.addProperty("status", "90");
		con.addProperty("goodsId", 9090);
		con.addProperty("expectPrice", 2600.0);
		con.addProperty("conName", "Aurel 手提包");
		con.addProperty("createtime", "2026-12-01 10:00:00");
		con.addProperty("imagesJson", "[]");
		con.addProperty("brandId", 1);
		int id = server.store.insert("consignments", "id", con).get("id").getAsInt();
		SaleGoodsDetailActivity activity = open(id);
		TextView status = activity.findViewById(R.id.tv_sale_status);
		TextView price = activity.findViewById(R.id.tv_shop_price);
		settle(() -> "在售".equals(status.getText().toString()));
		assertEquals("改价", ((TextView) activity.findViewById(R.id.btn_action_two)).getText().toString());

		activity.findViewById(R.id.btn_action_two).performClick();
		// This is read straight after the click with no wait, so the price dialog must show at
		// once.
		Dialog change = ShadowDialog.getLatestDialog();
		((EditText) change.findViewById(R.id.edit_content)).setText("2300");
		((EditText) change.findViewById(R.id.edit_desc)).setText("想早点卖出");
		change.findViewById(R.id.tv_confirm).performClick();
		settle(() -> "¥2300.00".equals(price.getText().toString()));
		assertEquals("¥2300.00", price.getText().toString());
		// Both the shown price and the stored expectPrice must change to 2300.
		assertEquals(2300.0, server.store.find("consignments", "id", id).get("expectPrice").getAsDouble(), 0.001);

		// "不想卖了" asks to confirm, then the consignment is being sent back.
		forgetLastTap();
		activity.findViewById(R.id.btn_action_one).performClick();
		// The latest dialog is the confirm for asking the item back; the row then moves to status
		// "150".
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		settle(() -> "回退中".equals(status.getText().toString()));
		assertEquals("回退中", status.getText().toString());
		assertEquals("150", server.store.find("consignments", "id", id).get("status").getAsString());
	}
}
