/*
 * Binds Message rows by building a new MailView for every position on each getView call, showing
 * the stored avatar or the ava_mini default. A message with an avatar address, not yet loaded and
 * with no stored avatar, starts a thread that downloads a 48 dp image. The thread posts it by
 * position to the Handler made in that call, which stores it and redraws.
 */
package com.belrotro.media.choibaionline.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.data.Message;
import com.belrotro.media.choibaionline.views.MailView;
import com.pelnodex.tcqpro.R;

import java.util.List;

public class MailAdapter extends BaseAdapter {

	public List<Message> myArray;

	Context context;

	public MailAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return myArray==null?0:myArray.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		View itemview = convertView;
		// A new Handler on each call. A null drawable leaves the stored avatar alone, but the list
		// still redraws; a position no longer in the list (a mail deleted meanwhile) is dropped.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {

				int pos = msg.what;
				Drawable d = (Drawable) msg.obj;
				if (pos < myArray.size()) {
					
					if (d!=null)
					{
						myArray.get(pos).setAvatar(d);
					}
					
					notifyDataSetChanged();
				}
				
				super.handleMessage(msg);
			}
		};
		final int pos = position;
		Message user = myArray.get(position);

		// A null entry skips binding and returns convertView exactly as passed in.
		if (user != null) {
			itemview = new MailView(context,user);
			ImageView avatar = ((MailView) itemview).avatar;
			if (user.getAvatar() != null) {
				avatar.setImageDrawable(user.getAvatar());
			} else {
				avatar.setImageResource(R.drawable.ava_mini);
			}

			if (user.avatar!=null&&!user.isLoaded()
 && user.getAvatar() == null) {
				// loaded is set before the thread starts, so later binds of this message start no
				// second fetch, even after a failed download.
				user.setLoaded(true);
				Thread thread = new Thread() {

					@Override
					public void run() {
						Drawable d = Util.getAvatar(user.avatar,
								(int) Util.convertDpToPixel(48, context),
								(int) Util.convertDpToPixel(48, context));
						if (d != null) {
							android.os.Message msg = handler.obtainMessage(pos, d);
							handler.sendMessage(msg);
						}
					}
				};
				thread.start();
			} else if (myArray.get(position).getAvatar() != null) {
				avatar.setImageDrawable(myArray.get(position).getAvatar());
			}

		}

		return itemview;
	}

}
