/*
 * Fades the target out, from fully opaque to fully transparent.
 */
package com.talbenex.xianmao.anim;

import android.animation.ObjectAnimator;
import android.view.View;

public class FadeOut extends BaseViewAnimator {
	@Override
	protected void animateView(View view) {
		getAnimatorSet().play(ObjectAnimator.ofFloat(view, "alpha", 1, 0));
	}
}
