/*
 * Upper pot panel: its init override, run from the base constructors, inflates the up layout into
 * this view and calls findId, which fills the base class's public fields.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

public class ChuongPotViewUp extends ChuongPotView {

	LinearLayout l1;
	LinearLayout l2;
	TextView txt_request;
	TextView txt_mainbet;
	TextView txt_roundbet;
	Button btn_request;
	public ChuongPotViewUp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void init(){
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_3caychuong_board_koin_up, this, true);
		findId();
	}
	
	public ChuongPotViewUp(Context context) {
		super(context);
	}

}
