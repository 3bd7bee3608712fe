/*
 * A player seat view that inflates a left or right seat layout into this RelativeLayout and
 * exposes its parts (avatar picture, name, money, blind pot, dealer mark, three card rows, timer,
 * overlay) as public fields. Every constructor runs initLayout, which subclasses override to pick
 * another layout, while findId does the shared lookups and card sizing, so any layout used must
 * contain every id findId reads.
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

public class AvatarPokerView extends RelativeLayout {

	public ImageView sitting;

	public RelativeLayout avatar;

	public TextView username;

	public PotView blind;

	public TextView money;

	public ImageView dealer;

	public CardsView cards;

	public CardsView cardsback;

	public CardsView cardstmp;

	public ImageView realAvatar;

	public int wRealAva = 0;

	public int hRealAva = 0;

	public TimeLeft time;

	public boolean mStt = false;

	public LinearLayout tranparent_layer;

	public Drawable drawableAvatar = null;
	Context context;

	/**
	 * Card size in dp; findId multiplies it by screen density to get pixels.
	 */
	int wCard = 39;

	int hCard = 51;

	/**
	 * Field initializers run before the constructor body, so density is ready when the constructor
	 * calls initLayout and findId.
	 */
	public final float density = getResources().getDisplayMetrics().density;
	AnimationSet animationSet = new AnimationSet(true);

	public AvatarPokerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout();
	}

	public AvatarPokerView(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}

	/**
	 * left true goes through initLayout, which subclasses may override; false inflates the right
	 * layout directly.
	 */
	public AvatarPokerView(Context context, boolean left) {
		super(context);
		System.out.println("LEFT=" + left);
		this.context = context;
		if (left) {
			initLayout();
		} else {
			initRightLayout();
		}
	}

	/**
	 * True shows the overlay, false removes it from layout with GONE; mStt keeps the last value
	 * passed.
	 */
	public void setMo(boolean val) {
		if (val == true) {
			tranparent_layer.setVisibility(View.VISIBLE);
		} else {
			tranparent_layer.setVisibility(View.GONE);
		}
		mStt = val;
	}

	protected void findId() {
		sitting = (ImageView) findViewById(R.id.sitting);

		cards = (CardsView) findViewById(R.id.cards);
		cards.setVisibility(View.INVISIBLE);

		cardsback = (CardsView) findViewById(R.id.cardsback);
		cardsback.setVisibility(View.INVISIBLE);

		cardstmp = (CardsView) findViewById(R.id.cardstmp);
		cardstmp.setVisibility(View.INVISIBLE);

		// cards and cardstmp get full size and cardsback half: with density 2.0 that is 78x102 px
		// and 39x51 px, and the int cast truncates, so density 1.5 gives 58x76 px for full size.
		cardstmp.sethCard((int) (hCard * density));
		cardstmp.setwCard((int) (wCard * density));
		cards.sethCard((int) (hCard * density));
		cards.setwCard((int) (wCard * density));
		cardsback.sethCard((int) (hCard * density / 2));
		cardsback.setwCard((int) (wCard * density / 2));

		avatar = (RelativeLayout) findViewById(R.id.avatar);

		username = (TextView) findViewById(R.id.username);

		blind = (PotView) findViewById(R.id.blind);

		money = (TextView) findViewById(R.id.money);

		dealer = (ImageView) findViewById(R.id.dealer);

		realAvatar = (ImageView) findViewById(R.id.real_avatar);

		time = (TimeLeft) findViewById(R.id.time);

		tranparent_layer = (LinearLayout) findViewById(R.id.tranparent_layer);

		wRealAva = (int) Util.convertDpToPixel(66.67f, getContext());
		hRealAva = (int) Util.convertDpToPixel(53.55f, getContext());
	}

	public void initLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_avatar_poker_left, this, true);
		findId();
	}

	/**
	 * Hides the sitting image and cancels the shared animationSet.
	 */
	public void cancelSitting() {
		sitting.setVisibility(View.GONE);
		if (animationSet != null) {
			animationSet.cancel();
		}
	}

	public void showSitting() {
		sitting.setVisibility(View.VISIBLE);
	}

	/**
	 * Both branches store d, so getDrawableAvatar returns exactly what was last passed in; null
	 * clears the picture.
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

	public void initRightLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_avatar_poker_right, this, true);
		findId();
	}

}
