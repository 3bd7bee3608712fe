/*
 * Inflates view_back into itself and looks up its back and sticker buttons once. It sets no click
 * listeners, so whoever adds this bar attaches the handlers through the public fields.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnodex.tcqpro.R;

public class ViewBtnBack extends LinearLayout {
	public Button btnBack;
	public Button btnSticker;

	public ViewBtnBack(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_back, this, true);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnSticker = (Button) findViewById(R.id.btn_sticker);
	}

}
