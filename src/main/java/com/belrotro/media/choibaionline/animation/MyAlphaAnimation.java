/*
 * One queued step that fades a view between two alpha values with Android's AlphaAnimation and
 * tells its listener when the fade ends.
 */
package com.belrotro.media.choibaionline.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class MyAlphaAnimation extends BaseAnimation {

	public float alphaFrom;
	public float alphaTo;

	/**
	 * AnimationUtil passes the same view as listener and as target, so the view learns when its
	 * own step is done.
	 */
	public MyAlphaAnimation(IAnimationListener listener, float alphaFrom, float alphaTo,
			int duration, int delayStart, int delayAfter) {
		this.animationListener = listener;
		this.alphaFrom = alphaFrom;
		this.alphaTo = alphaTo;
		this.duration = duration;
		this.delayAfterDuration = delayAfter;
		this.delayStartDuration = delayStart;
	}

	/**
	 * Nothing to set up; the fade works from the view's current position.
	 */
	@Override
	public void initAnimation(View view) {

	}

	@Override
	public void performAnimation(final View view) {
		Animation alphaAnimation = new AlphaAnimation(alphaFrom, alphaTo);

		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Reporting completion lets the host view start its next queued step or remove
				// itself.
				if (animationListener != null) {
					animationListener.animationComplete(MyAlphaAnimation.this);
				}
			}
		});
		// Fill-after keeps the final alpha, so a fade-out leaves the view invisible until it is
		// removed.
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setStartOffset(delayStartDuration);
		alphaAnimation.setDuration(duration);

		view.startAnimation(alphaAnimation);
	}
}
