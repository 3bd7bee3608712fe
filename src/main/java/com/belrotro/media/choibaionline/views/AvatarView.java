/*
 * A player avatar panel that inflates one fixed layout from its constructors and caches its parts
 * (name, money, crown, picture, timer, transparent overlay and four badge images) in public
 * fields. setMo toggles the overlay, setAvatarImage stores and shows a picture, and setVip shows,
 * recolours or hides one badge image chosen by a seat position value.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.Util;
import com.pelnodex.tcqpro.R;

public class AvatarView extends RelativeLayout {

	public RelativeLayout avatar;

	public TextView username;

	public TextView money;

	public ImageView crown;

	public ImageView realAvatar;

	public int wRealAva = 0;

	public int hRealAva = 0;

	public TimeLeft time;

	/**
	 * Mirrors the last value passed to setMo; nothing in this class reads it.
	 */
	public boolean mStt = false;

	public LinearLayout tranparent_layer;

	/**
	 * Private here, unlike in the other avatar views, so outside code reads it through
	 * getDrawableAvatar.
	 */
	private Drawable drawableAvatar = null;
	Context context;

	/**
	 * One badge image per seat position, shown or hidden by setVip; pos 6, 3 and 9 select the
	 * matching suffix and pos 0 selects the 12h image.
	 */
	public ImageView user_god_12h;
	public ImageView user_god_3h;
	public ImageView user_god_6h;
	public ImageView user_god_9h;

	public AvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout();
	}

	public AvatarView(Context context) {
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

	protected void initLayout() {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_avatar, this, true);

		avatar = (RelativeLayout) findViewById(R.id.avatar);

		username = (TextView) findViewById(R.id.username);

		money = (TextView) findViewById(R.id.money);

		crown = (ImageView) findViewById(R.id.crown);
		
		user_god_6h = (ImageView) findViewById(R.id.user_god_6h);
		user_god_9h = (ImageView) findViewById(R.id.user_god_9h);
		user_god_3h = (ImageView) findViewById(R.id.user_god_3h);
		user_god_12h = (ImageView) findViewById(R.id.user_god_12h);

		realAvatar = (ImageView) findViewById(R.id.real_avatar);

		time = (TimeLeft) findViewById(R.id.time);

		tranparent_layer = (LinearLayout) findViewById(R.id.tranparent_layer);

		// Avatar target size from the fixed dp values 66.67 and 53.55 passed through
		// Util.convertDpToPixel; nothing in this class reads these fields.
		wRealAva = (int) Util.convertDpToPixel(66.67f, getContext());
		hRealAva = (int) Util.convertDpToPixel(53.55f, getContext());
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
	 /** id = 0 : Normal player
	 *  id = 1 : Diamond player
	 *  id = 2 : Gold player
	 *  id = 3 : Silver player**/
	 public void setVip(int id, int pos) {
		// Any pos other than 6, 3, 9 or 0, or an id outside 0 to 3, changes nothing. For example
		// setVip(2, 0) makes user_god_12h visible with the gold background.
		switch (id) {
		case 0:
			// A normal player only hides the badge, as INVISIBLE so it keeps its space; its old
			// background stays set but is replaced whenever a later call shows the badge again.
			if (pos == 6) {
				user_god_6h.setVisibility(View.INVISIBLE);
			} else if (pos == 3){
				user_god_3h.setVisibility(View.INVISIBLE);
			} else if (pos == 9){
				user_god_9h.setVisibility(View.INVISIBLE);
			} else if (pos == 0){
				user_god_12h.setVisibility(View.INVISIBLE);
			}
			break;
		case 1:
			if (pos == 6){
				user_god_6h.setVisibility(View.VISIBLE);
				user_god_6h.setBackgroundResource(R.drawable.diamond);
			}
			else if (pos == 3){
				user_god_3h.setVisibility(View.VISIBLE);
				user_god_3h.setBackgroundResource(R.drawable.diamond);
			}
			else if (pos == 9){
				user_god_9h.setVisibility(View.VISIBLE);
				user_god_9h.setBackgroundResource(R.drawable.diamond);
			}
			else if (pos == 0){
				user_god_12h.setVisibility(View.VISIBLE);
				user_god_12h.setBackgroundResource(R.drawable.diamond);
			}
			break;
		case 2:
			if (pos == 6){
				user_god_6h.setVisibility(View.VISIBLE);
				user_god_6h.setBackgroundResource(R.drawable.gold);
			}
			else if (pos == 3){
				user_god_3h.setVisibility(View.VISIBLE);
				user_god_3h.setBackgroundResource(R.drawable.gold);
			}
			else if (pos == 9){
				user_god_9h.setVisibility(View.VISIBLE);
				user_god_9h.setBackgroundResource(R.drawable.gold);
			}
			else if (pos == 0){
				user_god_12h.setVisibility(View.VISIBLE);
				user_god_12h.setBackgroundResource(R.drawable.gold);
			}
			break;
		case 3:
			if (pos == 6){
				user_god_6h.setVisibility(View.VISIBLE);
				user_god_6h.setBackgroundResource(R.drawable.silver);
			}
			else if (pos == 3){
				user_god_3h.setVisibility(View.VISIBLE);
				user_god_3h.setBackgroundResource(R.drawable.silver);
			}
			else if (pos == 9){
				user_god_9h.setVisibility(View.VISIBLE);
				user_god_9h.setBackgroundResource(R.drawable.silver);
			}
			else if (pos == 0){
				user_god_12h.setVisibility(View.VISIBLE);
				user_god_12h.setBackgroundResource(R.drawable.silver);
			}
			break;
		default:
			break;
		}
	}
}
