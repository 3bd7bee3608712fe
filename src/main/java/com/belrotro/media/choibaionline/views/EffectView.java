/*
 * A blank view, sized by the caller, that plays a one-shot animation and then removes itself from
 * the parent it was given. flyIn spins and shrinks the view into place. It then either removes the
 * view after a second or hands off to shake, which wobbles it and also removes it a second after
 * ending. removeView is called on the constructor's parent, so the view must be added to that same
 * parent. Position is set through RelativeLayout margins.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.belrotro.media.choibaionline.util.KLog;

public class EffectView extends View {

	public int objectId;

	private ViewGroup parent;

	/**
	 * The layout params are created here as RelativeLayout params, which setPosition relies on
	 * when it casts them back.
	 */
	public EffectView(Context context, ViewGroup parent, int width, int height) {
		super(context);

		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(width,
				height);
		this.setLayoutParams(par);

		this.parent = parent;
	}

	public void setPosition(float x, float y) {
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) this
				.getLayoutParams();
		par.leftMargin = (int) x;
		par.topMargin = (int) y;
		this.setLayoutParams(par);
	}

	public void shake(int shakeTime) {
		// Moves from offset (0,0) to (4,4) pixels. With the cycle interpolator below, this becomes
		// a back-and-forth wobble rather than a single slide.
		TranslateAnimation aTranslate = new TranslateAnimation(0, 4, 0, 4);
		aTranslate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				EffectView.this.clearAnimation();

				EffectView.this.postDelayed(new Runnable() {
					@Override
					public void run() {
						EffectView.this.parent.removeView(EffectView.this);
					}
				}, 1000);

			}
		});
		aTranslate.setDuration(shakeTime);
		// Ten full cycles over shakeTime, so the 800 ms shake started by flyIn gives one cycle
		// every 80 ms.
		CycleInterpolator cycle = new CycleInterpolator(10);

		aTranslate.setInterpolator(cycle);

		this.startAnimation(aTranslate);
	}

	public void flyIn(int flyTime, final boolean shakeAfterCompeted) {

		AnimationSet aniSet = new AnimationSet(true);
		Animation aScale = new ScaleAnimation(4, 1, 4, 1,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		aScale.setDuration(flyTime);

		aScale.initialize(this.getWidth(), this.getHeight(),
				parent.getWidth(), parent.getHeight());

		aScale.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				EffectView.this.clearAnimation();
				KLog.log("------ Animation done");
				if (!shakeAfterCompeted) {
					EffectView.this.postDelayed(new Runnable() {
						@Override
						public void run() {
							EffectView.this.parent
									.removeView(EffectView.this);
						}
					}, 1000);
				} else {
					EffectView.this.shake(800);
				}
			}
		});

		// 1800 degrees is five full turns, run over the same flyTime as the shrink from four times
		// normal size.
		Animation aRotate = new RotateAnimation(0, 1800,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		aRotate.setDuration(flyTime);

		aniSet.addAnimation(aScale);
		aniSet.addAnimation(aRotate);

		this.startAnimation(aniSet);
	}
}
