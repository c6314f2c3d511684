/*
 * Draws an inline image in text centred vertically on the line instead of sitting on the baseline.
 * getSize sets the line metrics to the drawable's height, and draw centres the drawable between
 * the line's top and bottom.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalCenterImageSpan extends ImageSpan {
    public VerticalCenterImageSpan(Drawable b) {
        super(b);
    }

    public VerticalCenterImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public VerticalCenterImageSpan(Drawable b, String source) {
        super(b, source, 0);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint.FontMetricsInt fmPaint;
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // The ascent and descent are spread around half the drawable height, offset by a quarter
        // of the font height: font 40 and drawable 60 give top = 30 - 10 = 20 and bottom = 30 + 10
        // = 40, so ascent -40 and descent 20 span 60.
        if (fm != null) {
            fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int top = (drHeight / 2) - (fontHeight / 4);
            int bottom = (drHeight / 2) + (fontHeight / 4);
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width is the drawable bounds' right edge.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Shifts down by half the spare space: line top 0, bottom 60 and drawable bottom 40 give
        // an offset of 10.
        canvas.translate(x, (float) ((((bottom - top) - b.getBounds().bottom) / 2) + top));
        b.draw(canvas);
        canvas.restore();
    }
}
