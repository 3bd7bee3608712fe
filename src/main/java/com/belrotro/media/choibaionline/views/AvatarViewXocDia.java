/*
 * Seat avatar for another table view, built like AvatarViewChuong but without card rows. The
 * constructors call initLayout, which inflates a layout, runs findId for the shared views and
 * binds the four badge images. findId here binds name, money, star, picture and overlay only, so
 * pot, time and sitting stay null unless a subclass assigns them. The sitting methods therefore
 * check for null. setVip maps a seat index and tier to a badge the same way AvatarViewChuong does.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.Util;
import com.pelnodex.tcqpro.R;

public class AvatarViewXocDia extends RelativeLayout {
	final int POS_0 = 0;
	final int POS_1 = 1;
	final int POS_2 = 2;
	final int POS_3 = 3;
	final int POS_4 = 4;
	final int POS_5 = 5;
	final int POS_6 = 6;
	final int POS_7 = 7;
	final int POS_8 = 8;
	Context context;
	public RelativeLayout avatar;
	public TextView username;
	public TextView money;
	public XocdiaPotView pot;
	public ImageView star;
	public ImageView realAvatar;
	public TimeLeft time;
	public LinearLayout tranparent_layer;
	public ImageView user_god_6h;
	public ImageView user_god_9h;
	public ImageView user_god_3h;
	public ImageView user_god_12h;
	public int wRealAva = 0;
	public int hRealAva = 0;
	public boolean mStt = false;
	public Drawable drawableAvatar = null;
	public ImageView sitting;
	int wCard = 45;
	int hCard = 59;
	/**
	 * A field initializer, so it is ready before the constructor body calls initLayout.
	 */
	public final float density = getResources().getDisplayMetrics().density;

	public AvatarViewXocDia(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}

	public AvatarViewXocDia(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout();
	}

	/**
	 * Shows the overlay with VISIBLE or removes it with GONE, and records the state in mStt.
	 */
	public void setMo(boolean bStt) {
		if (bStt) {
			tranparent_layer.setVisibility(VISIBLE);
		} else {
			tranparent_layer.setVisibility(GONE);
		}

		mStt = bStt;

	}

	/**
	 * Called from the constructor, so a subclass override runs in its place; this version inflates
	 * view_avatar_xd_bottom and binds all four badges after findId.
	 */
	public void initLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_avatar_xd_bottom, this, true);
		findId();
		user_god_3h = (ImageView) this.findViewById(R.id.user_god_3h);
		user_god_6h = (ImageView) this.findViewById(R.id.user_god_6h);
		user_god_9h = (ImageView) this.findViewById(R.id.user_god_9h);
		user_god_12h = (ImageView) this.findViewById(R.id.user_god_12h);

	}

	/**
	 * Must run after inflation, since it searches this view's children. It also stores the avatar
	 * pixel size from Util.convertDpToPixel on 66.67 and 53.55, truncated by the int cast.
	 */
	protected void findId() {
		avatar = (RelativeLayout) this.findViewById(R.id.avatar);
		username = (TextView) this.findViewById(R.id.username);
		money = (TextView) this.findViewById(R.id.money);
		star = (ImageView) this.findViewById(R.id.star);
		realAvatar = (ImageView) this.findViewById(R.id.real_avatar);
		tranparent_layer = (LinearLayout) this.findViewById(R.id.tranparent_layer);

		wRealAva = (int) (Util.convertDpToPixel(66.67f, getContext()));
		hRealAva = (int) (Util.convertDpToPixel(53.55f, getContext()));
	}

	AnimationSet animationSet = new AnimationSet(true);

	/**
	 * findId does not bind sitting, so the null check lets this still cancel animationSet when no
	 * marker is set.
	 */
	public void cancelSitting() {
		if (sitting != null)
			sitting.setVisibility(GONE);
		if (animationSet != null)
			animationSet.cancel();
	}

	/**
	 * Does nothing while sitting is null.
	 */
	public void showSitting() {
		if (sitting != null)
			sitting.setVisibility(VISIBLE);

	}

	/**
	 * drawableAvatar records what was set so getDrawableAvatar can return it; a null argument
	 * clears both.
	 */
	public void setAvatarImage(Drawable drawable) {
		if (drawable != null) {
			drawableAvatar = drawable;
			realAvatar.setImageDrawable(drawable);
		} else {
			drawableAvatar = null;
			realAvatar.setImageDrawable(null);
		}
	}

	public Drawable getDrawableAvatar() {
		return drawableAvatar;
	}

	/**
	 * pos picks the badge: seats 0, 1 and 8 use the 6h view, 3 to 6 the 12h view, 2 the 9h view
	 * and 7 the 3h view. mGod 0 hides it with INVISIBLE, and 1, 2 and 3 show it with a diamond,
	 * gold or silver background. Other values do nothing. Example: setVip(0, 1) shows user_god_6h
	 * on the diamond drawable.
	 */
	public void setVip(int pos, int mGod) {
		switch (mGod) {
			case 0:

				switch (pos) {
					case POS_0:
					case POS_1:
					case POS_8:
						user_god_6h.setVisibility(INVISIBLE);
						break;
					case POS_3:
					case POS_4:
					case POS_5:
					case POS_6:
						user_god_12h.setVisibility(INVISIBLE);
						break;
					case POS_2:
						user_god_9h.setVisibility(INVISIBLE);
						break;
					case POS_7:
						user_god_3h.setVisibility(INVISIBLE);
						break;

					default:
						break;
				}
				break;
			case 1:
				switch (pos) {
					case POS_0:
					case POS_1:
					case POS_8:
						user_god_6h.setVisibility(VISIBLE);
						user_god_6h.setBackgroundResource(R.drawable.diamond);
						break;
					case POS_3:
					case POS_4:
					case POS_5:
					case POS_6:
						user_god_12h.setVisibility(VISIBLE);
						user_god_12h.setBackgroundResource(R.drawable.diamond);
						break;
					case POS_2:
						user_god_9h.setVisibility(VISIBLE);
						user_god_9h.setBackgroundResource(R.drawable.diamond);
						break;
					case POS_7:
						user_god_3h.setVisibility(VISIBLE);
						user_god_3h.setBackgroundResource(R.drawable.diamond);
						break;
					default:
						break;
				}
				break;
			case 2:
				switch (pos) {
					case POS_0:
					case POS_1:
					case POS_8:
						user_god_6h.setVisibility(VISIBLE);
						user_god_6h.setBackgroundResource(R.drawable.gold);
						break;
					case POS_3:
					case POS_4:
					case POS_5:
					case POS_6:
						user_god_12h.setVisibility(VISIBLE);
						user_god_12h.setBackgroundResource(R.drawable.gold);
						break;
					case POS_2:
						user_god_9h.setVisibility(VISIBLE);
						user_god_9h.setBackgroundResource(R.drawable.gold);
						break;
					case POS_7:
						user_god_3h.setVisibility(VISIBLE);
						user_god_3h.setBackgroundResource(R.drawable.gold);
						break;
					default:
						break;
				}
				break;
			case 3:
				switch (pos) {
					case POS_0:
					case POS_1:
					case POS_8:
						user_god_6h.setVisibility(VISIBLE);
						user_god_6h.setBackgroundResource(R.drawable.silver);
						break;
					case POS_3:
					case POS_4:
					case POS_5:
					case POS_6:
						user_god_12h.setVisibility(VISIBLE);
						user_god_12h.setBackgroundResource(R.drawable.silver);
						break;
					case POS_2:
						user_god_9h.setVisibility(VISIBLE);
						user_god_9h.setBackgroundResource(R.drawable.silver);
						break;
					case POS_7:
						user_god_3h.setVisibility(VISIBLE);
						user_god_3h.setBackgroundResource(R.drawable.silver);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}


}
