/*
 * An AnimationLayout that inflates a board holding one TextView and shows a signed amount in it.
 * The board is 122 by 31 dp, and the text's colours depend on the amount's sign.
 */
package com.belrotro.media.choibaionline.animation;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

public class KoinView extends AnimationLayout {

	private TextView txtKoin;

	/**
	 * Field initializers run after super(context), so resources are available here and wBoard and
	 * hBoard are set before setSize; at density 2 the board is 244 by 62 px.
	 */
	private final float density = getResources().getDisplayMetrics().density;
	
	public final int wBoard = (int) (122*density);
	public final int hBoard = (int) (31*density);

	public KoinView(Context context) {
		super(context);

		setSize(wBoard, hBoard);
		initLayout();
	}

	protected void initLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_board_koin, this, true);

		txtKoin = (TextView) findViewById(R.id.txtKoin);
	}

	public void setKoin(String strKoin) {
		// A leading minus picks the green board with red text; anything else, including null, gets
		// the red board with yellow text.
		if (strKoin != null && strKoin.startsWith("-")) {
			txtKoin.setBackgroundResource(R.drawable.board_koin_green);
			txtKoin.setTextColor(Color.RED);
		} else {
			txtKoin.setBackgroundResource(R.drawable.board_koin_red);
			txtKoin.setTextColor(Color.YELLOW);
		}
		txtKoin.setText(strKoin);
	}
	

	public void setKoin(long koin) {
		// Concatenation turns -50 into "-50", which the string overload treats as negative.
		setKoin(koin + "");
	}
}
