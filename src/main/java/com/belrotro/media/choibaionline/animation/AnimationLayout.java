/*
 * A LinearLayout placed in a RelativeLayout parent that plays a queue of BaseAnimation steps on
 * itself, one after another. Steps are queued with addAnimation and runMyAnimation starts the
 * first. Each step's animationComplete callback starts the next one after that step's
 * delayAfterDuration. After the last step the layout removes itself from its parent unless
 * deleteAfterComplete is false.
 */
package com.belrotro.media.choibaionline.animation;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class AnimationLayout extends LinearLayout implements IAnimationListener{

	private boolean onAnimation = false;
	public boolean deleteAfterComplete = true;
	private List<BaseAnimation> lstAnimation = new ArrayList<BaseAnimation>();
	
	public AnimationLayout(Context context) {
		super(context);
	}
	
	public AnimationLayout(Context context, int width, int height) {
		super(context);
		
		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(width, height);
		setLayoutParams(par);
	}
	
	public void setSize(int width, int height) {
		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(width, height);
		setLayoutParams(par);
	}
	
	/**
	 * Casts to RelativeLayout params, so setSize or the sized constructor must have run first; the
	 * margins set the top-left corner.
	 */
	public void setPosition(int x, int y) {
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) getLayoutParams();
		par.leftMargin = x;
		par.topMargin = y;
		setLayoutParams(par);
	}
	
	@Override
	public void animationComplete(BaseAnimation animation) {
		final int delay = animation.delayAfterDuration;
		
		// The queue is empty when the finished step was the last one, because each step is removed
		// before it runs.
		if (lstAnimation.size() == 0) {
			onAnimation = false;
			
			if (deleteAfterComplete) {
				final ViewParent vp = getParent();
				if (vp instanceof ViewGroup) {
					postDelayed(new Runnable() {
						@Override
						public void run() {
							((ViewGroup) vp).removeView(AnimationLayout.this);
						}
					}, delay);
				}
			}
		} else {
			// Posting runs initAnimation and performAnimation together after the finished step's
			// delay, outside the previous animation's end callback.
			final BaseAnimation ani = lstAnimation.remove(0);
			postDelayed(new Runnable() {
				@Override
				public void run() {
					ani.initAnimation(AnimationLayout.this);
					ani.performAnimation(AnimationLayout.this);
				}
			}, delay);
		}
	}

	public void addAnimation(BaseAnimation ani) {
		// Steps added while the queue is playing are dropped.
		if (!onAnimation) {
			lstAnimation.add(ani);
		}
	}

	public void runMyAnimation() {
		onAnimation = true;
		
		// Needs at least one queued step; remove(0) on an empty list throws.
		BaseAnimation ani = lstAnimation.remove(0);
		ani.initAnimation(this);
		ani.performAnimation(this);
	}
}
