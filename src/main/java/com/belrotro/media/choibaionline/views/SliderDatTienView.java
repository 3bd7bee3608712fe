/*
 * A bet-amount slider: a knob image added into slider_bg whose left margin is its position, and a
 * text showing the amount as "$" plus digits. Touching anywhere on the view runs onTouchEvent,
 * which moves the knob to the finger and calls setBlind to turn the pixel offset into
 * currentBlind. Tapping the area with id slider_bg opens a numeric input dialog instead, unless
 * setBackgroundNoEdit was called. The range comes from setMinMaxBlind or, for fixed steps, from
 * setValues; setCurrentBlind only stores a target, applied in onWindowFocusChanged once track
 * widths can be read.
 */
package com.belrotro.media.choibaionline.views;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.sound.SoundManager;
import com.pelnodex.tcqpro.R;

public class SliderDatTienView extends LinearLayout{
	LinearLayout slider_bg;
	ImageView slider_control;
	TextView text;
	boolean isDrag = false; //co dang keo slider hay ko
	long maxBlind = 111;
	long minBlind = 0;
	public long currentBlind = 0;
	float xControl;
	LinearLayout mainbg;
	boolean canEdit = true;
	public SliderDatTienView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_slider_dat_tien, this, true);
		slider_bg = (LinearLayout) findViewById(R.id.slider_dat_tien_bg);
		mainbg = (LinearLayout) findViewById(R.id.mainbg);
		// The knob is built in code at 71.33 x 43.33 dp, so its position is driven only by its
		// leftMargin.
		slider_control = new ImageView(context);
		slider_control.setImageResource(R.drawable.btn_slide);
		
		float w = Util.convertDpToPixel(71.33f, context);
		float h = Util.convertDpToPixel(43.33f, context);
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams((int)w,(int) h);
		slider_bg.addView(slider_control, par);
		
		
		slider_control.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the touch reach this view's onTouchEvent, which performs
				// the drag.
				return false;
			}
		});
		
		
		text = (TextView) findViewById(R.id.slider_text);
		
		
		findViewById(R.id.slider_bg).setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean tmpR = false;
				// Only ACTION_DOWN is consumed, so one tap opens one dialog.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(canEdit)
						showInputText(currentBlind+"");
					tmpR = true;
				}
				return tmpR;
			}
		});
		
	}
	
	public void showInputText(String currentText){
		final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.input_text);
		dialog.setCancelable(true);
		dialog.show();
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setVisibility(TextView.GONE);
		final EditText edt = (EditText) dialog.findViewById(R.id.txt);
		edt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// A number-only keyboard; without the signed flag no minus sign can be typed.
		edt.setInputType(InputType.TYPE_CLASS_NUMBER);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		final InputMethodManager mgr =  (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		edt.setText(currentText);
		
		// Puts the cursor after the prefilled text, e.g. "500" gives selection 3.
		if(currentText != null && currentText.length() >= 1){
			edt.setSelection(currentText.length()); 
		}
		Button done = (Button) dialog.findViewById(R.id.done);
		done.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mgr.hideSoftInputFromWindow(edt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				String tmp = edt.getText().toString().trim();
				// Empty input leaves currentBlind unchanged; a number beyond int range throws in
				// parseInt and is ignored, also leaving it unchanged. The dialog is dismissed in
				// every case.
				if(!tmp.equals("")){
					try {
						currentBlind = Integer.parseInt(tmp);
						text.setText("$" +  currentBlind);
					} catch (Exception e) {
						
					}
				}
				dialog.dismiss();
			}
		});
	} 
	
	private float width_bg;
	private float max_control;
	private long  lastTime;
	/**
	 * Amount per pixel of knob travel.
	 */
	float rate;
	
	//Tham so kieu on the minBlind va maxBlind
	public void setBlind(int blink){
		// max_control comes from onTouchEvent or onWindowFocusChanged; e.g. min 0, max 10000 and a
		// 200 px track give 50 per pixel.
		rate = (float) (maxBlind-minBlind) / max_control;
		// The two ends map exactly to minBlind and maxBlind.
		if(blink==0){
			text.setText("$" +  Util.formatCurrencyNotRoundUp((int) minBlind));
			currentBlind = minBlind;
		}else if(blink == max_control){
			text.setText("$" +  Util.formatCurrencyNotRoundUp((int) maxBlind));
			currentBlind = maxBlind;
		}else if(values.length > 0){
			for (int i = 0; i < valueRange.length; i++) {
				if(blink > valueRange[i]){
					currentBlind = values[i];
				}
			}
			text.setText("$" +  Util.formatCurrencyNotRoundUp((int) currentBlind));
		}else{
			// Ranges over 50000 use a piecewise scale: the first third of the track rises to at
			// most min*100, then each later segment covers two thirds of the remaining track and
			// amount, and past step3 the plain linear rate applies. E.g. 300 px, min 100, max
			// 1000000: step1 = 100, tmpRate1 = 100, so blink 50 gives 50*100 + 100 = 5100.
			if(maxBlind - minBlind > 50000){
				float tmpRate = rate;
				float step1 = max_control/3;
				float tmpRate1 ;
				if(minBlind * 100 < maxBlind)
					tmpRate1 = (float) (minBlind * 100)  / step1;
				else
					tmpRate1 = (maxBlind - minBlind) / max_control;
					
				float maxStep1 = step1 * tmpRate1;
				// Keeps the first segment's end from falling below the minimum.
				if(maxStep1 < minBlind) maxStep1 = minBlind;
				float step2 = ((max_control - step1)/3*2 + step1);
				float maxStep2 = ((maxBlind - maxStep1)/3*2 + maxStep1);
				float tmpRate2 = (maxStep2-maxStep1)/(step2-step1);
			
				
				float step3 = (max_control - step2)/3*2 + step2;
				float maxStep3 = (maxBlind - maxStep2)/3*2 + maxStep2;
				float tmpRate3 =  (maxStep3-maxStep2)/(step3-step2);
				
				
				if(blink < step1){
					currentBlind = (int)(blink*tmpRate1) + minBlind;
				}else if(blink < step2){
					//Cong them maxStep1
					currentBlind = (int) ((blink - step1)* tmpRate2) +  (int) maxStep1;
				
				}else if(blink < step3){
					currentBlind = (int) ((blink - step2)* tmpRate3) +  (int) maxStep2;
				}else{
					currentBlind = (int) (blink * tmpRate) + minBlind;
				}
			}else{
				currentBlind = (int) (blink * rate) + minBlind;
			}
			String tmp = currentBlind+"";
			// Keeps the leading digits and zeroes the trailing half, e.g. 12345 has 5 digits,
			// count 2, giving 12300; two-digit values are left as they are.
			if(tmp.length() > 2){
				int count = tmp.length() / 2;
				String tmpB = tmp.substring(0, tmp.length() - count);
				for (int i = 0; i < count; i++) {
					tmpB +="0";
				}
				currentBlind = Integer.parseInt(tmpB);
			}
			text.setText("$" + Util.formatCurrencyNotRoundUp(currentBlind));
			
			long currentTime = System.currentTimeMillis();
			
			// The chip sound plays at most once per 400 ms. preBlind updates only when it plays,
			// so a change skipped by the throttle still counts as a change on the next call.
			if(currentBlind != preBlind){
				if(currentTime - lastTime > 400){
					lastTime = System.currentTimeMillis();
					SoundManager.playSound(getContext(), R.raw.chip);
					preBlind = currentBlind;
				}
			}
		}
		
		System.out.println("CURREnT="+currentBlind+"|"+blink+"|"+rate+"|"+minBlind);
	}
	
	long preBlind;
	public void setMinMaxBlind(long min, long max){
		// A minimum of 10 or less is ignored and the previous minBlind, 0 by default, is kept.
		if(min > 10){
			minBlind = min;
		}
		maxBlind = max;
		currentBlind = minBlind;
		text.setText("$" + minBlind);
	}
	
	public void setBackgroundNoEdit(){
		// Only the input dialog is disabled; dragging still changes the amount.
		canEdit = false;
		mainbg.setBackgroundResource(R.drawable.bg_dat_tien2);
	}
	
	private long[] values = new long[0];
	private long[] valueRange = new long[0];
	/**
	 * The first and last entries become the minimum and maximum; an empty array throws on
	 * values[0]. valueRange is filled on each touch in onTouchEvent.
	 */
	public void setValues(long[] numbers){
		values = numbers;
		valueRange = new long[values.length];
		minBlind = values[0];
		maxBlind = values[values.length - 1];
		currentBlind = minBlind;
		text.setText("$" + minBlind);
	}
	
	public boolean moveOut(float x, float y){
		return true;
	}
	
	@Override
	public boolean onTouchEvent (MotionEvent e) {
		boolean tmpR = false;
		// moveOut always returns true, so every DOWN and MOVE repositions the knob; UP and other
		// actions go to the superclass.
		if(e.getAction() == MotionEvent.ACTION_DOWN || (e.getAction() == MotionEvent.ACTION_MOVE && moveOut(e.getX(), e.getY()))){
			
		
		LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) slider_control.getLayoutParams();
		
		// Uses the track's declared layout width, not its measured width.
		width_bg = slider_bg.getLayoutParams().width;
		max_control = ((int)width_bg-slider_control.getWidth());
		rate = (float) (maxBlind-minBlind) / max_control;
		
		// Centres the knob under the finger before clamping to [0, max_control].
		par.leftMargin = (int)e.getX()-slider_control.getWidth()/2;
		
		if(values.length > 0){
			// Integer division of the track into equal slots, one per value.
			int tmpBlink =  (int) (max_control / values.length);
			for (int i = 0; i < values.length; i++) {
				valueRange[i] = i*tmpBlink;
			}
		}
		
		if(par.leftMargin<0) par.leftMargin = 0;
		if(par.leftMargin>max_control) par.leftMargin = (int) max_control;

		slider_control.setLayoutParams(par);
		
		setBlind(par.leftMargin);
		tmpR = true;
		}else{
			tmpR = super.onTouchEvent(e);
		}
		return tmpR;
	} 
	
	//tmp nao > 0 thi se kiem tra va set no
	long tmpCurrent = -1;
	
	/**
	 * Only stores the target; -1 means nothing is pending.
	 */
	public void setCurrentBlind(long blind){
		tmpCurrent = blind;
	}

	
	@Override 
	protected void onSizeChanged(int w, int h, int oldw, int oldh) { 
	    super.onSizeChanged(w, h, oldw, oldh); 
	} 
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		width_bg = slider_bg.getLayoutParams().width;
		max_control = ((int)width_bg-slider_control.getWidth());
		
		
		if(tmpCurrent != -1){
			LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) slider_control.getLayoutParams();
			width_bg = slider_bg.getLayoutParams().width;
			max_control = ((int)width_bg-slider_control.getWidth());
			// setBlind then recomputes the amount from the pixel offset, so the shown value can be
			// snapped or rounded rather than equal to tmpCurrent.
			rate = (float) (maxBlind-minBlind) / max_control;
			
			// Pixel offset is the amount above the minimum divided by the per-pixel rate: with
			// minimum 0 and rate 50, 5000 gives 100 px.
			par.leftMargin = (int) ((tmpCurrent - minBlind) / rate);
			slider_control.setLayoutParams(par);
			setBlind(par.leftMargin);
			// Cleared so later focus changes do not move the knob again.
			tmpCurrent = -1;
		}
		
	}
}
