/*
 * Inflates a mail row, fills its sender, title and date text from a Message, each after a fixed
 * Vietnamese label, and tags the inner layout with the message id. The avatar view is exposed but
 * not set. The text is bound once in the constructor, with no method to rebind it.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.data.Message;
import com.pelnodex.tcqpro.R;

public class MailView extends LinearLayout {

	public LinearLayout layout;
	public TextView title;
	public TextView sender;
	public TextView date;

	public ImageView avatar;

	public MailView(Context context, Message user) {
		super(context);

		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_mail, this, true);
		layout = (LinearLayout) findViewById(R.id.layout);
		layout.setTag(user.id);

		title = (TextView) findViewById(R.id.title);
		date = (TextView) findViewById(R.id.date);
		avatar = (ImageView) findViewById(R.id.avatar);
		sender = (TextView) findViewById(R.id.sender);

		sender.setText("Người gửi :" + user.sender);
		title.setText("Tiêu đề :" + user.title);
		date.setText("Ngày gửi :" + user.date);

	}

}
