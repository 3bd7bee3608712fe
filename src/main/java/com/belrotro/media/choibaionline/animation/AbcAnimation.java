/*
 * Turns a view's background from black toward brighter red, using an empty Animation that repeats
 * forever every 200 ms and listens to itself. Each repeat adds 30 to the red channel, and each
 * start resets it.
 */
package com.belrotro.media.choibaionline.animation;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

public class AbcAnimation extends Animation implements Animation.AnimationListener {

	private View view;
	private int currentRedColor ;
	private static int STEP_SIZE = 30;
	private static int ANIMATION_DURATION = 200;
	
	public AbcAnimation(View view) {
		this.view=view;
		setDuration(ANIMATION_DURATION);
		setRepeatCount(Animation.INFINITE);
		setFillAfter(true);
		setInterpolator(new AccelerateInterpolator());
		setAnimationListener(this);
	}
	

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Because the increment comes first, the first repeat shows red 30, the second 60, the
		// third 90.
		view.setBackgroundColor(Color.rgb(currentRedColor+=STEP_SIZE, 0, 0));

	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setBackgroundColor(Color.BLACK);
		// Resetting here restarts the ramp from zero whenever the animation is started again.
		currentRedColor=0;

	}

}
