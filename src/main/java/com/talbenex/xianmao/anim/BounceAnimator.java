package com.talbenex.xianmao.anim;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Pops the view up to 130% and lets it bounce back through 90% to its own size.
 */
public class BounceAnimator extends BaseViewAnimator {

	/** Call before start(). */
	public BounceAnimator setTarget(View target) {
		animate(target);
		return this;
	}

	@Override
	protected void animateView(View target) {
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(target, "scaleX", 1, 1.3f, 0.9f, 1.05f, 1),
			ObjectAnimator.ofFloat(target, "scaleY", 1, 1.3f, 0.9f, 1.05f, 1)
		);
	}
}
