/*
 * Shows a pot amount as yellow formatted text beside a chip image, inflated from pot_view into
 * this layout. Both constructors run init, which looks up the child views and must run before any
 * other method, because those methods use the fields it sets. addCoin shows the chip and text and
 * writes the amount; clearCoin blanks and hides them. removeAPart drops chip views from the
 * coinpot container and then rewrites the amount.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.Util;
import com.pelnodex.tcqpro.R;

public class PotView extends LinearLayout{
	public TextView pot;
	protected ImageView chip;
	public RelativeLayout coinpot;
	/**
	 * Field initialisers run after super() and before the constructor body, so density is ready
	 * when init runs; it converts dp to pixels.
	 */
	public final float density = getResources().getDisplayMetrics().density;
	int w,h,margin;
	Context context;
	public PotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	public PotView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	
	int numberCoin = 0;
	protected void init(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pot_view, this, true);
		pot = (TextView) findViewById(R.id.pot);
		pot.setTextColor(Color.YELLOW);
		coinpot = (RelativeLayout) findViewById(R.id.coinpot);
		chip = (ImageView) findViewById(R.id.my_chip);

		// Pixel sizes for 20dp and 2dp, e.g. density 1.5 gives w = h = 30 and margin = 3.
		w = (int) (20 * density);
		h = (int) (20 * density);
		margin = (int) (2 * density);		
		numberCoin = 0;
	}

	public void addCoin(long coin, long typecoin) {
		chip.setVisibility(View.VISIBLE);
		pot.setVisibility(View.VISIBLE);
		// The second argument to formatCurrency is false in every call in this class.
		pot.setText(Util.formatCurrency(coin, false));
	}
	public void addCoin(long coin) {
		chip.setVisibility(View.VISIBLE);
		pot.setVisibility(View.VISIBLE);
		pot.setText(Util.formatCurrency(coin, false));
	}
	public void clearCoin(){
		pot.setText("");
		// INVISIBLE rather than GONE keeps the views' space, so the surrounding layout does not
		// shift when the pot empties.
		pot.setVisibility(View.INVISIBLE);
		chip.setVisibility(View.INVISIBLE);
	}
	public void removeAPart(long coin) {
		int childCount = coinpot.getChildCount();
		// Zero or less clears every chip view; a positive amount removes only the last one, and
		// nothing is removed when the container is empty.
		if(coin<=0){
			coinpot.removeAllViews();
		}else{
			if(childCount > 0)
				coinpot.removeViewAt(childCount - 1);
		}
		pot.setText(Util.formatCurrency(coin, false));
		
	}
}
