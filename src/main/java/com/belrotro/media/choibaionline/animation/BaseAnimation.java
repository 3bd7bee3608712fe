/*
 * Base for one queued animation step: millisecond timing fields, a listener to notify when done,
 * and initAnimation, which hosts call right before performAnimation.
 */
package com.belrotro.media.choibaionline.animation;

import android.view.View;

public abstract class BaseAnimation {

	protected IAnimationListener animationListener;

	public int delayStartDuration = 0;
	public int delayAfterDuration = 0;
	public int duration = 1000;

	public abstract void initAnimation(View view);

	public abstract void performAnimation(final View view);
}
