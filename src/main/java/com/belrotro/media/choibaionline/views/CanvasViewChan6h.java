package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrotro.media.choibaionline.data.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * The own Chan hand, drawn as a fan around a point under the bottom middle of the view. A touch
 * lifts a card (cardIdSelected, an index into listCard) or lowers it again.
 */
public class CanvasViewChan6h extends View {

	/**
	 * The card ids of the hand; the activity fills cardID[0..totalCard) and calls reDraw.
	 */
	public int[] cardID = new int[25];
	public int totalCard = 0;
	public int cardIdSelected = -1;
	/**
	 * Indices of the three cards of a chíu.
	 */
	public int cardIdCard1 = -1;
	public int cardIdCard2 = -1;
	public int cardIdCard3 = -1;
	/**
	 * Set to 1 when cards have left the hand: the next reDraw drops the selection.
	 */
	public int isDanh = 0;
	/**
	 * Scale of the gap between the two cards of a pair, set by ChanCardDeckLayout.setSizeCard.
	 */
	public float des = 1;
	/**
	 * Card width in pixels.
	 */
	public int CardWEDp;
	public int CardHEDp;

	public List<Card> listCard = new ArrayList<Card>();

	/**
	 * Degrees between two neighbouring cards, and the widest fan.
	 */
	private static final float STEP_GOC = 6f;
	private static final float MAX_GOC = 120f;

	Bitmap[] bitmaps;
	Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	RectF rect = new RectF();

	public CanvasViewChan6h(Context context) {
		super(context);
	}

	public CanvasViewChan6h(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CanvasViewChan6h(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A new hand: no cards, nothing selected; the card faces are loaded once.
	 */
	public void Setup() {
		totalCard = 0;
		cardIdSelected = -1;
		cardIdCard1 = -1;
		cardIdCard2 = -1;
		cardIdCard3 = -1;
		isDanh = 0;
		listCard.clear();
		loadBitmaps();
	}

	private void loadBitmaps() {
		if (bitmaps == null) {
			bitmaps = CardChanView.decodeFaces(getResources());
		}
	}

	public void reDraw() {
		if (isDanh == 1) {
			isDanh = 0;
			cardIdSelected = -1;
			cardIdCard1 = -1;
			cardIdCard2 = -1;
			cardIdCard3 = -1;
		}
		buildListCard();
		postInvalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		CardHEDp = h * 8 / 10;
		CardWEDp = CardHEDp / 4;
		buildListCard();
	}

	/**
	 * Cards fan out symmetrically; each remembers its angle and the fan's pivot.
	 */
	private void buildListCard() {
		List<Card> lst = new ArrayList<Card>();
		int n = Math.max(totalCard, 0);
		float step = n > 1 ? Math.min(STEP_GOC, MAX_GOC / (n - 1)) : 0;
		float start = -step * (n - 1) / 2;
		for (int i = 0; i < n; i++) {
			Card card = new Card(cardID[i], start + i * step, i == cardIdSelected);
			card.setxCircle(getWidth() / 2f);
			card.setyCircle(getHeight() + CardHEDp / 6f);
			lst.add(card);
		}
		listCard = lst;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (listCard.size() != Math.max(totalCard, 0)) {
			buildListCard();
		}
		if (listCard.size() == 0) {
			return;
		}
		loadBitmaps();
		float lift = CardHEDp / 6f;
		for (Card card : listCard) {
			canvas.save();
			canvas.rotate(card.getGoc(), card.getxCircle(), card.getyCircle());
			float bottom = card.getyCircle() - (card.isSelected() ? lift : 0);
			rect.set(card.getxCircle() - CardWEDp / 2f, bottom - CardHEDp, card.getxCircle() + CardWEDp / 2f, bottom);
			int id = card.getId();
			if (id >= 0 && id / 4 < bitmaps.length && bitmaps[id / 4] != null) {
				canvas.drawBitmap(bitmaps[id / 4], null, rect, paint);
			}
			canvas.restore();
		}
	}

	/**
	 * The topmost card under the finger: the point is turned back by the card's angle around the
	 * pivot and tested against the upright card.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		for (int i = listCard.size() - 1; i >= 0; i--) {
			Card card = listCard.get(i);
			double rad = Math.toRadians(-card.getGoc());
			float dx = event.getX() - card.getxCircle();
			float dy = event.getY() - card.getyCircle();
			float x = (float) (dx * Math.cos(rad) - dy * Math.sin(rad));
			float y = (float) (dx * Math.sin(rad) + dy * Math.cos(rad));
			float lift = card.isSelected() ? CardHEDp / 6f : 0;
			if (x >= -CardWEDp / 2f && x <= CardWEDp / 2f && y <= -lift && y >= -lift - CardHEDp) {
				cardIdSelected = cardIdSelected == i ? -1 : i;
				reDraw();
				return true;
			}
		}
		return true;
	}
}
