package com.talbenex.xianmao.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Wraps its height to the page of the current item, instead of filling the parent.
 */
public class MeasureHeightViewPager extends ViewPager {

    public MeasureHeightViewPager(Context context) {
        super(context);
    }

    public MeasureHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The child is the page whose position is the current item. Children are not in item order
        // and only the pages within the offscreen limit are attached, so the current item is no
        // child index; ViewPager keeps a page's position only in its package-private layout param.
        // It is null when no page has it, and the height then falls to 0 unless the spec is EXACTLY.
        View child = null;
        try {
            Field position = LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < getChildCount(); i++) {
                LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                if (!lp.isDecor && position.getInt(lp) == getCurrentItem()) {
                    child = getChildAt(i);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (child != null) {
            // The child is measured again with the pager's own spec, so its measured height is
            // known.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }

        int height = resolveChildHeight(heightMeasureSpec, child);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /**
     * For example, AT_MOST 500 with a 700 child gives 500. UNSPECIFIED gives 700, and EXACTLY
     * always gives the spec size.
     */
    private int resolveChildHeight(int measureSpec, View child) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int height;
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                height = child == null ? 0 : child.getMeasuredHeight();
                if (mode == MeasureSpec.AT_MOST) {
                    height = Math.min(height, size);
                }
                break;
            case MeasureSpec.EXACTLY:
                height = size;
                break;
            default:
                height = 0;
        }

        return height;
    }
}
