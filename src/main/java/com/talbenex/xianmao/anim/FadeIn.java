/*
 * Fades the target in, from fully transparent to fully opaque.
 */
package com.talbenex.xianmao.anim;

import android.animation.ObjectAnimator;
import android.view.View;

public class FadeIn extends BaseViewAnimator {
	@Override
	protected void animateView(View view) {
		getAnimatorSet().play(ObjectAnimator.ofFloat(view, "alpha", 0, 1));
	}
}
