/*
 * Card strip with a smaller card size: overriding setWH makes every base constructor size cards at
 * 41.3 by 53.9 density-scaled pixels.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;

public class CardsPokerView extends CardsView{
	
	@Override
	public void setWH() {
		wCard = (int) (41.3*density);
		hCard = (int) (53.9*density);
	}

	public CardsPokerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CardsPokerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardsPokerView(Context context) {
		super(context);
	}
	
}
