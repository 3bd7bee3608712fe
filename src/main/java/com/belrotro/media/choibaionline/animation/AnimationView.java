/*
 * A plain View placed in a RelativeLayout parent that plays a queue of BaseAnimation steps on
 * itself, one after another. addAnimation queues, runMyAnimation starts the first step, and each
 * completion starts the next after delayAfterDuration. Once the queue is empty the view detaches
 * itself by default.
 */
package com.belrotro.media.choibaionline.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class AnimationView extends View implements IAnimationListener{

	private boolean onAnimation = false;
	public boolean deleteAfterComplete = true;
	private List<BaseAnimation> lstAnimation = new ArrayList<BaseAnimation>();
	
	public AnimationView(Context context, int width, int height) {
		super(context);
		
		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(width, height);
		setLayoutParams(par);
	}
	
	public void setPosition(int x, int y) {
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) getLayoutParams();
		par.leftMargin = x;
		par.topMargin = y;
		setLayoutParams(par);
	}
	
	@Override
	public void animationComplete(BaseAnimation animation) {
		// The finished step's trailing delay postpones both the next step and the final removal.
		final int delay = animation.delayAfterDuration;
		
		if (lstAnimation.size() == 0) {
			onAnimation = false;
			
			if (deleteAfterComplete) {
				final ViewParent vp = getParent();
				// Removal happens only when the parent is a ViewGroup; otherwise the view just
				// stops.
				if (vp instanceof ViewGroup) {
					postDelayed(new Runnable() {
						@Override
						public void run() {
							((ViewGroup) vp).removeView(AnimationView.this);
						}
					}, delay);
				}
			}
		} else {
			final BaseAnimation ani = lstAnimation.remove(0);
			postDelayed(new Runnable() {
				@Override
				public void run() {
					ani.initAnimation(AnimationView.this);
					ani.performAnimation(AnimationView.this);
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
