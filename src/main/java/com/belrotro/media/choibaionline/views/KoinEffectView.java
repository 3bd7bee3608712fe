/*
 * Draws a coin amount as a row of glyph bitmaps, looked up by character code in the map passed in.
 * The amount is formatted once in the constructor, lowercased and stripped of spaces. The view is
 * sized to one 32 by 33 cell per character.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.animation.AnimationView;

import java.util.Hashtable;

public class KoinEffectView extends AnimationView {

	private Hashtable<Integer, Bitmap> htbCharMap;

	int charW = 32;
	int charH = 33;

	private String textKoin = null;

	public int wKoinEffect;
	public int hKoinEffect;

	public KoinEffectView(Context context, long koin,
			Hashtable<Integer, Bitmap> htbCharMap) {
		super(context, 10, 10);
		this.htbCharMap = htbCharMap;
		setKoin(koin);
	}

	private void setKoin(long koin) {
		textKoin = Util.formatCurrency(koin, true);
		textKoin = textKoin.toLowerCase();
		textKoin = textKoin.replace(" ", "");

		// Width counts every character, so a 5-character string gives 160 by 33 pixels, even if
		// some characters have no glyph.
		int wView = textKoin.length() * charW;
		int hView = charH;
		wKoinEffect = wView;
		hKoinEffect = hView;
		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(wView,
				hView);
		this.setLayoutParams(par);
	}

	public void setPostion(int x, int y) {
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) this
				.getLayoutParams();
		par.leftMargin = x;
		par.topMargin = y;
		this.setLayoutParams(par);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int xChar = 0;
		if (textKoin != null && textKoin.length() > 0) {
			for (int i = 0; i < textKoin.length(); i++) {
				int ch = (int) textKoin.charAt(i);
				Bitmap bmp = this.htbCharMap.get(ch);
				// Characters missing from the map are skipped without advancing, so later glyphs
				// close up and the right end of the view stays empty.
				if (bmp != null) {
					canvas.drawBitmap(bmp, xChar, 0, null);
					xChar += charW;
				}
			}
		}
	}
}
