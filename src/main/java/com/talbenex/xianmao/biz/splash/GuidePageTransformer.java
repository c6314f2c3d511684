/*
 * A ViewPager page transformer that keeps a themed context for building animations. It has two
 * helpers: one shifts a page horizontally by its width times its pager position and a scale
 * factor, the other starts an 800 ms decelerating full turn of a Rotate3dAnimation about the
 * view's center.
 */
package com.talbenex.xianmao.biz.splash;

import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.talbenex.xianmao.anim.Rotate3dAnimation;

/**
 * 切换动画
 */
public class GuidePageTransformer implements ViewPager.PageTransformer {

    /**
     * Milliseconds for the full rotation in rotateIn.
     */
    private static final int ROTATE_DURATION = 800;
    private ContextThemeWrapper context;

    public GuidePageTransformer(ContextThemeWrapper context) {
        this.context = context;
    }

    @Override
    public void transformPage(View view, float position) {
    }


    private void applySlide(final float position, View view, float scale) {
        // Translation is the negated width times position times scale, e.g. width 1080, position
        // 0.5 and scale 1 give translationX -540.
        view.setTranslationX(-(view.getWidth() * position * scale));
    }

    private void rotateIn(final View view) {
        // Pivot at the view's center; before layout, width and height are 0, so the pivot would be
        // the top-left corner.
        final float centerX = view.getWidth() / 2.0f;
        final float centerY = view.getHeight() / 2.0f;
        // Turns from 0 to 360 degrees, so the view ends at the same angle it started.
        Rotate3dAnimation rotation = new Rotate3dAnimation(context, 0, 360, centerX, centerY, 1.0f, true);
        rotation.setDuration(ROTATE_DURATION);
        rotation.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(rotation);
    }
}
