/*
 * The keyframes are evenly spaced, so alpha reaches 0 halfway through while the scale is still
 * 0.3. The view then shrinks to nothing while already invisible.
 */
package com.talbenex.xianmao.anim;

import android.animation.ObjectAnimator;
import android.view.View;

public class ZoomOutFade extends BaseViewAnimator {
	
	@Override
	public void animateView(View target) {
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(target, "alpha", 1,0,0),
			ObjectAnimator.ofFloat(target, "scaleX", 1,0.3f,0),
			ObjectAnimator.ofFloat(target, "scaleY", 1,0.3f,0)
		);
	}
}
