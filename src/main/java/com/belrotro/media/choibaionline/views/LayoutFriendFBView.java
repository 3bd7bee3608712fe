package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelnodex.tcqpro.R;

/**
 * The friend drawer every screen puts behind its content; the list sits at the right edge and is
 * uncovered when the content slides left by the list's width.
 */
public class LayoutFriendFBView extends RelativeLayout {
	public ListView mList;

	public LayoutFriendFBView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.friend_fb, this, true);
		mList = (ListView) findViewById(R.id.listview);
	}

}
