/*
 * Draws the image as a circle, with an optional border read from the CircleImageView styleable
 * attributes civ_border_width and civ_border_color. Every constructor first lets MagicImageView
 * build its hierarchy and then calls initBorder. initBorder sets circular rounding on that
 * hierarchy, adding the border only when its width is positive.
 */
package com.belnevio.freeza.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.belnevio.freeza.R;
import com.belnevio.freeza.image.MagicImageView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

public class RoundedCornersImage extends MagicImageView {

    /**
     * Defaults apply whenever attrs is null, such as in the code-only constructors.
     */
    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = DEFAULT_BORDER_WIDTH;

    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_BORDER_COLOR = Color.WHITE;

    public RoundedCornersImage(Context context) {
        super(context);
        initBorder(context, null, 0);
    }

    public RoundedCornersImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBorder(context, attrs, 0);
    }

    public RoundedCornersImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBorder(context, attrs, defStyleAttr);
    }

    public RoundedCornersImage(Context context,
                             AttributeSet attrs,
                             int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBorder(context, attrs, defStyleAttr);
    }

    public RoundedCornersImage(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        initBorder(context, null, 0);
    }

    private void initBorder(Context context, AttributeSet attrs, int defStyle) {
        //Attributes
        if (attrs != null) {
            // Resolves the attributes against defStyle as the default style attribute, with no
            // default style resource.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.CircleImageView, defStyle, 0);
            borderWidth = a.getDimensionPixelSize(
                    R.styleable.CircleImageView_civ_border_width, DEFAULT_BORDER_WIDTH);
            borderColor = a.getColor(R.styleable.CircleImageView_civ_border_color,
                    DEFAULT_BORDER_COLOR);
            a.recycle();
        }
        GenericDraweeHierarchy hierarchy = getHierarchy();
        RoundingParams params = RoundingParams.asCircle();
        // A width of 0 means no border, and the color is then ignored.
        if (borderWidth > 0) {
            params.setBorder(borderColor, borderWidth);
        }
        // This has to run after the superclass constructor, because MagicImageView replaces the
        // hierarchy during its own initialisation and would discard rounding set any earlier.
        hierarchy.setRoundingParams(params);
    }
}
