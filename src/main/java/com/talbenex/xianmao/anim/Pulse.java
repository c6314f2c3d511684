/*
 * Scales both axes together from 1 up to 1.1 and back to 1, so the view swells 10% around its
 * centre and returns.
 */
package com.talbenex.xianmao.anim;

import android.animation.ObjectAnimator;
import android.view.View;

public class Pulse extends BaseViewAnimator {

	@Override
	public void animateView(View target) {
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(target, "scaleY", 1, 1.1f, 1),
			ObjectAnimator.ofFloat(target, "scaleX", 1, 1.1f, 1)
		);
	}
}
