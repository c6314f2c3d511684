/*
 * ImageView that draws corner brackets over its image on each draw: eight lines, two per corner
 * along the edges, each 18 dp long with a 5 dp stroke in a fixed RGB colour. Sizes are turned into
 * pixels through scaleDp.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class ScanBorderImage extends ImageView{
    private Context context;

    public ScanBorderImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ScanBorderImage(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The lines sit on the view's outer edges, so about half of each stroke's width lies
        // outside its bounds.
        int width = this.getWidth();
        int height = this.getHeight();
        // A new Paint is created on every draw.
        Paint paint = new Paint();
        paint.setColor(Color.rgb(9, 187, 7));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(scaleDp(5));
        canvas.drawLine(0, 0, 0, scaleDp(18), paint);
        canvas.drawLine(0, 0, scaleDp(18), 0, paint);
        canvas.drawLine(0, height - scaleDp(18), 0, height, paint);
        canvas.drawLine(0, height, scaleDp(18), height, paint);
        canvas.drawLine(width - scaleDp(18), 0, width, 0, paint);
        canvas.drawLine(width, 0, width, scaleDp(18), paint);
        canvas.drawLine(width, height - scaleDp(18), width, height, paint);
        canvas.drawLine(width - scaleDp(18), height, width, height, paint);
    }

    public int dpToPx(float dp) {
        // applyDimension multiplies by the display density, and the cast truncates: at density
        // 1.5, 18 dp gives 27 px and 5 dp gives 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    public int scaleDp(float dp){
        return dpToPx(dp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
