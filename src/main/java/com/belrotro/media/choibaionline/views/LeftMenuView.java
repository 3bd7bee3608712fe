/*
 * Inflates the side menu layout, exposes its buttons as public fields, and fades the inner
 * leftmenu panel in or out. The panel starts invisible. showOptions records the requested state in
 * show and runs a 300 ms alpha animation. It makes the panel visible before fading in, and hides
 * it only once the fade-out ends.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnodex.tcqpro.R;

public class LeftMenuView extends LinearLayout {

	public Button menu_back;
	public Button menu_feedback;
	public Button menu_home;
	public Button menu_setting;
	LinearLayout main_leftmenu;
	LinearLayout leftmenu;
	public Button menu_standup;
	/**
	 * Holds the last requested state; setShow changes it without animating or touching the panel's
	 * visibility.
	 */
	boolean show = false;

	public LeftMenuView(Context context) { 
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_left_menu, this, true);

		menu_back = (Button) findViewById(R.id.btn_back);
		menu_feedback = (Button) findViewById(R.id.btn_feedback);
		menu_home = (Button) findViewById(R.id.btn_home);

		menu_setting = (Button) findViewById(R.id.btn_setting);
		leftmenu = (LinearLayout) findViewById(R.id.leftmenu);
		menu_standup = (Button) findViewById(R.id.btn_standup);
		main_leftmenu = (LinearLayout) findViewById(R.id.main_leftmenu);

		leftmenu.setVisibility(View.INVISIBLE);

	}

	public void showOptions(boolean show) {
		this.show = show;

		if (this.show) {
			AlphaAnimation aa = new AlphaAnimation(0f, 1f);
			aa.setDuration(300);
			leftmenu.setVisibility(View.VISIBLE);
			leftmenu.startAnimation(aa);
		} else {

			AlphaAnimation aa = new AlphaAnimation(1f, 0f);
			aa.setDuration(300);
			leftmenu.startAnimation(aa);
			aa.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Visibility is switched off only after the fade finishes; hiding it earlier
					// would cut the fade-out short.
					leftmenu.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
