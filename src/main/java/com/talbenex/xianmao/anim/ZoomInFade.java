/*
 * Scales the target from 45% to full size on both axes while it fades in, all over the same
 * duration.
 */
package com.talbenex.xianmao.anim;

import android.animation.ObjectAnimator;
import android.view.View;

public class ZoomInFade extends BaseViewAnimator {
	
	@Override
	public void animateView(View target) {
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(target, "scaleX", 0.45f, 1),
			ObjectAnimator.ofFloat(target, "scaleY", 0.45f, 1),
			ObjectAnimator.ofFloat(target, "alpha", 0, 1)
		);
	}
}
