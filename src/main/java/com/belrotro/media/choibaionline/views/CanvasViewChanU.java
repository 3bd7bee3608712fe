/*
 * Draws a read-only row of Chan cards. reDraw turns cardID[0..totalCard) into the card list and
 * asks for a redraw; onDraw sizes each card from the view height, overlaps them, squeezes the row
 * to fit the width and centres it. The faces are decoded once, on the first draw with cards.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belrotro.media.choibaionline.data.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * The winning (ù) Chan hand, read only: cardID[0..totalCard) in one overlapping row, centred.
 */
public class CanvasViewChanU extends View {

	public int[] cardID = new int[25];
	public int totalCard = 0;

	List<Card> listCard = new ArrayList<Card>();
	Bitmap[] bitmaps;
	Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	RectF rect = new RectF();

	public CanvasViewChanU(Context context) {
		super(context);
	}

	public CanvasViewChanU(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CanvasViewChanU(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Setting cardID and totalCard alone shows nothing; onDraw reads only listCard, which is
	 * rebuilt here.
	 */
	public void reDraw() {
		List<Card> lst = new ArrayList<Card>();
		for (int i = 0; i < totalCard; i++) {
			lst.add(new Card(cardID[i], 0, false));
		}
		listCard = lst;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int n = listCard.size();
		if (n == 0) {
			return;
		}
		if (bitmaps == null) {
			bitmaps = CardChanView.decodeFaces(getResources());
		}
		float h = getHeight();
		float w = h / 4;
		float step = w * 0.8f;
		// With width 300 and height 200: w = 50 and step = 40. Eight cards would need 330, so step
		// becomes 250 / 7, about 35.7.
		if (n > 1 && w + (n - 1) * step > getWidth()) {
			step = (getWidth() - w) / (n - 1);
		}
		float x = (getWidth() - w - (n - 1) * step) / 2;
		for (Card card : listCard) {
			int id = card.getId();
			rect.set(x, 0, x + w, h);
			// The face is id / 4. A negative or out-of-range id draws nothing but still takes its
			// place in the row.
			if (id >= 0 && id / 4 < bitmaps.length && bitmaps[id / 4] != null) {
				canvas.drawBitmap(bitmaps[id / 4], null, rect, paint);
			}
			x += step;
		}
	}
}
