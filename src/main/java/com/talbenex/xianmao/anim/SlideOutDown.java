/*
 * Moves the target down from 0 by translationDistance, which must be set before animate(). Its
 * default of 0 gives no movement.
 */
package com.talbenex.xianmao.anim;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 下拉
 */
public class SlideOutDown extends BaseViewAnimator {
	private float translationDistance;

	public void setTranslationDistance(float translationDistance) {
		this.translationDistance = translationDistance;
	}
	@Override
	protected void animateView(View view) {

		getAnimatorSet().play(
			ObjectAnimator.ofFloat(view, "translationY", 0, translationDistance));
	}
}
