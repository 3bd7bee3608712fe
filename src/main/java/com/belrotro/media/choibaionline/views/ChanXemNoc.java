package com.belrotro.media.choibaionline.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * The layer that shows the stock (nọc) cards, placed as ChanCardDeckLayout.showNoc places them:
 * one row centred on half the screen width, a third of the way down.
 */
public class ChanXemNoc extends RelativeLayout {

	public Activity activity;

	static int CARDW = 28;
	static int CARDH = 112;

	public ChanXemNoc(Context context) {
		super(context);
	}

	public ChanXemNoc(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChanXemNoc(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void showNoc(List<Integer> listNoc) {
		removeCardChan(6);
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		int width = displaymetrics.widthPixels / 2;
		int height = displaymetrics.heightPixels / 3;
		// the card size of ChanCardDeckLayout.setSizeCard, without its screen-size classes
		int shortSide = Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels);
		int cardW = CARDW, cardH = CARDH;
		if (shortSide >= 1024) {
			cardW = CARDW * 5 / 3;
			cardH = CARDH * 5 / 3;
		} else if (shortSide >= 720) {
			cardW = CARDW * 4 / 3;
			cardH = CARDH * 4 / 3;
		}

		int half = listNoc.size() / 2;
		for (int i = 0; i < listNoc.size(); i++) {
			CardChanView cardNoc = new CardChanView(getContext(), listNoc.get(i), cardW, cardH, false, false);
			RelativeLayout.LayoutParams params = (LayoutParams) cardNoc.getLayoutParams();
			params.leftMargin = width + (i - half) * cardW;
			params.topMargin = height;
			cardNoc.setLayoutParams(params);
			addView(cardNoc);
		}
	}

	/**
	 * Clears the shown cards; the seat is not used here.
	 */
	public void removeCardChan(int clientPos) {
		removeAllViews();
	}
}
