/*
 * Inflates view_chat_on_room into itself and looks up its chat and charge buttons once. It sets no
 * listeners, so the screen that adds it wires both buttons through the public fields.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnodex.tcqpro.R;

public class ViewChatBox extends LinearLayout {
	public Button btnChat;
	public Button btnCharge;

	public ViewChatBox(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_chat_on_room, this, true);
		btnChat = (Button) findViewById(R.id.btn_chat);
		btnCharge = (Button) findViewById(R.id.btn_charge);
	}

}
