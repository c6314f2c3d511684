/*
 * Moves a Button's compound drawables inward so that each drawable and the text appear grouped in
 * the middle instead of the drawable sitting at an edge. Recentering runs in onLayout when
 * setCompoundDrawablesWithIntrinsicBounds has been called or the layout changed. For each side,
 * applyOffset records the drawable it shifted, the bounds it set and the offset used. Because of
 * these records, recentering the same drawable again replaces the old shift instead of adding to
 * it.
 */
package com.talbenex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 带偏移的Drawable的Button，也可以带中心
 */

public class DrawableCenterButton extends Button{

    /**
     * Scratch rects reused on every recenter to avoid allocating during layout.
     */
    private Rect textBounds = new Rect();
    private Rect drawableBounds = new Rect();

    /** Per side: the drawable last shifted, the bounds it was given and the offset applied. */
    private final Drawable[] shiftedDrawables = new Drawable[4];
    private final Rect[] shiftedBounds = {new Rect(), new Rect(), new Rect(), new Rect()};
    private final int[] appliedOffsets = new int[4];

    /**
     * Set by setCompoundDrawablesWithIntrinsicBounds and cleared in onLayout once recentering has
     * run.
     */
    private boolean needsRecenter;

    /**
     * The indices follow the order of getCompoundDrawables: left, top, right, bottom.
     */
    private static final int DRAWABLE_LEFT = 0;
    private static final int DRAWABLE_TOP = 1;
    private static final int DRAWABLE_RIGHT = 2;
    private static final int DRAWABLE_BOTTOM = 3;


    public DrawableCenterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterButton(Context context) {
        this(context, null);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        // Defaults to the platform button style so the view inflates like a plain Button.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right,
                                                        Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // Only this setter sets the flag; the shift is applied on the next layout pass.
        needsRecenter = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The superclass lays out first so getWidth and getHeight hold the new size before offsets
        // are computed.
        super.onLayout(changed, left, top, right, bottom);

        if (needsRecenter || changed) {
            needsRecenter = false;
            centerDrawables();
        }
    }

    private void centerDrawables() {
        final CharSequence text = getText();
        // With empty text the bounds are empty, so the drawable alone is centered.
        if (!TextUtils.isEmpty(text)) {
            TextPaint textPaint = getPaint();
            // getTextBounds measures the tight glyph box of the whole text as one line, ignoring
            // wrapping.
            textPaint.getTextBounds(text.toString(), 0, text.length(), textBounds);
        } else {
            textBounds.setEmpty();
        }

        int buttonWidth = getWidth() - (getPaddingLeft() + getPaddingRight());
        int buttonHeight = getHeight() - (getPaddingTop() + getPaddingBottom());

        Drawable[] drawables = getCompoundDrawables();
        if (drawables[DRAWABLE_LEFT] != null) {
            drawables[DRAWABLE_LEFT].copyBounds(drawableBounds);
            // Example: a content width of 200, text 80, drawable 24, padding offset 0 and drawable
            // padding 8 give (200 - 104) / 2 - 8 = 40 px to the right.
            int offset = (buttonWidth - (textBounds.width() + drawableBounds.width()) + getRightPaddingOffset()) / 2
                    - getCompoundDrawablePadding();
            applyOffset(DRAWABLE_LEFT, drawables[DRAWABLE_LEFT], offset, true);
        }

        if (drawables[DRAWABLE_TOP] != null) {
            drawables[DRAWABLE_TOP].copyBounds(drawableBounds);
            // Vertical version of the left case, using heights and the bottom padding offset.
            int offset = (buttonHeight - (textBounds.height() + drawableBounds.height()) + getBottomPaddingOffset()) / 2
                    - getCompoundDrawablePadding();
            applyOffset(DRAWABLE_TOP, drawables[DRAWABLE_TOP], offset, false);
        }

        if (drawables[DRAWABLE_RIGHT] != null) {
            drawables[DRAWABLE_RIGHT].copyBounds(drawableBounds);
            // With the same numbers as the left case, this gives (104 - 200) / 2 + 8 = -40, a
            // shift to the left; Java division rounds toward zero.
            int offset = (textBounds.width() + drawableBounds.width() - buttonWidth + getLeftPaddingOffset()) / 2
                    + getCompoundDrawablePadding();
            applyOffset(DRAWABLE_RIGHT, drawables[DRAWABLE_RIGHT], offset, true);
        }

        if (drawables[DRAWABLE_BOTTOM] != null) {
            drawables[DRAWABLE_BOTTOM].copyBounds(drawableBounds);
            int offset = (textBounds.height() + drawableBounds.height() - buttonHeight + getTopPaddingOffset()) / 2
                    + getCompoundDrawablePadding();
            applyOffset(DRAWABLE_BOTTOM, drawables[DRAWABLE_BOTTOM], offset, false);
        }
    }

    /**
     * Moves drawableBounds by offset relative to the unshifted position, removing any offset this
     * view applied earlier to the same drawable, and sets the result on the drawable.
     */
    private void applyOffset(int index, Drawable drawable, int offset, boolean horizontal) {
        int delta = offset;
        // If this is the same drawable and its bounds still equal the ones set last time, they
        // already include the old offset, so only the difference is applied; for example, an old
        // offset of 40 and a new one of 30 gives a delta of -10.
        if (shiftedDrawables[index] == drawable && drawableBounds.equals(shiftedBounds[index])) {
            delta -= appliedOffsets[index];
        }
        // Horizontal sides move only in x and vertical sides only in y.
        drawableBounds.offset(horizontal ? delta : 0, horizontal ? 0 : delta);
        drawable.setBounds(drawableBounds);
        shiftedDrawables[index] = drawable;
        shiftedBounds[index].set(drawableBounds);
        // Stores the full offset rather than the delta, since that is how far the stored bounds
        // now sit from the unshifted position.
        appliedOffsets[index] = offset;
    }
}
