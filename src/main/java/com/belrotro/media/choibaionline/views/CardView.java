package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrotro.media.choibaionline.Cards;
import com.belrotro.media.choibaionline.activity.itf.OnSizeChangeListener;
import com.pelnodex.tcqpro.R;

/**
 * One playing card. The face is the view's own background: ids 0..51 index Cards.cards, any id
 * below 0 shows the card back. The view id follows the card id.
 */
public class CardView extends RelativeLayout {
	int cardId;
	int stt;
	boolean focus = false;
	boolean hide = false;
	boolean droppedCardType = false;
	public boolean needRemove = false;
	ImageView imgOverlay;
	OnSizeChangeListener onSizeChangeListener;

	public CardView(Context context, int cardId, boolean droppedCardType) {
		super(context);
		this.droppedCardType = droppedCardType;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_card, this, true);
		imgOverlay = (ImageView) findViewById(R.id.img_overlay);
		setCardId(cardId);
	}

	public CardView(Context context, int cardId, View.OnTouchListener touchListener, View.OnClickListener clickListener, boolean droppedCardType) {
		this(context, cardId, droppedCardType);
		if (touchListener != null) {
			setOnTouchListener(touchListener);
		}
		if (clickListener != null) {
			setOnClickListener(clickListener);
		}
	}

	/**
	 * Callers read and change getLayoutParams before adding the card, so the size is set here.
	 */
	public CardView(Context context, int cardId, int w, int h, boolean droppedCardType) {
		this(context, cardId, droppedCardType);
		setLayoutParams(new RelativeLayout.LayoutParams(w, h));
	}

	public int getCardId() {
		return cardId;
	}

	public void setCardId(long cardId) {
		this.cardId = (int) cardId;
		setId(this.cardId);
		if (this.cardId < 0) {
			setBackgroundResource(R.drawable.card_back);
		} else {
			setBackgroundResource(Cards.cards[this.cardId]);
		}
	}

	public int getStt() {
		return stt;
	}

	public void setStt(int stt) {
		this.stt = stt;
	}

	public boolean isFocus() {
		return focus;
	}

	/**
	 * A focused card is also marked with the overlay (the drop target while dragging, the cards
	 * outside the combination in the help panels); CardsView raises it as well.
	 */
	public void setFocus(boolean focus) {
		this.focus = focus;
		updateOverlay();
	}

	/**
	 * Dims the card with the overlay.
	 */
	public void setHide(boolean hide) {
		this.hide = hide;
		updateOverlay();
	}

	private void updateOverlay() {
		imgOverlay.setVisibility(focus || hide ? View.VISIBLE : View.GONE);
	}

	public void setOnSizeChangeListener(OnSizeChangeListener l) {
		onSizeChangeListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onSizeChangeListener != null) {
			onSizeChangeListener.onSizeChange(this, w, h);
		}
	}
}
