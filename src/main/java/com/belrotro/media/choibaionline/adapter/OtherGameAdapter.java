/*
 * Shows a list of OtherGame entries, each as an OtherGameView with an accept button and a
 * round-cornered avatar. Avatars load lazily: getView starts a background thread for an entry with
 * no thumb, and the thread posts the drawable to a Handler tied to the thread that ran getView.
 * That handler stores the drawable in thumb and calls notifyDataSetChanged, so the next getView
 * draws it. The list comes from setMyArray, and taps go to the listener given to setListener.
 */
package com.belrotro.media.choibaionline.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.itf.OnButtonOnItemListener;
import com.belrotro.media.choibaionline.object.OtherGame;
import com.belrotro.media.choibaionline.views.OtherGameView;

import java.util.List;

public class OtherGameAdapter extends BaseAdapter {
	
	public List<OtherGame> myArray;
	Context context;
	OnButtonOnItemListener listener;
	
	public OnButtonOnItemListener getListener() {
		return listener;
	}

	public void setListener(OnButtonOnItemListener listener) {
		this.listener = listener;
	}
	
	public OtherGameAdapter(Context context) {
		super();
		this.context = context;
	}
	
	public List<OtherGame> getMyArray() {
		return myArray;
	}
	
	public void setMyArray(List<OtherGame> myArray) {
		this.myArray = myArray;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows before setMyArray is
		// called.
		return myArray == null ? 0 : myArray.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemview = convertView;
		// A new handler is made on each call, so handleMessage runs on the thread that called
		// getView; msg.what holds the position and msg.obj an array of the entry and its drawable.
		Handler handler =  new Handler()
		{
			@Override
			public void handleMessage(android.os.Message msg) {
				int pos = msg.what;
				Object[] data = (Object[])msg.obj;
				OtherGame item = (OtherGame)data[0];
				Drawable d = (Drawable)data[1];
				// When the item is no longer in the list in the meantime, the result is dropped
				// instead of being stored.
				if(myArray.contains(item))
				{
					item.thumb = d;
					notifyDataSetChanged();
				}
				super.handleMessage(msg);
			}
			
		};
		
		final OtherGame request = myArray.get(position);
		if(request != null)
		{
			// A new view is built on every call and convertView is not reused, so each row gets
			// its own button listener and avatar.
			itemview = new OtherGameView(context, request);
			Button accept = ((OtherGameView)itemview).accept; 
			accept.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener != null)
					{
						// Reports the row position, not the entry, so the listener must read
						// myArray to find the entry.
						listener.onAcceptListener(position);
					}
				}
			});

			LinearLayout layout = ((OtherGameView)itemview).layout;
			((OtherGameView)itemview).setData(request);
			ImageView avatar = ((OtherGameView)itemview).avatar;
			
			// A stored thumb is drawn first; otherwise a download starts only if the entry has an
			// image and is not yet marked loaded.
			if(request.thumb != null)
			{
				avatar.setImageBitmap(Util.getRoundedCornerBitmap(Util.drawableToBitmap(request.thumb)));
			}
			else if (!request.loaded && request.image != null) {
				final int pos = position;
				new Thread()
				{
					public void run() {
						// Fetches a 62dp square avatar off the UI thread.
						Drawable d = Util.getAvatar(request.image,
								(int) Util.convertDpToPixel(62, context),
								(int) Util.convertDpToPixel(62, context));

						// Set whether or not a drawable came back, so a failed fetch is not tried
						// again for this entry.
						request.loaded = true;
						if (d != null) {
							Message msg = handler.obtainMessage(pos, new Object[] { request, d });
							handler.sendMessage(msg);
						}

					};
				}.start();
				
			}
		}
		return itemview;
	}

}
