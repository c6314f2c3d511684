package com.talbenex.xianmao.biz.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talbenex.xianmao.AccountTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** O5: my QR code encodes the store pay link with the signed-in user's id and name, readable under its logo. */
public class UserQRCodeActivityTest extends AccountTestBase {

	@Test
	public void qrCodeCarriesThePayLinkOfTheUser() throws Exception {
		// A longer name makes a denser code: at density 1.0 its modules are 1 px wide.
		int id = newUser("13900000078", "vintage-collector");
		signIn(id);
		UserQRCodeActivity screen = Robolectric.buildActivity(UserQRCodeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserQRCodeActivity.class)).setup().get();
		ImageView image = screen.findViewById(R.id.qr_code_image);
		settle(() -> image.getDrawable() instanceof BitmapDrawable);

		Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
				Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
		assertEquals(String.format(UserQRCodeActivity.PAYCODE_URL_FORMAT, id, "vintage-collector"), text);
	}
}
