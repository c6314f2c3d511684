/*
 * Grows the target from zero to full size on both axes at once, around the centre pivot set by
 * resetView.
 */
package com.talbenex.xianmao.anim;

import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleIn extends BaseViewAnimator {
	@Override
	protected void animateView(View view) {
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(view, "scaleY", 0, 1),
			ObjectAnimator.ofFloat(view, "scaleX", 0, 1));
	}
}
