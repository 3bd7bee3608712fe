/*
 * A seat view like AvatarPokerView but with a star image and a MyPotView blind, doing its lookups
 * and card sizing inside initLayout itself. The constructors call initLayout, which subclasses
 * override to inflate a different layout, so an override must assign every field itself because
 * nothing else fills them.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.Util;
import com.pelnodex.tcqpro.R;

public class AvatarView2 extends RelativeLayout {
	public ImageView sitting;

	public RelativeLayout avatar;

	public TextView username;

	public MyPotView blind;

	public TextView money;

	public ImageView star;

	public CardsView cards;

	public CardsView cardsback;
	
	public CardsView cardstmp;

	public ImageView realAvatar;

	public int wRealAva = 0;

	public int hRealAva = 0;

	public TimeLeft time;

	/**
	 * Mirrors the last value passed to setMo; nothing in this class reads it.
	 */
	public boolean mStt = false;

	public LinearLayout tranparent_layer;

	public Drawable drawableAvatar = null;
	Context context;
	
	int wCard = 39;
	int hCard = 51;
	/**
	 * Initialized before the constructor body runs, so initLayout, including a subclass override,
	 * can already use density, wCard and hCard.
	 */
	public final float density = getResources().getDisplayMetrics().density;
	 AnimationSet animationSet = new AnimationSet(true);

	public AvatarView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		initLayout();
	}

	public AvatarView2(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}

	/**
	 * @param val
	 *            shows the transparent overlay when true, hides it otherwise
	 */
	public void setMo(boolean val) {
		if (val == true) {
			tranparent_layer.setVisibility(View.VISIBLE);
		} else {
			tranparent_layer.setVisibility(View.GONE);
		}
		mStt = val;
	}

	public void initLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_avatar2, this, true);

		sitting = (ImageView) findViewById(R.id.sitting);

		cards = (CardsView) findViewById(R.id.cards);
		cards.setVisibility(View.INVISIBLE);

		cardsback = (CardsView) findViewById(R.id.cardsback);
		cardsback.setVisibility(View.INVISIBLE);

		cardstmp = (CardsView) findViewById(R.id.cardstmp);
		cardstmp.setVisibility(View.INVISIBLE);

		// Full-size rows get 39x51 dp in pixels and cardsback half that; density 3.0 gives 117x153
		// px and 58x76 px, the cast dropping the fraction.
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
	
	/**
	 * Hides the sitting image and cancels the shared animationSet.
	 */
	public void cancelSitting(){
		sitting.setVisibility(View.GONE);
		if (animationSet!=null)
			animationSet.cancel();
	}
	
	public void showSitting(){
		sitting.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores d and shows it; null clears the picture and makes getDrawableAvatar return null.
	 */
	public void setAvatarImage(Drawable d) {
		if (d != null) {
			drawableAvatar = d;
			realAvatar.setImageDrawable(d);

		} else {
			drawableAvatar = null;
			realAvatar.setImageDrawable(null);
		}
	
	}
	
	public Drawable getDrawableAvatar() {
		return drawableAvatar;
	}

}
