/*
 * One queued step that scales a view evenly on both axes from scaleFrom to scaleTo with Android's
 * ScaleAnimation, then tells its listener.
 */
package com.belrotro.media.choibaionline.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class MyScaleAnimation extends BaseAnimation {

	public float scaleFrom;
	public float scaleTo;

	public MyScaleAnimation(IAnimationListener listener, float scaleFrom, float scaleTo,
			int duration, int delayStart, int delayAfter) {
		this.animationListener = listener;
		this.scaleFrom = scaleFrom;
		this.scaleTo = scaleTo;
		this.duration = duration;
		this.delayAfterDuration = delayAfter;
		this.delayStartDuration = delayStart;
	}

	@Override
	public void initAnimation(View view) {

	}

	/**
	 * Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5f means half the view's own width and
	 * height; scaleFrom 2 to scaleTo 1 shrinks from twice the size to normal.
	 */
	@Override
	public void performAnimation(final View view) {
		// scale around the view's center
		ScaleAnimation aScale = new ScaleAnimation(scaleFrom, scaleTo,
				scaleFrom, scaleTo, 1, 0.5f, 1, 0.5f);
		aScale.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Completion is what advances the host's queue to the next step.
				if (animationListener != null) {
					animationListener.animationComplete(MyScaleAnimation.this);
				}
			}
		});
		// Fill-after keeps the end scale on screen while the host waits out delayAfterDuration.
		aScale.setFillAfter(true);
		aScale.setStartOffset(delayStartDuration);
		aScale.setDuration(duration);

		view.startAnimation(aScale);
	}
}
