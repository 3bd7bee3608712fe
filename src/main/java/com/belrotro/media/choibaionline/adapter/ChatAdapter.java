/*
 * Feeds a list view from the public myArray list, building one ChatItemView from each message's
 * username and text.
 */
package com.belrotro.media.choibaionline.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotro.media.choibaionline.data.ChatMessage;
import com.belrotro.media.choibaionline.views.ChatItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The table chat: one ChatItemView per message. The game screens add to myArray directly and
 * then call notifyDataSetChanged.
 */
public class ChatAdapter extends BaseAdapter {

	public List<ChatMessage> myArray = new ArrayList<ChatMessage>();

	Context context;

	public ChatAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return myArray.size();
	}

	@Override
	public Object getItem(int pos) {
		return myArray.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are positions, so a row's id changes when messages are inserted before it.
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage msg = myArray.get(position);
		// Reuses a recycled row only when it is a ChatItemView and refills it; any other view is
		// replaced by a new one.
		if (convertView instanceof ChatItemView) {
			((ChatItemView) convertView).setData(msg.username, msg.message);
			return convertView;
		}
		return new ChatItemView(context, msg.username, msg.message);
	}

}
