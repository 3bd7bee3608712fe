/*
 * Inflates view_iap into itself and exposes its two TextViews, which keep the layout's own text
 * until the caller sets the price and the amount. The constructor takes an AttributeSet, so the
 * view can be declared in an XML layout.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

/**
 * One in-app purchase choice: its price and the Xu it buys.
 */
public class IapView extends LinearLayout {
	public TextView tv_vnd;
	public TextView tv_xu;

	public IapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_iap, this, true);
		tv_vnd = (TextView) findViewById(R.id.tv_vnd);
		tv_xu = (TextView) findViewById(R.id.tv_xu);
	}

}
