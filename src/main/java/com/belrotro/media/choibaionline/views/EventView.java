/*
 * Inflates the event layout into itself, exposes its title text and inner layout as public fields,
 * and fills the title from the constructor argument; the inflated layout must contain both ids.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

public class EventView extends LinearLayout {

	public LinearLayout layout;
	
	
	public TextView title;

	public EventView(Context context,String title) {
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.view_event, this, true);
		
		this.title = (TextView) findViewById(R.id.title);
		layout = (LinearLayout) findViewById(R.id.layout);
		this.title.setText(title);
	}
}
