/*
 * Drives the return-waybill screen with a signed-in buyer and a return made in status "20", and
 * reads results from the test server's store. The first test taps submit with fields missing,
 * checks each toast and that no waybill row exists, then fills the number, company and phone and
 * checks the stored waybill and the return's new status. The second test holds the store's monitor
 * while the screen opens and submits, so the courier list cannot have loaded, and expects a toast
 * instead of a crash.
 */
package com.talbenex.xianmao.newversion.order.returngoods;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.newversion.order.OrderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The buyer fills the waybill of an approved return, whose field asks for it; the number and phone are required. */
public class FillLogisticsActivityTest extends OrderTestBase {

	@Test
	public void sendsWaybillOnceNumberAndPhoneAreFilled() throws Exception {
		signIn(1, "13800000001");
		JsonObject r = newReturn("20");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), FillLogisticsActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_ID", r.get("id").getAsInt())
				.putExtra("com.talbenex.xianmao.BRAND_EN_NAME", "Aurel")
				.putExtra("com.talbenex.xianmao.GOODS_NAME", "Aurel 双肩包");
		FillLogisticsActivity activity = Robolectric.buildActivity(FillLogisticsActivity.class, start).setup().get();
		Spinner companies = activity.findViewById(R.id.spinner_logistics_company);
		// Index 1 is selected further down, so the spinner must already hold both companies; its
		// adapter is null until they come.
		settle(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 2);

		// The number is still empty, so the number's check fails first and its message must be the
		// latest toast.
		tap(activity.findViewById(R.id.btn_submit_logistics));
		assertEquals("请填写物流单号", ShadowToast.getTextOfLatestToast());
		EditText number = activity.findViewById(R.id.edit_logistics_id);
		assertEquals("请输入物流单号", number.getHint().toString());
		number.setText("ZT7788");
		tap(activity.findViewById(R.id.btn_submit_logistics));
		assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
		// Neither refused submit may have stored a waybill row for this return.
		assertNull(server.store.find("returnExpresses", "returnId", r.get("id").getAsInt()));

		companies.setSelection(1);
		((EditText) activity.findViewById(R.id.edit_phone)).setText("13800000001");
		tap(activity.findViewById(R.id.btn_submit_logistics));
		settle(activity::isFinishing);
		JsonObject waybill = server.store.find("returnExpresses", "returnId", r.get("id").getAsInt());
		assertEquals("ZT7788", waybill.get("trackingNumber").getAsString());
		assertEquals("13800000001", waybill.get("sendPhone").getAsString());
		assertEquals("ZTO", waybill.get("courierCompany").getAsString());
		// r is the object newReturn gave back, not a fresh find, so this check passes only if it
		// is the very row the server moves to "30".
		assertEquals("30", r.get("status").getAsString());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	/** Submitting while the courier list is still loading (the server busy) asks for a company instead of crashing. */
	@Test
	public void submitBeforeCompaniesLoadAsksForCompany() throws Exception {
		signIn(1, "13800000001");
		JsonObject r = newReturn("20");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), FillLogisticsActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_ID", r.get("id").getAsInt());
		// Setup and tap both run while this thread holds server.store's monitor, so a server
		// handler that locks the store cannot answer the courier request before the block ends,
		// and the spinner is still empty at the tap.
		synchronized (server.store) {
			FillLogisticsActivity activity = Robolectric.buildActivity(FillLogisticsActivity.class, start).setup().get();
			((EditText) activity.findViewById(R.id.edit_logistics_id)).setText("ZT7788");
			((EditText) activity.findViewById(R.id.edit_phone)).setText("13800000001");
			tap(activity.findViewById(R.id.btn_submit_logistics));
			assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());
		}
		// This runs after the monitor is released, and the refused submit must still have stored
		// no waybill.
		assertNull(server.store.find("returnExpresses", "returnId", r.get("id").getAsInt()));
	}
}
