/*
 * Chat row: inflates its layout into itself, binds the sender and message text views, and fills
 * them through setData, which can be called again to show other text in the same row.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

public class ChatItemView extends LinearLayout {

	TextView user;
	TextView message;

	public ChatItemView(Context context, String title, String message) {

		super(context);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_chat_item,this,true);

		user = (TextView) findViewById(R.id.user);
		this.message = (TextView) findViewById(R.id.message);
		setData(title, message);
		
	}

	public void setData(String title, String message) {
		user.setText(title);
		this.message.setText(message);
	}
}
