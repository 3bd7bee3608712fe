/*
 * Inflates view_friend_fb into this layout and looks up its avatar ImageView once. The constructor
 * leaves the image as the layout defines it, so nothing is drawn from a friend until the caller
 * fills the public field.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnodex.tcqpro.R;

/**
 * A Facebook friend's avatar in the lobby; the caller sets the picture.
 */
public class FriendFBView extends LinearLayout {

	public ImageView avatar;

	public FriendFBView(Context context) {
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_friend_fb, this, true);
		avatar = (ImageView) findViewById(R.id.avatar);
	}

}
