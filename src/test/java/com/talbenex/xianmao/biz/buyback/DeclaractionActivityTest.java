/*
 * Walks a buy-back from its agreement to a stored application, and checks that the form refuses to
 * send without a waybill. The agreement screen loads a protocol row placed in server.store and
 * starts BuyBackDetailActivity with the order's extras. The waybill is scanned by feeding the
 * scanner's camera one synthetic NV21 frame of a Code 128 barcode, and the scanner's result is
 * handed back to the form by hand. Applying then stores a repurchase row in server.store, which
 * the test reads back field by field.
 */
package com.talbenex.xianmao.biz.buyback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.platform.CommonScanActivity;
import com.talbenex.xianmao.newversion.order.OrderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A buy-back starts from its agreement; agreeing opens the form of the order, the waybill is
 * scanned and the application is stored.
 */
public class DeclaractionActivityTest extends OrderTestBase {

	/** One NV21 preview frame showing the text as a Code 128 barcode across the frame. */
	private static byte[] barcodeFrame(String text, int width, int height) throws Exception {
		// The barcode is encoded one module row high and width modules wide, so each column maps
		// straight to one pixel column of the frame.
		BitMatrix code = new Code128Writer().encode(text, BarcodeFormat.CODE_128, width, 1);
		// NV21 holds width*height luma bytes followed by half as many interleaved chroma bytes;
		// for a 640x480 preview that is 307200 + 153600 = 460800.
		byte[] data = new byte[width * height * 3 / 2];
		// A chroma value of 128 is neutral, so the frame is grayscale once the luma is written.
		Arrays.fill(data, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Only the luma plane is written, and every row repeats the same bars: 0 (black)
				// where the code has a bar and 255 (white) elsewhere.
				data[y * width + x] = (byte) (code.get(x, 0) ? 0 : 255);
			}
		}
		return data;
	}

	@Test
	public void formWithoutWaybillIsNotSent() throws Exception {
		signIn(1, "13800000001");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), BuyBackDetailActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID", "T7002").putExtra("APPLY_TYPE", 1);
		BuyBackDetailActivity detail = Robolectric.buildActivity(BuyBackDetailActivity.class, start).setup().get();
		// The waybill field is left empty before apply is pressed.
		detail.findViewById(R.id.apply_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(detail.getString(R.string.return_goods_mail), ShadowToast.getTextOfLatestToast());
		// The refusal is local: a toast with return_goods_mail, no repurchase row for T7002, and
		// the form stays open.
		assertNull(server.store.find("repurchases", "orderId", "T7002"));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void agreesScansWaybillAndApplies() throws Exception {
		signIn(1, "13800000001");
		JsonObject protocol = new JsonObject();
		protocol.addProperty("type", 1);
		protocol.addProperty("title", "回购协议");
		JsonArray items = new JsonArray();
		items.add("商品须保持原样");
		items.add("回购款退回余额");
		protocol.add("items", items);
		// Adding the protocol to the store gives the agreement screen a title and exactly two
		// items to load.
		server.store.table("protocols").add(protocol);
		tradeOrder("T7001");

		Intent start = new Intent(RuntimeEnvironment.getApplication(), DeclaractionActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID", "T7001").putExtra("APPLY_TYPE", 1);
		DeclaractionActivity activity = Robolectric.buildActivity(DeclaractionActivity.class, start).setup().get();
		TextView title = activity.findViewById(R.id.title_text);
		// The title stays empty until the server's answer arrives, so the wait is on its text.
		settle(() -> title.getText().length() > 0);
		assertEquals("回购协议", title.getText().toString());
		assertEquals(2, ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount());
		activity.findViewById(R.id.ok_btn).performClick();
		Intent form = shadowOf(activity).getNextStartedActivity();
		assertEquals(BuyBackDetailActivity.class.getName(), form.getComponent().getClassName());

		// Camera and storage permissions are granted before the form is built, so the scan path
		// below runs with them held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		BuyBackDetailActivity detail = Robolectric.buildActivity(BuyBackDetailActivity.class, form).setup().get();
		TextView name = detail.findViewById(R.id.user_name);
		settle(() -> name.getText().length() > 0);
		// The name and phone are filled from the server for the signed-in user, so the wait is on
		// the name.
		assertEquals("alice", name.getText().toString());
		assertEquals("13800000001", ((TextView) detail.findViewById(R.id.phone)).getText().toString());

		detail.findViewById(R.id.scan_icon).performClick();
		Intent scan = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommonScanActivity.class.getName(), scan.getComponent().getClassName());
		ActivityController<CommonScanActivity> scanner = Robolectric.buildActivity(CommonScanActivity.class, scan).setup();
		// The scanner's camera is reached by reflection through its captureManager field, since
		// the frame must go to that exact camera's preview callback.
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(scanner.get(), "captureManager"), "camera");
		// The frame is built at the camera's preview size, so the buffer length matches what the
		// decoder expects.
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(barcodeFrame("SF1234567890", size.width, size.height));
		// The scanner finishes itself once it has decoded the frame.
		settle(() -> scanner.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner.get()).getResultCode());
		// The scanner's result intent is passed to the form by hand, because separately built
		// activities do not deliver results to each other.
		shadowOf(detail).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner.get()).getResultIntent());
		assertEquals("SF1234567890", ((EditText) detail.findViewById(R.id.buy_back_express)).getText().toString());

		((EditText) detail.findViewById(R.id.message)).setText("盒子齐全");
		detail.findViewById(R.id.apply_btn).performClick();
		settle(() -> detail.isFinishing());
		// The application is found by its orderId; the lookup returns null when no row exists, as
		// in the first test.
		JsonObject stored = server.store.find("repurchases", "orderId", "T7001");
		assertEquals(1, stored.get("type").getAsInt());
		assertEquals("盒子齐全", stored.get("message").getAsString());
		assertEquals("SF1234567890", stored.getAsJsonObject("mail_info").get("mail_sn").getAsString());
		// Only the number was scanned, yet the stored carrier is "shunfeng".
		assertEquals("shunfeng", stored.getAsJsonObject("mail_info").get("mail_type").getAsString());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// A successful apply sets RESULT_OK on the form and then opens BuyBackSuccessActivity.
		assertEquals(BuyBackSuccessActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}
}
