/*
 * Base for the pot panels: both constructors call init, which does nothing here, so a subclass
 * overrides it to inflate its own layout and then call findId.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

public class ChuongPotView extends LinearLayout {

	public ImageView img_MainBet;
	public ImageView img_RoundBet;
	public Button btn_request;
	public RelativeLayout l1;
	public RelativeLayout l2;
	public TextView txt_request;
	public TextView txt_mainbet;
	public TextView txt_roundbet;

	public ChuongPotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ChuongPotView(Context context) {
		super(context);
		init();
	}
	/**
	 * Runs from the constructors, before any subclass constructor body.
	 */
	protected void init(){
		
	}
	
	/**
	 * Binds the public fields by id; must run after inflation, since before that the lookups find
	 * nothing and return null.
	 */
	protected void findId(){
		l1 = (RelativeLayout) findViewById(R.id.l1);
		l2 = (RelativeLayout) findViewById(R.id.l2);
		txt_request = (TextView) findViewById(R.id.txt_request);
		txt_mainbet = (TextView) findViewById(R.id.txtKoinMain);
		txt_roundbet = (TextView) findViewById(R.id.txtKoinRound);
		btn_request = (Button) findViewById(R.id.btn_roundbet);
		img_RoundBet = (ImageView) findViewById(R.id.imgRoundBet);
		img_MainBet = (ImageView) findViewById(R.id.imgMainBet);
	}

}
