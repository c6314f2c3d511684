/*
 * Feeds a generated camera frame holding a code into Robolectric's camera and waits for each scan
 * screen to finish with the decoded text as its result. The frame helper draws the code with
 * ZXing's writer, so the decoder sees real pixels. Both tests reach the camera by reflection
 * through the activity's captureManager field and that object's camera field, so renaming either
 * field breaks them.
 */
package com.talbenex.xianmao.widget.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.MultiFormatWriter;
import com.talbenex.xianmao.AppTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.platform.CommonScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The scan screens read a code from the camera (Robolectric's camera stands in; the frame holds the code); the QR scanner starts without a rescan button or frame. */
public class QRCodeScanActivityTest extends AppTestBase {

	/** One NV21 preview frame showing the text in the given code (luminance plane; neutral colour plane). */
	private static byte[] frame(String text, BarcodeFormat format, int width, int height) throws Exception {
		// The code is square, sized to the shorter side and drawn in the top-left corner. For
		// example, a 640x480 preview gives a 480x480 code with a 160-pixel white strip on the
		// right.
		int side = Math.min(width, height);
		BitMatrix code = new MultiFormatWriter().encode(text, format, side, side);
		// An NV21 frame is a full luminance plane followed by colour samples, width*height*3/2
		// bytes in all (640x480 gives 460800). Filling with 128 leaves the colour part neutral,
		// and the loop below overwrites only the first width*height bytes.
		byte[] data = new byte[width * height * 3 / 2];
		Arrays.fill(data, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				boolean dark = x < side && y < side && code.get(x, y);
				data[y * width + x] = (byte) (dark ? 0 : 255);
			}
		}
		return data;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scannedCodeIsHandedBack() throws Exception {
		// return_result is set so the scanner answers through its activity result, which the
		// assertions read from the BUNDLE_DATA extra.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), QRCodeScanActivity.class).putExtra("return_result", true);
		QRCodeScanActivity activity = Robolectric.buildActivity(QRCodeScanActivity.class, start).setup().get();
		// Nothing here rescans or shows a captured frame: the scanner starts without them.
		assertFalse(activity.findViewById(R.id.service_register_rescan).isShown());
		assertFalse(activity.findViewById(R.id.scan_image).isShown());
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "captureManager"), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();

		shadowOf(camera).invokePreviewCallback(frame("SF1234567890", BarcodeFormat.QR_CODE, size.width, size.height));
		// For up to 50 rounds, a real sleep lets work outside the main looper run, and idleFor
		// then runs whatever it posted back. The loop stops as soon as the activity is finishing,
		// so a decode failure shows up as a wrong result code, not a hang.
		for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("SF1234567890", shadowOf(activity).getResultIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_DATA"));
	}

	@Test
	public void buyBackScanReadsAWaybillBarcode() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CommonScanActivity.class).putExtra("ScanMode", 256);
		CommonScanActivity activity = Robolectric.buildActivity(CommonScanActivity.class, start).setup().get();
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "captureManager"), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();

		// The same frame path is used for a one-dimensional CODE_128 barcode. This screen returns
		// the text under SCAN_RESULT_TEXT rather than BUNDLE_DATA.
		shadowOf(camera).invokePreviewCallback(frame("SF1234567890", BarcodeFormat.CODE_128, size.width, size.height));
		for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("SF1234567890", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT_TEXT"));
	}
}
