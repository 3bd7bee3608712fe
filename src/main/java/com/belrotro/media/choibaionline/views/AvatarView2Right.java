/*
 * Right-side variant of AvatarView2 that overrides initLayout to inflate the right seat layout and
 * repeats the base lookups and card sizing against it.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.Util;
import com.pelnodex.tcqpro.R;

public class AvatarView2Right extends AvatarView2 {

	/**
	 * Runs from AvatarView2's constructors by virtual dispatch, so only the right layout is
	 * inflated; the base initLayout is never called, so any field added to the base lookups must
	 * also be added here.
	 */
	@Override
	public void initLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_avatar2right, this, true);

		sitting = (ImageView) findViewById(R.id.sitting);

		cards = (CardsView) findViewById(R.id.cards);
		cards.setVisibility(View.INVISIBLE);

		cardsback = (CardsView) findViewById(R.id.cardsback);
		cardsback.setVisibility(View.INVISIBLE);

		cardstmp = (CardsView) findViewById(R.id.cardstmp);
		cardstmp.setVisibility(View.INVISIBLE);

		// Same sizes as the base class: full rows at 39x51 dp scaled by density, cardsback at half
		// that.
		cardstmp.sethCard((int) (hCard*density));
		cardstmp.setwCard((int) (wCard*density));
		cards.sethCard((int) (hCard*density));
		cards.setwCard((int) (wCard*density));
		cardsback.sethCard((int) (hCard*density/2));
		cardsback.setwCard((int) (wCard*density/2));

		avatar = (RelativeLayout) findViewById(R.id.avatar);

		username = (TextView) findViewById(R.id.username);

		blind = (MyPotView) findViewById(R.id.blind);

		money = (TextView) findViewById(R.id.money);

		star = (ImageView) findViewById(R.id.star);

		realAvatar = (ImageView) findViewById(R.id.real_avatar);

		time = (TimeLeft) findViewById(R.id.time);

		tranparent_layer = (LinearLayout) findViewById(R.id.tranparent_layer);

		wRealAva = (int) Util.convertDpToPixel(66.67f, getContext());
		hRealAva = (int) Util.convertDpToPixel(53.55f, getContext());
	}

	public AvatarView2Right(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AvatarView2Right(Context context) {
		super(context);
	}
}
