/*
 * Inflates a friend row from its own layout and binds a User's display name and a username tag on
 * the inner layout, with no online indicator; the avatar view is exposed but not set here.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.data.User;
import com.pelnodex.tcqpro.R;

public class FriendViewNew extends LinearLayout {

	public LinearLayout layout;
	public TextView username;

	public ImageView avatar;

	public FriendViewNew(Context context, User user) {
		super(context);

		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_friend_new, this, true);
		layout = (LinearLayout) findViewById(R.id.layout);

		username = (TextView) findViewById(R.id.player_name);
		avatar = (ImageView) findViewById(R.id.avatar);

		setData(user);
	}

	/**
	 * Screen name is preferred when it is non-null and non-empty, otherwise the username; the tag
	 * is always the username whichever name is displayed.
	 */
	public void setData(User user) {
		this.layout.setTag(user.getUsername());
		username.setText((user.screen_name != null && !user.screen_name.isEmpty()) ? user.screen_name
				: user.getUsername());
	}
}
