/*
 * Fades the target in while it slides up from the parent's bottom edge. For example, parent height
 * 800 and top 200 give a start offset of 600 px. The parent must be a ViewGroup.
 */
package com.talbenex.xianmao.anim;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

public class SlideInFromBottom extends BaseViewAnimator {
	@Override
	protected void animateView(View view) {
		float distance = ((ViewGroup) view.getParent()).getHeight() - view.getTop();
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(view, "alpha", 0, 1),
			ObjectAnimator.ofFloat(view, "translationY", distance, 0)
		);
	}
}
