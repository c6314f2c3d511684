/*
 * Shrinks the target from full size to zero on both axes at once, toward the centre pivot set by
 * resetView.
 */
package com.talbenex.xianmao.anim;

import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleOut extends BaseViewAnimator {
	@Override
	protected void animateView(View view) {
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(view, "scaleY", 1, 0),
			ObjectAnimator.ofFloat(view, "scaleX", 1, 0)
		);
	}
}
