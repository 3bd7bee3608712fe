package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The layer that shows the stock (nọc) cards; ChanCardDeckLayout already has showNoc and
 * removeCardChan.
 */
public class ChanXemNoc extends ChanCardDeckLayout {

	public ChanXemNoc(Context context) {
		super(context);
	}

	public ChanXemNoc(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChanXemNoc(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
