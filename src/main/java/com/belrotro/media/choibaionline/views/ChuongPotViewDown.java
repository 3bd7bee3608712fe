/*
 * Lower pot panel: its init override, run from the base constructors, inflates the down layout
 * into this view and binds the base class's public fields through findId.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.pelnodex.tcqpro.R;

public class ChuongPotViewDown extends ChuongPotView {

	public ChuongPotViewDown(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ChuongPotViewDown(Context context) {
		super(context);
	}
	protected void init(){
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_3caychuong_board_koin_down, this, true);
		findId();
	}
	
}
