package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.Vector;

/**
 * A Mau binh hand of 13 cards in three rows: slots 0..2 are chi 3 (top), 3..7 chi 2 and 8..12
 * chi 1 (bottom). The own hand is the full card size; the other seats (setPos 9, 3 or 0) are
 * small.
 */
public class MaubinhCardsView extends CardsView {

	/**
	 * False while the hand is locked or a card flies back.
	 */
	public boolean canTouch = true;

	/**
	 * Read by setWH, which the CardsView constructors call before the field initialisers run, so
	 * it has none.
	 */
	boolean small;

	int xChi23;
	int yChi1;
	int yChi2;
	int yChi3;

	public MaubinhCardsView(Context context) {
		super(context);
	}

	public MaubinhCardsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaubinhCardsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setWH() {
		if (!small) {
			super.setWH();
		} else {
			wCard = (int) (30 * density);
			hCard = (int) (39 * density);
		}
	}

	public void setPos(int pos) {
		small = pos != POS_6H;
		setWH();
		init();
	}

	/**
	 * Rows overlap by about half a card; in a row each card steps 70% of its width, less when the
	 * row would not fit.
	 */
	@Override
	public void init() {
		removeAllViews();
		int rowStep = hCard / 2;
		int step = (int) (wCard * 0.7f);
		if (width > 0 && wCard + 4 * step > width) {
			step = (int) ((width - wCard) / 4);
		}
		for (int i = 0; i < cards.size(); i++) {
			int row, col, count;
			if (i < 3) {
				row = 0;
				col = i;
				count = 3;
			} else if (i < 8) {
				row = 1;
				col = i - 3;
				count = 5;
			} else {
				row = 2;
				col = i - 8;
				count = 5;
			}
			RelativeLayout.LayoutParams params = new LayoutParams(wCard, hCard);
			params.leftMargin = (int) ((width - wCard - (count - 1) * step) / 2) + col * step;
			params.topMargin = row * rowStep;
			cards.get(i).setLayoutParams(params);
			cards.get(i).setStt(i);
			addView(cards.get(i));
		}
	}

	/**
	 * switchCard ends here; the rows are laid out again.
	 */
	@Override
	public void checkFocused() {
		init();
	}

	/**
	 * Locks the hand.
	 */
	public void sortDone() {
		canTouch = false;
		for (CardView cv : cards) {
			cv.setFocus(false);
		}
	}

	public void sortAgain() {
		canTouch = true;
	}

	/**
	 * Shows chi number (1, 2 or 3) during the comparison. The other seats get its cards; the own
	 * hand dims the other two chi.
	 */
	public void showChi(int pos, int number, Vector<Integer> vCards) {
		int from, to;
		if (number == 1) {
			from = 8;
			to = 12;
		} else if (number == 2) {
			from = 3;
			to = 7;
		} else {
			from = 0;
			to = 2;
		}
		for (int i = 0; i < cards.size(); i++) {
			boolean inChi = i >= from && i <= to;
			if (pos == POS_6H) {
				cards.get(i).setHide(!inChi);
			} else if (inChi && i - from < vCards.size()) {
				cards.get(i).setCardId(vCards.get(i - from));
			}
		}
	}

	public int getxChi23() {
		return xChi23;
	}

	public void setxChi23(int xChi23) {
		this.xChi23 = xChi23;
	}

	public int getyChi1() {
		return yChi1;
	}

	public void setyChi1(int yChi1) {
		this.yChi1 = yChi1;
	}

	public int getyChi2() {
		return yChi2;
	}

	public void setyChi2(int yChi2) {
		this.yChi2 = yChi2;
	}

	public int getyChi3() {
		return yChi3;
	}

	public void setyChi3(int yChi3) {
		this.yChi3 = yChi3;
	}
}
