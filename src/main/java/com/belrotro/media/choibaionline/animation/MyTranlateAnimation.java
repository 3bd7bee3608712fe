/*
 * One queued step that moves a view between two absolute positions in a RelativeLayout.
 * initAnimation sets the margins to the start point, and performAnimation slides the drawing by
 * the difference with TranslateAnimation. When it ends, the margins are set to the target so the
 * view stays there, then the listener is told.
 */
package com.belrotro.media.choibaionline.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class MyTranlateAnimation extends BaseAnimation {

	public int xFrom;
	public int yFrom;
	public int xTo;
	public int yTo;

	public MyTranlateAnimation(IAnimationListener listener, int xfrom, int yfrom, int xto, int yto,
			int duration, int delayStart, int delayAfter) {
		this.animationListener = listener;
		this.xFrom = xfrom;
		this.yFrom = yfrom;
		this.xTo = xto;
		this.yTo = yto;
		this.duration = duration;
		this.delayAfterDuration = delayAfter;
		this.delayStartDuration = delayStart;
	}

	@Override
	public void initAnimation(View view) {
		// Requires RelativeLayout params, which AnimationLayout and AnimationView set up.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		params.leftMargin = xFrom;
		params.topMargin = yFrom;
		view.setLayoutParams(params);

	}

	@Override
	public void performAnimation(final View view) {
		// Offsets are relative to the current layout position, which initAnimation made the start
		// point; moving from (50,400) to (50,100) animates by (0,-300).
		TranslateAnimation translateAnimation = new TranslateAnimation(0,
				xTo - xFrom, 0, yTo - yFrom);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// move the view to its final position once the animation ends
				view.clearAnimation();
				// The end position is applied through the layout margins rather than a kept
				// animation offset.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
						.getLayoutParams();
				params.leftMargin = xTo;
				params.topMargin = yTo;
				view.setLayoutParams(params);

				if (animationListener != null) {
					animationListener.animationComplete(MyTranlateAnimation.this);
				}
			}
		});

		// No fill-after is set here; after the end the view is drawn at its margins, which the end
		// callback has updated.
		translateAnimation.setStartOffset(delayStartDuration);
		translateAnimation.setDuration(duration);

		view.startAnimation(translateAnimation);		
	}
}
