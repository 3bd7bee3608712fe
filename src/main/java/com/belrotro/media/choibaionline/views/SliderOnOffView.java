/*
 * An on/off toggle: a knob image inside view_slider_layout, where left margin 0 means on and half
 * the view width means off. Dragging moves the knob's left edge to the finger, clamped to that
 * span; releasing between the ends flips the state and snaps the knob. Every ACTION_UP calls
 * mChange, so setIsOn must be given a listener before the first release. onSizeChanged records the
 * widths and places the knob from isOn.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.util.KLog;
import com.pelnodex.tcqpro.R;

public class SliderOnOffView extends LinearLayout{
	LinearLayout slider_bg;
	ImageView slider_control;
	boolean isDrag = false; //co dang keo slider hay ko
	
	public boolean isOn = false;
	float xControl;
	/**
	 * width_bg2 is half the view width, the off position; it is 0 until onSizeChanged runs.
	 */
	int width_bg, width_bg2;
	private float height_bg;
	SliderChange mChange;
	public SliderOnOffView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_slider_on_off, this, true);
		slider_bg = (LinearLayout) findViewById(R.id.view_slider_layout);
		slider_control = new ImageView(context);
		slider_control.setImageResource(R.drawable.checkbox_slider);
		
		float w = Util.convertDpToPixel(63.665f, context);
		float h = Util.convertDpToPixel(35.33f, context);
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams((int)w,(int) h);
		slider_bg.addView(slider_control, par);
		slider_control.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}
	/**
	 * Positions the knob and stores the listener without calling it.
	 */
	public void setIsOn(boolean on, SliderChange change){
		isOn = on;
		KLog.log("sound " + isOn);
		LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) slider_control.getLayoutParams();
		if(isOn){
			par.leftMargin = 0;
		}else{
			par.leftMargin = width_bg2;
		}
		slider_control.setLayoutParams(par);
		mChange = change;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
	}
	@Override
	public boolean onTouchEvent (MotionEvent e) {
		boolean tmpR = true;  
		if(e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE){
			LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) slider_control.getLayoutParams();
			par.leftMargin = (int) e.getX();
			// Dragging past either end sets the state immediately.
			if(par.leftMargin<0) {
				par.leftMargin = 0;
				isOn = true;
			}
			
			if(par.leftMargin>width_bg2) {
				par.leftMargin = width_bg2;
				isOn = false;
			}

			slider_control.setLayoutParams(par);
			
			
		}else if(e.getAction() == MotionEvent.ACTION_UP){ 
			
			LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) slider_control.getLayoutParams();
			if(par.leftMargin != 0 && par.leftMargin != width_bg2){
				float dX = par.leftMargin;
				// E.g. a 200 px view gives width_bg2 = 100; released at 40 while off, the state
				// flips to on and the knob snaps to 0, whichever half it is in.
				if(par.leftMargin > 0 && par.leftMargin < width_bg2){
					// released mid-way: toggle and snap to the matching end
					isOn = !isOn;
					if(isOn){
						dX = 0;
					}else{
						dX = width_bg2;
					}
				}
				
				par.leftMargin = (int) dX;
				slider_control.setLayoutParams(par);
			}
			if(par.leftMargin<0) isOn = true;
			
			if(par.leftMargin>width_bg2) isOn = false;
			
			// Called on every release, even when the state did not change.
			mChange.change(isOn);
			
		}else{
			tmpR = super.onTouchEvent(e);
		}
		
		return tmpR;
	}
	
	public interface SliderChange{
		public void change(boolean isOn);
	}
	
	@Override 
	protected void onSizeChanged(int w, int h, int oldw, int oldh) { 
	    // E.g. w = 200 gives an off position of 100; the knob is re-placed here because setIsOn
	    // may have run while width_bg2 was still 0.
	    width_bg = w;
	    width_bg2 = width_bg / 2;
	    height_bg = h;
	    LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) slider_control.getLayoutParams();
		if(isOn){
			par.leftMargin = 0;
		}else{
			par.leftMargin = width_bg2;
		}
		slider_control.setLayoutParams(par);
	    super.onSizeChanged(w, h, oldw, oldh); 
	}
}
