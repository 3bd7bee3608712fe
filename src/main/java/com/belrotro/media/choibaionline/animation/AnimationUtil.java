/*
 * Static helpers that build a view and centre it on a point, clamping it into the parent where
 * asked. They queue timed steps (scale, fade, move) on it, attach it to the parent and start it.
 * The view then removes itself after its last step.
 */
package com.belrotro.media.choibaionline.animation;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.ViewGroup;

import com.belrotro.media.choibaionline.MyApplication;
import com.belrotro.media.choibaionline.views.EffectView;
import com.belrotro.media.choibaionline.views.KoinEffectView;

import java.util.Hashtable;

public class AnimationUtil {

	public static void addStatusAnimation(ViewGroup parent, Point pCenter, int w, int h, int resId) {
		// With hehe set to true, the call goes to addStatusAnimation2.
		boolean hehe = true;
		
		if (hehe) {
			addStatusAnimation2(parent, pCenter, w, h, resId);
		} else {
			AnimationView effect = new AnimationView(parent.getContext(), w, h);
			effect.setBackgroundResource(resId);
			effect.setPosition(pCenter.x - w/2, pCenter.y - h/2);
			
			BaseAnimation fadeIn = new MyAlphaAnimation(effect, 0, 1, 1000, 0, 2000);
			effect.addAnimation(fadeIn);  
			
			BaseAnimation fadeOut = new MyAlphaAnimation(effect, 1, 0, 1000, 0, 0);
			effect.addAnimation(fadeOut);
			
			
			
			parent.addView(effect);
			effect.runMyAnimation();
		}
	}
	public static void addStatusAnimation2(ViewGroup parent, Point pCenter, int w, int h, int resId) {
		addStatusAnimation2(parent, pCenter, w, h, resId, 0);
	}
	
	/**
	 * Centres a w by h view on pCenter, shifted down by yOffset; centre (200,300), 100 by 50,
	 * offset 0 gives top-left (150,275). It shrinks from double to normal size in 500 ms, holds 2
	 * s, fades out over 1 s, then removes itself.
	 */
	public static void addStatusAnimation2(ViewGroup parent, Point pCenter, int w, int h, int resId, int yOffset) {
		AnimationView effect = new AnimationView(parent.getContext(), w, h);
		effect.setBackgroundResource(resId);
		effect.setPosition(pCenter.x - w/2, pCenter.y - h/2 + yOffset);
		
		BaseAnimation scale = new MyScaleAnimation(effect, (float) 2, (float) 1, 500, 0, 2000);
		effect.addAnimation(scale);
		
		BaseAnimation fadeOut = new MyAlphaAnimation(effect, 1, 0, 1000, 0, 0);
		effect.addAnimation(fadeOut);
		
		
		
		parent.addView(effect);
		effect.runMyAnimation();
	}
	
	public static void addWinAnimation(ViewGroup parent, Point pCenter, int w, int h, int resId) {
		EffectView effect = new EffectView(parent.getContext(), parent, w, h);
		effect.setBackgroundResource(resId);
		effect.setPosition(pCenter.x - w/2, pCenter.y - h/2);
		effect.flyIn(1000, true);
		
		parent.addView(effect);
	}
	
	/**
	 * Centres a KoinView showing koin on pCenter and clamps only horizontally. It fades in over 1
	 * s, holds 2 s and fades out over 1 s.
	 */
	public static void showUpKoin(ViewGroup parent, long koin, Point pCenter) {
		KoinView koinView = new KoinView(parent.getContext());
		koinView.setKoin(koin);
		
		int wKoin = koinView.wBoard;
		int hKoin = koinView.hBoard;
		
		Point pFrom = new Point(pCenter.x - wKoin/2, pCenter.y-hKoin/2);
		
		// Right clamp first, then left, so a board wider than the parent ends at x 0. With parent
		// width 400, board width 122 and centre x 380: 319 plus 122 exceeds 400, so x becomes 278.
		if (pFrom.x + wKoin > parent.getWidth()) {
			pFrom.x = parent.getWidth() - wKoin;
		}
		if (pFrom.x < 0) {
			pFrom.x = 0;
		}
		koinView.setPosition(pFrom.x, pFrom.y);
		
		BaseAnimation fadeIn = new MyAlphaAnimation(koinView, 0, 1, 1000, 0, 2000);
		koinView.addAnimation(fadeIn);
		
		BaseAnimation fadeOut = new MyAlphaAnimation(koinView, 1, 0, 1000, 0, 0);
		koinView.addAnimation(fadeOut);
		
		parent.addView(koinView);
		koinView.runMyAnimation();
	}
	
	public static void showUpKoin2(ViewGroup parent, long koin, Point pCenterFrom, Point pCenterTo) {
		// A zero amount shows nothing.
		if (koin == 0) {
			return ;
		}
		// Non-negative amounts draw with htbCharMap and negative ones with htbCharMap2.
		Hashtable<Integer, Bitmap> hashtable = (koin >= 0 ? 
				MyApplication.getInstance().htbCharMap : 
				MyApplication.getInstance().htbCharMap2);
		
		KoinEffectView koinView = new KoinEffectView(parent.getContext(), koin, hashtable);

		
		
		int wKoin = koinView.wKoinEffect;
		int hKoin = koinView.hKoinEffect;
		
		// Only x is centred; the given y of both points is used directly as the top edge.
		Point pFrom = new Point(pCenterFrom.x - wKoin/2, pCenterFrom.y);
		
		Point pTo = new Point(pCenterTo.x - wKoin/2, pCenterTo.y);
		
		
		if (pFrom.x + wKoin > parent.getWidth()) {
			pFrom.x = parent.getWidth() - wKoin;
		}
		if (pFrom.x < 0) {
			pFrom.x = 0;
		}
		
		if (pTo.x + wKoin > parent.getWidth()) {
			pTo.x = parent.getWidth() - wKoin;
		}
		if (pTo.x < 0) {
			pTo.x = 0;
		}
		// Only the start point is clamped vertically, against the parent's bottom edge.
		if (pFrom.y + hKoin > parent.getHeight()) {
			pFrom.y = parent.getHeight() - hKoin;
		}
		koinView.setPosition(pFrom.x, pFrom.y);
		
		// Moves from pFrom to pTo over 1 s after a 300 ms start offset, waits 1.5 s, then runs the
		// 1 s fade-out, after which the view removes itself.
		BaseAnimation moveUp = new MyTranlateAnimation(koinView, pFrom.x, pFrom.y, pTo.x, pTo.y, 1000, 300, 1500);
		koinView.addAnimation(moveUp);
		

		
		BaseAnimation fadeOut = new MyAlphaAnimation(koinView, 1, 0, 1000, 0, 0);
		koinView.addAnimation(fadeOut);
		
		
		parent.addView(koinView);
		koinView.runMyAnimation();
	}

	@Deprecated
	public static void koinFly(ViewGroup parent, long koin, Point pFrom, Point pTo) {
		KoinView koinView = new KoinView(parent.getContext());
		koinView.setKoin(koin);
		
		int wKoin = koinView.wBoard;
		int hKoin = koinView.hBoard;
		
		pFrom.x -= wKoin/2;
		pFrom.y -= hKoin/2;
		
		pTo.x -= wKoin/2;
		pTo.y -= hKoin/2;
		
		if (pFrom.x + wKoin > parent.getWidth()) {
			pFrom.x = parent.getWidth() - wKoin;
		}
		if (pFrom.x < 0) {
			pFrom.x = 0;
		}
		
		if (pTo.x + wKoin > parent.getWidth()) {
			pTo.x = parent.getWidth() - wKoin;
		}
		if (pTo.x < 0) {
			pTo.x = 0;
		}
		
		{
			MyTranlateAnimation tranlateAnimation = new MyTranlateAnimation(koinView, pFrom.x, pFrom.y, pTo.x, pTo
					.y, 500, 200, 2000);
			koinView.addAnimation(tranlateAnimation);
		}
		{
			BaseAnimation ani = new MyAlphaAnimation(koinView, 1, 0, 500, 0, 0);
			koinView.addAnimation(ani);
		}
		
		parent.addView(koinView);
		koinView.runMyAnimation();
	}
}
