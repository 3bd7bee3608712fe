package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrotro.media.choibaionline.Cards;
import com.pelnodex.tcqpro.R;

/**
 * One card of the Phom and Tien len layouts. The face is the view's own background; a caught card
 * carries an overlay and a card sorted into a phom carries that phom's tag.
 */
public class CardViewPhom extends RelativeLayout {

	private static final int[] TAG_PHOM = { R.drawable.tag_phom_1, R.drawable.tag_phom_2, R.drawable.tag_phom_3 };

	int cardId;
	boolean up = false;
	boolean catched = false;
	int phomIndex = -1;
	ImageView imgOverlay;
	ImageView tagPhom;

	/**
	 * Callers read and change getLayoutParams before adding the card, so the size is set here.
	 */
	public CardViewPhom(Context context, int cardId, int w, int h) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_card_phom, this, true);
		imgOverlay = (ImageView) findViewById(R.id.img_overlay);
		tagPhom = (ImageView) findViewById(R.id.tag_phom);
		setLayoutParams(new RelativeLayout.LayoutParams(w, h));
		this.cardId = cardId;
		setId(cardId);
		if (cardId < 0) {
			setBackgroundResource(R.drawable.card_back);
		} else {
			setBackgroundResource(Cards.cards[cardId]);
		}
	}

	public int getCardId() {
		return cardId;
	}

	public boolean isUp() {
		return up;
	}

	public void setUp(boolean up) {
		this.up = up;
	}

	public boolean isCatched() {
		return catched;
	}

	public void setCatched(boolean catched) {
		this.catched = catched;
		imgOverlay.setVisibility(catched ? View.VISIBLE : View.GONE);
	}

	public int getPhomIndex() {
		return phomIndex;
	}

	/**
	 * 0..2 shows that phom's tag, -1 clears it.
	 */
	public void setPhomIndex(int phomIndex) {
		this.phomIndex = phomIndex;
		if (phomIndex >= 0 && phomIndex < TAG_PHOM.length) {
			tagPhom.setImageResource(TAG_PHOM[phomIndex]);
			tagPhom.setVisibility(View.VISIBLE);
		} else {
			tagPhom.setVisibility(View.GONE);
		}
	}
}
