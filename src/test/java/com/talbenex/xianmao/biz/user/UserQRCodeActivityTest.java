/*
 * Two Robolectric tests of the QR code screen for a newly created, signed-in user. The first draws
 * the image view into a bitmap at a fixed phone size with native graphics and decodes it with
 * ZXing, so the check covers what is drawn, not just the stored bitmap. The second clicks the
 * download button, expects the success toast, then checks that the last media store image lies
 * under DCIM/Camera and matches the shown bitmap's width.
 */
package com.talbenex.xianmao.biz.user;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My QR code encodes the store pay link with the signed-in user's id and name, readable under its logo as a phone draws it;
 * 保存到相册 puts it in the album (the media store's DCIM/Camera) and says so.
 */
public class UserQRCodeActivityTest extends AccountTestBase {

	/**
	 * The fixed 360x640dp screen and native graphics make the view really rasterize at a set size,
	 * so the decoder reads actual drawn pixels.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void qrCodeCarriesThePayLinkOfTheUser() throws Exception {
		// A longer name makes a denser code: at density 1.0 its modules are 1 px wide.
		int id = newUser("13900000078", "vintage-collector");
		signIn(id);
		UserQRCodeActivity screen = Robolectric.buildActivity(UserQRCodeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserQRCodeActivity.class)).setup().get();
		ImageView image = screen.findViewById(R.id.qr_code_image);
		// The condition handed to settle is the image holding a BitmapDrawable, which the later
		// draw and cast rely on.
		settle(() -> image.getDrawable() instanceof BitmapDrawable);

		// The code is read as the screen draws it.
		Bitmap code = Bitmap.createBitmap(assertOnScreen(image).getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing the view, rather than taking its bitmap, applies the view's own scaling as the
		// screen shows it.
		image.draw(new Canvas(code));
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		// The stride equals the width, so the array holds rows back to back, as RGBLuminanceSource
		// expects.
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		// TRY_HARDER asks ZXing for a slower, more thorough search, since modules only 1 px wide
		// are hard to read.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
				Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
		assertEquals(String.format(UserQRCodeActivity.PAYCODE_URL_FORMAT, id, "vintage-collector"), text);
	}

	@Test
	public void saveToAlbumPutsTheCodeInTheAlbumAndSaysSo() throws Exception {
		signIn(newUser("13900000079", "album-keeper"));
		UserQRCodeActivity screen = Robolectric.buildActivity(UserQRCodeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserQRCodeActivity.class)).setup().get();
		ImageView image = screen.findViewById(R.id.qr_code_image);
		settle(() -> image.getDrawable() instanceof BitmapDrawable);

		screen.findViewById(R.id.download_btn).performClick();
		settle(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(screen.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		// Column 0 is the relative path and column 1 the file path; the newest insert is expected
		// as the last row.
		try (Cursor album = screen.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.ImageColumns.RELATIVE_PATH, MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
			assertTrue(album.moveToLast());
			assertTrue(album.getString(0).startsWith("DCIM/Camera"));
			Bitmap saved = BitmapFactory.decodeFile(album.getString(1));
			// Equal widths tie the saved file to the bitmap the screen shows.
			assertEquals(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth(), saved.getWidth());
		}
	}
}
