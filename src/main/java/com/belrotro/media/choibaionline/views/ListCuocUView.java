/*
 * Inflates a panel holding a grid, an info text and two buttons, exposes them as public fields,
 * and fades the inner layout_cuoc_u panel in or out. The panel starts invisible. showOptions
 * stores the requested state and runs a 300 ms alpha animation. It sets the panel VISIBLE before
 * the fade-in and INVISIBLE only after the fade-out ends.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

public class ListCuocUView extends LinearLayout {

	public GridView gridView;
	public TextView info_cuoc;
	public Button btn_xuong;
	public Button btn_huy_xuong;
	public LinearLayout layout_cuoc_u;
	public LinearLayout main_cuoc_u;

	boolean show = false;

	public ListCuocUView(Context context) {
		super(context);

		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_ds_cuoc_u, this, true);

		gridView = (GridView) findViewById(R.id.gridview);
		info_cuoc = (TextView) findViewById(R.id.info_cuoc);
		btn_xuong = (Button) findViewById(R.id.btn_xuong);
		btn_huy_xuong = (Button) findViewById(R.id.btn_huy_xuong);
		layout_cuoc_u = (LinearLayout) findViewById(R.id.layout_cuoc_u);
		main_cuoc_u = (LinearLayout) findViewById(R.id.main_cuoc_u);

		// INVISIBLE rather than GONE keeps the panel's space in the layout, so showing it later
		// does not shift the views around it.
		layout_cuoc_u.setVisibility(View.INVISIBLE);

	}

	public void showOptions(boolean show) {
		this.show = show;

		if (this.show) {
			AlphaAnimation aa = new AlphaAnimation(0f, 1f);
			aa.setDuration(300);
			layout_cuoc_u.setVisibility(View.VISIBLE);
			layout_cuoc_u.startAnimation(aa);
		} else {

			AlphaAnimation aa = new AlphaAnimation(1f, 0f);
			aa.setDuration(300);
			layout_cuoc_u.startAnimation(aa);
			aa.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Hiding waits for the fade to end; hiding earlier would make the fade-out
					// unseen.
					layout_cuoc_u.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	public boolean isShow() {
		return show;
	}

	/**
	 * Only the stored flag changes; the panel's visibility and animation are left as they are.
	 */
	public void setShow(boolean show) {
		this.show = show;
	}
}
