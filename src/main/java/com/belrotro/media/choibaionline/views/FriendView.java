/*
 * Inflates a friend row and fills it from a User: the name shown, an online or offline icon, and a
 * tag on the inner layout. setData can be called again to rebind the same view to another user.
 * The avatar view is exposed but not set here.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.data.User;
import com.pelnodex.tcqpro.R;

public class FriendView extends LinearLayout {

	public LinearLayout layout;
	public TextView username;
	public ImageView online;

	public ImageView avatar;

	public FriendView(Context context, User user) {
		super(context);

		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_friend, this, true);
		layout = (LinearLayout) findViewById(R.id.layout);

		username = (TextView) findViewById(R.id.player_name);
		online = (ImageView) findViewById(R.id.online);
		avatar = (ImageView) findViewById(R.id.avatar);

		setData(user);
	}

	/**
	 * The tag always holds the username, even when a screen name is displayed; a null or empty
	 * screen name falls back to the username.
	 */
	public void setData(User user) {
		this.layout.setTag(user.getUsername());
		username.setText((user.screen_name != null && !user.screen_name.isEmpty()) ? user.screen_name
				: user.getUsername());

		if (user.isOnline()) {
			this.online.setImageResource(R.drawable.online);
		} else {
			this.online.setImageResource(R.drawable.offline);
		}
	}
}
