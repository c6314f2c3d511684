/*
 * Owns one AnimatorSet per instance, and each subclass fills it in animateView. animate(target)
 * first resets the view's transform and then adds the subclass's animators; start() applies the
 * stored duration and plays the set. Setters return this, so a call can read as new
 * FadeIn().setDuration(300).animate(v).start(). The duration is kept in a field and only reaches
 * the set when it plays, while the start delay, interpolator and listeners go straight onto the
 * set.
 */
package com.talbenex.xianmao.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * 基类
 */
public abstract class BaseViewAnimator {

	public static final long DEFAULT_DURATION = 250;

	/**
	 * Copied into the set only in playAnimatorSet, so changing it after start() has no effect on a
	 * running animation.
	 */
	private long duration = DEFAULT_DURATION;
	private AnimatorSet animatorSet;

	public BaseViewAnimator() {
		animatorSet = new AnimatorSet();
	}

	public BaseViewAnimator animate(View target) {
		// The reset comes before the subclass adds animators, so each animation starts from a
		// neutral state.
		resetView(target);
		animateView(target);
		return this;
	}

	public void start() {
		playAnimatorSet();
	}

	/**
	 * Clears every transform the subclasses animate, then puts the pivot at the view's centre. For
	 * example, a view measured at 200×80 gets pivot (100, 40). An unmeasured view gets pivot (0,
	 * 0).
	 */
	public static void resetView(View target) {
		target.setAlpha(1);
		target.setScaleX(1);
		target.setScaleY(1);
		target.setTranslationX(0);
		target.setTranslationY(0);
		target.setRotation(0);
		target.setRotationY(0);
		target.setRotationX(0);
		target.setPivotX(target.getMeasuredWidth() / 2.0f);
		target.setPivotY(target.getMeasuredHeight() / 2.0f);
	}

	public void playAnimatorSet() {
		// Applies the stored duration, 250 ms unless changed, to every child animator in the set.
		animatorSet.setDuration(duration);
		animatorSet.start();
	}

	/** start 之前应该调用*/
	public BaseViewAnimator setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	/** start 之前应该调用*/
	public BaseViewAnimator setStartDelay(long delay) {
		// Written straight onto the set, unlike the duration.
		getAnimatorSet().setStartDelay(delay);
		return this;
	}

	public long getStartDelay() {
		return	animatorSet.getStartDelay();
	}
	/** start 之后或之前应该调用*/
	public BaseViewAnimator addListener(Animator.AnimatorListener l) {
		animatorSet.addListener(l);
		return this;
	}

	public void cancel() {
		animatorSet.cancel();
	}

	public void end() {
		animatorSet.end();
	}

	public boolean isRunning() {
		return animatorSet.isRunning();
	}

	public boolean isStarted() {
		return animatorSet.isStarted();
	}

	public void removeListener(Animator.AnimatorListener l) {
		animatorSet.removeListener(l);
	}

	public void removeAllListeners() {
		animatorSet.removeAllListeners();
	}

	/** start 之前应该调用*/
	public BaseViewAnimator setInterpolator(Interpolator interpolator) {
		animatorSet.setInterpolator(interpolator);
		return this;
	}

	public long getDuration() {
		return duration;
	}


	/**
	 * Add new animations to this set.
	 * This method need implements in subclasses.
	 */
	protected abstract void animateView(View target);

	public AnimatorSet getAnimatorSet() {
		return animatorSet;
	}


}
