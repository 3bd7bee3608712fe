/*
 * A right-side menu with five public buttons for the owner to wire, plus a main_rightmenu panel
 * that fades in and out. The panel starts GONE. showOptions animates over 300 ms and stores the
 * requested state in show, which isShow reports. setShow changes only the flag, without animating
 * or touching visibility.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnodex.tcqpro.R;

public class RightMenuView extends LinearLayout{
	public Button menu_forum, menu_fanpage, menu_mission, menu_help;
	public Button menu_feedback;
	LinearLayout rightmenu, main_rightmenu;
	boolean show = false;
	public RightMenuView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_right_menu, this, true);
		menu_forum = (Button) findViewById(R.id.btn_forum);
		menu_fanpage = (Button) findViewById(R.id.btn_fanpage);
		menu_mission = (Button) findViewById(R.id.btn_mission);
		menu_help = (Button) findViewById(R.id.btn_help);
		menu_feedback = (Button) findViewById(R.id.btn_feedback);
		rightmenu = (LinearLayout) findViewById(R.id.rightmenu);
		main_rightmenu = (LinearLayout) findViewById(R.id.main_rightmenu);
		// Starting hidden means the first showOptions(true) produces a visible fade-in.
		main_rightmenu.setVisibility(LinearLayout.GONE);
	}
	
	public void showOptions(boolean isShow){
		show = isShow;
		if(show){
			AlphaAnimation aa = new AlphaAnimation(0,1);
			aa.setDuration(300);
			// The panel must be VISIBLE before the fade starts, otherwise a GONE view would draw
			// nothing during the animation.
			main_rightmenu.setVisibility(LinearLayout.VISIBLE);
			main_rightmenu.startAnimation(aa);
		}else{
			AlphaAnimation aa = new AlphaAnimation(1,0);
			aa.setDuration(300);
			main_rightmenu.startAnimation(aa);
			// The panel is set GONE only when the fade-out ends; hiding it at once would cut the
			// fade short, and leaving it out would leave the panel taking space after fading.
			aa.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					main_rightmenu.setVisibility(LinearLayout.GONE);
				}
			});
		}
	}
	
	
	public boolean isShow() {
		return show;
	}

	/**
	 * Does not animate or change visibility, so the flag can disagree with what is on screen.
	 */
	public void setShow(boolean show) {
		this.show = show;
	}
	
	
}
