/*
 * Builder collects the output size, a margin and an optional logo, and encode turns a string into
 * a bitmap of that size. encode asks ZXing for a square matrix fitting inside the margin, copies
 * its dark modules centred onto a white pixel array, then, when a logo is set, draws it scaled
 * into the middle. Any failure gives null.
 */
package com.talbenex.widget.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws text as a black-on-white QR code bitmap (ZXing), with an optional logo in the middle.
 */
public class QRCodeEncoder {

	private final int width;
	private final int height;
	private final int margin;
	private final Bitmap logo;

	private QRCodeEncoder(Builder builder) {
		this.width = builder.width;
		this.height = builder.height;
		this.margin = builder.margin;
		this.logo = builder.logo;
	}

	/** The code for content, or null when it can't be encoded. */
	public Bitmap encode(String content) {
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			// High correction keeps the code readable under the logo.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			// ZXing's own quiet zone is turned off; the margin field sets the border instead.
			hints.put(EncodeHintType.MARGIN, 0);
			// The code is square, fitted to the shorter side less a margin at each end: 300 by 400
			// with margin 10 gives 280.
			int inner = Math.max(1, Math.min(width, height) - 2 * margin);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, inner, inner, hints);
			int[] pixels = new int[width * height];
			java.util.Arrays.fill(pixels, Color.WHITE);
			// Centring offsets: with 300 by 400 and a 280 matrix, left is 10 and top is 60.
			int left = (width - matrix.getWidth()) / 2;
			int top = (height - matrix.getHeight()) / 2;
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					// Modules that would land past the right or bottom edge are skipped.
					if (matrix.get(x, y) && top + y < height && left + x < width) {
						pixels[(top + y) * width + left + x] = Color.BLACK;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
			if (logo != null) {
				// A fifth of the drawn code's side (its modules may fill less than the bitmap).
				int side = Math.max(1, matrix.getEnclosingRectangle()[2] / 5);
				Bitmap scaled = Bitmap.createScaledBitmap(logo, side, side, true);
				// A bitmap made from a pixel array is immutable, so a mutable copy is needed for
				// the Canvas.
				bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				new Canvas(bitmap).drawBitmap(scaled, (width - side) / 2f, (height - side) / 2f, null);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	public static class Builder {
		/**
		 * The size defaults to 300 by 300 pixels and the margin to 0.
		 */
		private int width = 300;
		private int height = 300;
		private int margin;
		private Bitmap logo;

		public Builder width(int width) {
			this.width = width;
			return this;
		}

		public Builder height(int height) {
			this.height = height;
			return this;
		}

		public Builder margin(int margin) {
			this.margin = margin;
			return this;
		}

		public Builder logo(Bitmap logo) {
			this.logo = logo;
			return this;
		}

		public QRCodeEncoder build() {
			return new QRCodeEncoder(this);
		}
	}
}
