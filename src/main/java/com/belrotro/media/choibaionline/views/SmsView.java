/*
 * Inflates sms_view into itself and exposes the price and Xu TextViews for the caller to fill.
 * Unlike IapView, it has only a Context constructor, so it is created in code rather than from an
 * XML layout.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

/**
 * One SMS top-up choice: its price and the Xu it gives.
 */
public class SmsView extends LinearLayout {
	public TextView tv_vnd;
	public TextView tv_xu;

	public SmsView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sms_view, this, true);
		tv_vnd = (TextView) findViewById(R.id.tv_vnd);
		tv_xu = (TextView) findViewById(R.id.tv_xu);
	}

}
