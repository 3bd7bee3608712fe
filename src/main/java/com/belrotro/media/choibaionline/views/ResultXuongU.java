/*
 * Inflates view_result_xuongu and exposes the result text, the close button and the panel as
 * public fields. The panel is hidden until showOptions(true) fades it in over 300 ms.
 * showOptions(false) fades it out and hides it only when that animation ends.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

/**
 * The result panel of a called ù, with its close button. layout_res_xuongu fades in and out, and
 * the show flag holds the last requested state.
 */
public class ResultXuongU extends LinearLayout {

	public TextView txtResX;
	public ImageButton close;
	public LinearLayout layout_res_xuongu;

	/**
	 * Set at the start of showOptions, so isShow changes before any fade has finished.
	 */
	boolean show = false;

	public ResultXuongU(Context context) {
		super(context);

		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_result_xuongu, this, true);

		txtResX = (TextView) findViewById(R.id.txtResX);
		close = (ImageButton) findViewById(R.id.close);
		layout_res_xuongu = (LinearLayout) findViewById(R.id.layout_res_xuongu);

		// INVISIBLE rather than GONE keeps the panel's space, so showing it later does not move
		// the other children.
		layout_res_xuongu.setVisibility(View.INVISIBLE);
	}

	public void showOptions(boolean show) {
		this.show = show;

		if (this.show) {
			AlphaAnimation aa = new AlphaAnimation(0f, 1f);
			aa.setDuration(300);
			// Visibility is set before the fade-in; otherwise the animation would run on a view
			// that is not drawn.
			layout_res_xuongu.setVisibility(View.VISIBLE);
			layout_res_xuongu.startAnimation(aa);
		} else {

			AlphaAnimation aa = new AlphaAnimation(1f, 0f);
			aa.setDuration(300);
			layout_res_xuongu.startAnimation(aa);
			aa.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The alpha animation does not change visibility, so without this the panel
					// would be drawn fully opaque again once the fade ends.
					layout_res_xuongu.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	public boolean isShow() {
		return show;
	}
}
