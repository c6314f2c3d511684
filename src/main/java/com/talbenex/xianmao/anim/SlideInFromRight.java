/*
 * Fades the target in while it slides in from the parent's right edge. For example, parent width
 * 1080 and left 80 give a start offset of 1000 px. The parent must be a ViewGroup.
 */
package com.talbenex.xianmao.anim;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

public class SlideInFromRight extends BaseViewAnimator {
	@Override
	protected void animateView(View view) {
		float distance = ((ViewGroup) view.getParent()).getWidth() - view.getLeft();
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(view, "alpha", 0, 1),
			ObjectAnimator.ofFloat(view, "translationX", distance, 0)
		);
	}
}
