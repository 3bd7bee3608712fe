package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnodex.tcqpro.R;

/**
 * One Chan card. Ids 0..99 are four copies of each of the 25 kinds, so the face is
 * CARD_CHAN[cardId / 4], in the order of GameChanActivity.cardName. A card drawn from the stock
 * carries an overlay.
 */
public class CardChanView extends RelativeLayout {

	public static final int[] CARD_CHAN = {
			R.drawable.c2_van, R.drawable.c2_vanj, R.drawable.c2_sach,
			R.drawable.c3_van, R.drawable.c3_vanj, R.drawable.c3_sach,
			R.drawable.c4_van, R.drawable.c4_vanj, R.drawable.c4_sach,
			R.drawable.c5_van, R.drawable.c5_vanj, R.drawable.c5_sach,
			R.drawable.c6_van, R.drawable.c6_vanj, R.drawable.c6_sach,
			R.drawable.c7_van, R.drawable.c7_vanj, R.drawable.c7_sach,
			R.drawable.c8_van, R.drawable.c8_vanj, R.drawable.c8_sach,
			R.drawable.c9_van, R.drawable.c9_vanj, R.drawable.c9_sach,
			R.drawable.c_chi };

	int cardId;

	/**
	 * Callers read and change getLayoutParams before adding the card, so the size is set here.
	 */
	public CardChanView(Context context, int cardId, int w, int h, boolean droppedCardType, boolean isBocbai) {
		super(context);
		this.cardId = cardId;
		setLayoutParams(new RelativeLayout.LayoutParams(w, h));
		setBackgroundResource(getCardRes(cardId));
		if (isBocbai) {
			ImageView overlay = new ImageView(context);
			overlay.setImageResource(R.drawable.card_overlay_chan);
			overlay.setScaleType(ImageView.ScaleType.FIT_XY);
			addView(overlay, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * The face of a card id; a negative id is face down.
	 */
	public static int getCardRes(int cardId) {
		if (cardId < 0) {
			return R.drawable.chan_baiup;
		}
		return CARD_CHAN[cardId / 4];
	}

	/**
	 * The faces of CARD_CHAN as bitmaps, for the views that draw the cards themselves.
	 */
	static Bitmap[] decodeFaces(Resources res) {
		Bitmap[] bitmaps = new Bitmap[CARD_CHAN.length];
		for (int i = 0; i < bitmaps.length; i++) {
			bitmaps[i] = BitmapFactory.decodeResource(res, CARD_CHAN[i]);
		}
		return bitmaps;
	}
}
