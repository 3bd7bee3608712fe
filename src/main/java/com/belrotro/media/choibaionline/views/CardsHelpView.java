package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The card rows of the help panels, at the poker card size.
 */
public class CardsHelpView extends CardsPokerView {

	public CardsHelpView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CardsHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardsHelpView(Context context) {
		super(context);
	}
}
