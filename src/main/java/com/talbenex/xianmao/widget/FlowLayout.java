/*
 * Arranges children left to right in rows, starting a new row whenever the next child's width plus
 * margins would pass the width inside the padding. onMeasure walks the children once to find the
 * widest row and the sum of row heights. onLayout repeats the same wrapping over the measured
 * sizes and records each row's views, height and starting x in three parallel lists. A second pass
 * then places every child, shifting whole rows by the layout's gravity and single children within
 * their row by their own layout gravity. Children whose height is MATCH_PARENT are measured again
 * in onLayout so they fill their row.
 */
package com.talbenex.xianmao.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A Layout which places its children one after another and wraps to a new line
 * when a child no longer fits. The gravity property aligns the lines within the
 * layout, and each child's layout_gravity aligns it vertically within its line.
 * Default gravity is {@link Gravity#TOP} | {@link Gravity#START}.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {

    /**
     * After construction this holds both a horizontal and a vertical part, because the constructor
     * sets START|TOP (LEFT|TOP below API 14) and setGravity fills in any missing half; onLayout
     * reads it to pick the row offset and the block shift.
     */
    private int gravity;
    /**
     * Parallel lists rebuilt on every onLayout: entry i of lineViews, lineHeights and lineOffsets
     * all describe the same row, namely its children, its tallest child including margins, and its
     * left edge including left padding.
     */
    private final List<List<View>> lineViews =
            new ArrayList<List<View>>();
    private final List<Integer> lineHeights = new ArrayList<Integer>();
    private final List<Integer> lineOffsets = new ArrayList<Integer>();

    /**
     * Per-child layout information associated with FlowLayout.
     *
     */
    public static class LayoutParams extends MarginLayoutParams{

        /**
         *  Indicates how to align this item.
         *
         */
        public int gravity = -1;

        /**
         * Reads the per-child gravity from the first attribute of the FlowLayout_Layout styleable;
         * when the attribute is absent it stays -1, which fails Gravity.isVertical in onLayout, so
         * the child sits at the top of its row.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a =
                    c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);
            try {
                this.gravity = a.getInt(0, -1);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading the attribute
                // throws.
                a.recycle();
            }

        }

        /**
         * Gravity keeps its -1 default, so a child built this way is top-aligned within its row.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Only width and height carry over from a plain ViewGroup.LayoutParams; margins start at
         * zero and gravity at -1.
         */
        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return convertLayoutParams(p);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only FlowLayout.LayoutParams passes, so other params are converted through
        // generateLayoutParams(p) when a child is added; onMeasure and onLayout depend on this for
        // their casts.
        return p instanceof LayoutParams;
    }

    /**
     * Creates a new set of layout parameters copied from the given ones.
     */
    protected LayoutParams convertLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Creates a new set of layout parameters. The values are extracted from
     * the supplied attributes set and context.
     *
     * @param attrs the attributes to build the layout parameters from
     *
     * @return an instance of {@link LayoutParams} or one of its descendants
     */
    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected LayoutParams createDefaultLayoutParams(){
        // MATCH_PARENT width makes such a child take the whole inner width, so it ends up alone on
        // its row, and its MATCH_PARENT height is stretched to that row in onLayout.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public FlowLayout(Context context) {
        this(context, null);

    }
    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The default is set before the attributes are read, so a missing or non-positive
        // attribute value leaves START|TOP in place.
        gravity = (supportsRtlGravity() ? Gravity.START : Gravity.LEFT) | Gravity.TOP;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
        try {
            // Only a positive value replaces the default, and it goes through setGravity so that a
            // missing horizontal or vertical half is filled in.
            int index = a.getInt(0, -1);
            if (index > 0) {
                setGravity(index);
            }
        } finally {
            a.recycle();
        }
    }




    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measurement is replaced by the setMeasuredDimension call at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int selfWidth = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                - getPaddingRight();

        int selfHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // With no width limit, lW + childWidth can never exceed Integer.MAX_VALUE, so the wrap
        // test never fires and every visible child lands on one row.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            selfWidth = Integer.MAX_VALUE;
        }

        // w tracks the widest finished row and h the total of finished rows plus vertical padding;
        // lW and lH are the width and height of the row still being filled.
        int w = 0, h = getPaddingTop() + getPaddingBottom();
        int lW = 0, lH = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            boolean lastChild = i == count - 1;
            if (child.getVisibility() == View.GONE) {
                // A GONE child contributes nothing, but when it is the last child it must still
                // close the open row, or that row's width and height would be lost from the
                // totals.
                if (lastChild) {
                    w = Math.max(w, lW);
                    h += lH;
                }
            }else {

                // This standard margin-aware measurement runs first; the explicit child.measure
                // call below replaces its result.
                measureChildWithMargins(child, widthMeasureSpec, lW, heightMeasureSpec, h);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childWidthMode = MeasureSpec.AT_MOST;
                int childHeightMode = MeasureSpec.AT_MOST;
                int childWidthSize = selfWidth;
                int childHeightSize = selfHeight;

                // Width spec: wrap_content under an unbounded parent is measured unbounded,
                // MATCH_PARENT gets the inner width minus horizontal margins exactly, a fixed size
                // is exact, and anything else stays AT_MOST the inner width.
                if (widthMode == MeasureSpec.UNSPECIFIED && lp.width < 0) {
                    childWidthMode = MeasureSpec.UNSPECIFIED;
                    childWidthSize = 0;
                } else if (lp.width == LayoutParams.MATCH_PARENT) {
                    childWidthMode = MeasureSpec.EXACTLY;
                    childWidthSize = selfWidth - lp.leftMargin - lp.rightMargin;
                } else if (lp.width >= 0) {
                    childWidthMode = MeasureSpec.EXACTLY;
                    childWidthSize = lp.width;
                }

                // Determine how to measure the child
                if (lp.height >= 0) {
                    childHeightMode = MeasureSpec.EXACTLY;
                    childHeightSize = lp.height;
                } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                    childHeightMode = MeasureSpec.UNSPECIFIED;
                    childHeightSize = 0;
                }

                // Measure the child
                child.measure(
                        MeasureSpec.makeMeasureSpec(childWidthSize, childWidthMode),
                        MeasureSpec.makeMeasureSpec(childHeightSize, childHeightMode)
                );

                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // Example: inner width 300 and a row already holding 120 + 100 = 220; a child
                // measuring 90 with margins gives 310 > 300, so the row closes (w = max(w, 220), h
                // += lH) and the child opens a new row with lW = 90. A child wider than the inner
                // width always gets a row of its own.
                if(lW + childWidth > selfWidth){
                    w = Math.max(w, lW);
                    h += lH;
                    lW = childWidth;
                    lH = childHeight;
                }
                else{
                    lW += childWidth;
                    lH = Math.max(lH, childHeight);
                }

                // The open row is folded into w and h only here, once the last child has been
                // handled.
                if (lastChild) {
                    w = Math.max(w, lW);
                    h += lH;
                }
            }
        }


        // Horizontal padding is added only now because selfWidth and the row widths exclude it,
        // while h already started with the vertical padding.
        w += getPaddingLeft() + getPaddingRight();


        // Under an EXACTLY spec the spec size is reported; otherwise the computed w and h are
        // used.
        setMeasuredDimension(
                widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : w,
                heightMode == MeasureSpec.EXACTLY ? selfHeight : h
        );

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The three lists are cleared first so rows from an earlier layout pass never carry over.
        lineViews.clear();
        lineHeights.clear();
        lineOffsets.clear();

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight();
        int top = getPaddingTop();
        int lW = 0, lH = 0;
        List<View> currentLine = new ArrayList<View>();
        // The fraction of a row's spare width placed before the row: 0 for left, 0.5 for centre, 1
        // for right. START and END reduce to LEFT and RIGHT under HORIZONTAL_GRAVITY_MASK, so they
        // act as left and right in any layout direction. Example: inner width 300 and a centred
        // row of width 200 give an offset of (300 - 200) * 0.5 = 50, plus the left padding.
        float horizontalOffset = 0.f;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                horizontalOffset = 0.5f;
                break;
            case Gravity.RIGHT:
                horizontalOffset = 1.0f;
                break;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            } else {
                FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) child.getLayoutParams();

                int childWidth = child.getMeasuredWidth() + lp.leftMargin  + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.topMargin  + lp.bottomMargin;

                // This is the same wrap rule as onMeasure, so rows match the measured size. The
                // current row is stored before the child is added to a fresh row; if the very
                // first child is already too wide, an empty row of height 0 is recorded ahead of
                // it.
                if (lW + childWidth > width) {
                    lineHeights.add(lH);
                    lineViews.add(currentLine);
                    lineOffsets.add((int) ((width - lW) * horizontalOffset) + getPaddingLeft());
                    top += lH;
                    lH = 0;
                    lW = 0;
                    currentLine = new ArrayList<View>();
                }

                lW += childWidth;
                lH = Math.max(lH, childHeight);

                currentLine.add(child);
            }
        }

        // Add the last line
        lineHeights.add(lH);
        // This always runs, so even with no visible children there is one empty row of height 0.
        lineViews.add(currentLine);
        lineOffsets.add( (int)(horizontalOffset * (width - lW)) + getPaddingLeft());

        // top now equals the top padding plus the sum of row heights, which is the bottom edge of
        // the content.
        top += lH;

        // Vertical shift applied to the whole block of rows. Example: view height 500 and content
        // ending at 300 give 100 when centred and 200 at the bottom; the shift is negative when
        // the rows are taller than the view.
        int verticalOffset = 0;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                verticalOffset = (height - top) / 2;
                break;
            case Gravity.BOTTOM:
                verticalOffset = height - top;
                break;
        }


        int lineCount = lineViews.size();
        // The second pass places children row by row, starting again from the top padding.
        top = getPaddingTop();
        for (int i = 0; i < lineCount; i++) {
            lH = lineHeights.get(i);
            currentLine = lineViews.get(i);
            int left = lineOffsets.get(i);

            for (View child : currentLine) {
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                FlowLayout.LayoutParams lp =
                        (FlowLayout.LayoutParams) child.getLayoutParams();

                // A MATCH_PARENT height is measured again, exactly to the row height minus
                // vertical margins, so the child stretches to its tallest sibling. Width follows
                // onMeasure's rules except the unbounded case.
                if (lp.height == FlowLayout.LayoutParams.MATCH_PARENT) {
                    int childWidthMode = MeasureSpec.AT_MOST;
                    int childWidthSize = width;

                    // Determine how to measure the child
                    if (lp.width == FlowLayout.LayoutParams.MATCH_PARENT) {
                        childWidthMode = MeasureSpec.EXACTLY;
                        childWidthSize = width - lp.leftMargin - lp.rightMargin;
                    } else if (lp.width >= 0) {
                        childWidthMode = MeasureSpec.EXACTLY;
                        childWidthSize = lp.width;
                    }

                    child.measure(
                            MeasureSpec.makeMeasureSpec(childWidthSize, childWidthMode),
                            MeasureSpec.makeMeasureSpec(lH - lp.topMargin  - lp.bottomMargin,
                                    MeasureSpec.EXACTLY)
                    );
                }

                int measuredWidth = child.getMeasuredWidth();
                int measuredHeight = child.getMeasuredHeight();
                int childVerticalOffset = 0;

                // Only a layout_gravity equal to CENTER_VERTICAL, CENTER or BOTTOM moves the
                // child; combined values such as BOTTOM|RIGHT match no case and leave it at the
                // top. Example: row height 60 and a child of 40 with no margins give a shift of 10
                // when centred and 20 at the bottom.
                if(Gravity.isVertical(lp.gravity)){
                    switch(lp.gravity){
                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                        {
                            childVerticalOffset = (lH - measuredHeight  - lp.topMargin  - lp.bottomMargin) / 2;
                            break;
                        }
                        case Gravity.BOTTOM:
                        {
                            childVerticalOffset = lH - measuredHeight  - lp.topMargin  - lp.bottomMargin;
                            break;
                        }
                    }
                }



                // Margins inset the child inside its slot, and both the per-child shift and the
                // whole-block vertical shift are added to its top and bottom.
                child.layout(lp.leftMargin  + left, lp.topMargin  + top + childVerticalOffset + verticalOffset,
                        left + measuredWidth + lp.leftMargin ,
                        top + measuredHeight + lp.topMargin  + childVerticalOffset + verticalOffset);
                // Advances by the child's full slot width, margins included, which matches the
                // width summed for the row in the first pass.
                left += measuredWidth + lp.leftMargin  + lp.rightMargin ;
            }

            top += lH;
        }
    }


    /**
     * Sets the gravity used to align the lines of children within this layout.
     * A missing horizontal part defaults to start (left before API Level 14),
     * a missing vertical part defaults to top.
     *
     * @param gravity the gravity to apply
     */
    @TargetApi(14)
    public void setGravity(int gravity){
        // An equal value returns early and skips requestLayout. Otherwise missing horizontal bits
        // become START (LEFT below API 14) and a missing vertical part becomes TOP before the
        // value is stored.
        if(this.gravity != gravity){
            int flags = Gravity.START | Gravity.LEFT  | Gravity.END | Gravity.RIGHT;
            if((gravity & flags) == 0){
                gravity |= supportsRtlGravity() ? Gravity.START : Gravity.LEFT;
            }

            int vGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if(vGravity == 0){
                gravity |= Gravity.TOP;
            }
            this.gravity = gravity;
            // Triggers a new measure and layout pass, in which onLayout reads the updated gravity.
            requestLayout();
        }
    }

    /**
     * Returns the current gravity of this layout.
     */
    public int getGravity(){

        return this.gravity;
    }

    /**
     * Determines if the Android OS supports relative (start/end) gravity.
     *
     * @return <code>true</code> if the OS is API Level 14 or higher, <code>false</code> if not.
     */
    private static boolean supportsRtlGravity() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
