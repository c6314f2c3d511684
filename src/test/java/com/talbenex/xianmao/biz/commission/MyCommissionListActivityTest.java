/*
 * Tests for the consignment list that the myCommission/list link opens. The list is read through
 * the RecyclerView inside the EasyRecyclerView, and rows are clicked only once a view holder is
 * bound at position 0. Rows are either inserted straight into the store's commissions table or
 * created through GoodsRepository.submitConsignment, as the publish screen does. One test opens a
 * row's detail screen from the intent its click starts. The other sends the goods through the
 * courier dialog and checks the stored waybill, the new status and the swap of the row's buttons.
 */
package com.talbenex.xianmao.biz.commission;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talbenex.api.InstanceCache;
import com.talbenex.publish.lib.api.GoodsRepository;
import com.talbenex.publish.lib.model.CommissionGoodsVo;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.PictureVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ARouter link lists my consignments; a row opens its detail from the server. */
public class MyCommissionListActivityTest extends HomeTestBase {

	/**
	 * Inserts one commission in status 1 (待寄送) and returns its generated id. The serial is derived
	 * from that id afterwards: id 7 gives CS100007, which the detail test expects to see on
	 * screen.
	 */
	private static int commission(int userId, String title) {
		JsonObject vo = new JsonObject();
		vo.addProperty("userId", userId);
		vo.addProperty("title", title);
		vo.addProperty("goodsDesc", "附件齐全");
		vo.addProperty("userHopePrice", 5200.0);
		vo.add("attachment", new JsonArray());
		vo.addProperty("status", 1);
		vo.addProperty("sdesc", "待寄送");
		vo.addProperty("createtime", 1765800000000L);
		int id = server.store.insert("commissions", "id", vo).get("id").getAsInt();
		vo.addProperty("consigmentSn", "CS" + (100000 + id));
		return id;
	}

	@Test
	public void linkListsMineAndOpensTheDetail() throws Exception {
		signIn(1, "13800000001");
		// The other user's row must not appear, as the later count of 1 checks.
		commission(2, "Bexley 腕表");
		int mine = commission(1, "Aurel 手提包");
		MyCommissionListActivity list = follow("talbenex://myCommission/list", MyCommissionListActivity.class);
		RecyclerView rows = ((EasyRecyclerView) list.findViewById(R.id.easy_recycler_view)).getRecyclerView();
		RecyclerArrayAdapter<?> data = (RecyclerArrayAdapter<?>) rows.getAdapter();
		// Clicking needs a bound item view, not just loaded data, so settle waits for both.
		settle(() -> data.getCount() > 0 && rows.findViewHolderForAdapterPosition(0) != null);
		assertEquals(1, data.getCount());

		rows.findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		// The detail screen receives the commission id as a long extra. The default of 0 would
		// show that the extra was not set.
		assertEquals(mine, open.getLongExtra("com.talbenex.xianmao.BUNDLE_ID", 0));
		CommissionDetailActivity detail = Robolectric.buildActivity(CommissionDetailActivity.class, open).setup().get();
		TextView title = detail.findViewById(R.id.title_text);
		// The detail loads from the server after setup, so the title is polled until it matches.
		settle(() -> "Aurel 手提包".equals(title.getText().toString()));
		assertEquals("Aurel 手提包", title.getText().toString());
		assertEquals("CS" + (100000 + mine), ((TextView) detail.findViewById(R.id.detail_num)).getText().toString());
	}

	@Test
	public void sendingGoodsStoresTheWaybill() throws Exception {
		int userId = newUser("13832000001", "yara");
		signIn(userId, "13832000001");
		JsonObject back = new JsonObject();
		back.addProperty("user_id", userId);
		back.addProperty("address", "建国路8号");
		// The generated address_id is the address the consignment is submitted with.
		int addressId = server.store.insert("addresses", "address_id", back).get("address_id").getAsInt();
		// Consigned as the publish screen submits it.
		CommissionGoodsVo goods = new CommissionGoodsVo();
		goods.setCategory_id(11);
		goods.setBrand_id(1);
		goods.setBrand_name("Aurel");
		goods.setCategory_name("手提包");
		goods.setAddress_id(addressId);
		PictureVo photo = new PictureVo();
		photo.setPic_url(server.baseUrl + "img/h6-send.png");
		goods.setImg(Collections.singletonList(photo));
		// subscribe with no callbacks only starts the request, so settle waits until the store
		// holds a commission for this user.
		InstanceCache.getInstance().get(GoodsRepository.class).submitConsignment(goods).subscribe();
		settle(() -> server.store.find("commissions", "userId", userId) != null);

		MyCommissionListActivity list = follow("talbenex://myCommission/list", MyCommissionListActivity.class);
		RecyclerView rows = ((EasyRecyclerView) list.findViewById(R.id.easy_recycler_view)).getRecyclerView();
		settle(() -> rows.getAdapter().getItemCount() > 0 && rows.findViewHolderForAdapterPosition(0) != null);
		View row = rows.findViewHolderForAdapterPosition(0).itemView;
		// A freshly submitted consignment offers cancel and send.
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_cancel).getVisibility());
		row.findViewById(R.id.btn_send_goods).performClick();

		// The send dialog takes a courier and the waybill.
		Dialog dialog = ShadowDialog.getLatestDialog();
		Spinner couriers = dialog.findViewById(R.id.express_spinner);
		// The spinner's adapter may still be null while the couriers load, so it is checked before
		// it is counted.
		settle(() -> couriers.getAdapter() != null && couriers.getAdapter().getCount() > 1);
		couriers.setSelection(1);
		((EditText) dialog.findViewById(R.id.express_num)).setText("SF2024006");
		settle(() -> couriers.getSelectedItemPosition() == 1);
		dialog.findViewById(R.id.express_dialog_confirm).performClick();
		settle(() -> !dialog.isShowing());
		JsonObject sent = server.store.find("commissions", "userId", userId);
		assertEquals("SF2024006", sent.get("logisticalNum").getAsString());
		// Sending moves the commission from status 1 to 2 and stores the typed waybill as
		// logisticalNum.
		assertEquals(2, sent.get("status").getAsInt());
		// The row now follows the waybill instead of offering to send.
		settle(() -> rows.findViewHolderForAdapterPosition(0) != null
				&& rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_check_express).getVisibility() == View.VISIBLE);
		View moved = rows.findViewHolderForAdapterPosition(0).itemView;
		assertEquals(View.VISIBLE, moved.findViewById(R.id.btn_check_express).getVisibility());
		assertEquals(View.GONE, moved.findViewById(R.id.btn_send_goods).getVisibility());
	}
}
