/*
 * Backs a list of AppRequest rows and builds a new RequestView for each position on every getView
 * call. Its accept and reject buttons report the row position to an optional
 * OnButtonOnItemListener. Its checkbox writes back into the request's checked field. A request
 * with no avatar that is not marked loading starts a thread, which fetches a 62 dp Facebook avatar
 * by fb_id and posts it to a Handler made in that call; the Handler stores it and redraws the
 * list.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.itf.OnButtonOnItemListener;
import com.belrotro.media.choibaionline.object.AppRequest;
import com.belrotro.media.choibaionline.views.RequestView;

import java.util.List;

public class AskingAdapter extends BaseAdapter {

	public List<AppRequest> myArray;

	Context context;

	OnButtonOnItemListener listener;

	public OnButtonOnItemListener getListener() {
		return listener;
	}

	public void setListener(OnButtonOnItemListener listener) {
		this.listener = listener;
	}

	public AskingAdapter(Context context) {
		this.context = context;
	}

	public List<AppRequest> getMyArray() {
		return myArray;
	}

	public void setMyArray(List<AppRequest> myArray) {
		this.myArray = myArray;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemview = convertView;
		final int pos = position;
		final AppRequest request = myArray.get(position);
		// A fresh Handler per call captures this row's request, so handleMessage can compare by
		// reference that the position still holds that same object.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// msg.what is the row position. A position that no longer holds this request
				// (one was sent and taken off the list meanwhile) is skipped.
				int pos = msg.what;
				Drawable d = (Drawable) msg.obj;
				if (pos < myArray.size() && myArray.get(pos) == request) {

					myArray.get(pos).setAvatar(d);
					notifyDataSetChanged();
				}

				super.handleMessage(msg);
			}
		};

		// A null entry skips all binding and returns convertView as it was passed in, possibly
		// null.
		if (request == null) {
			return itemview;
		} else {
			// convertView is never reused here, so each redraw rebuilds the view and all of its
			// listeners.
			itemview = new RequestView(context, request);

			Button accept = ((RequestView) itemview).accept;
			accept.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The click reports the position captured when this row was built; after
						// notifyDataSetChanged the rebuilt row captures its current position.
						listener.onAcceptListener(position);
					}
				}
			});
			Button reject = ((RequestView) itemview).reject;
			reject.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCancelListener(position);
					}
				}
			});
			LinearLayout layout = ((RequestView) itemview).layout;

			TextView username = ((RequestView) itemview).username;
			TextView desc = ((RequestView) itemview).desc;
			username.setText(request.name);
			desc.setText(request.message);
			
			CheckBox cb = ((RequestView) itemview).checkbox;
			// The saved state is applied before this listener is attached, so restoring it does
			// not pass through the listener.
			cb.setChecked(request.checked);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					request.checked = isChecked;
					System.out.println("setOnCheckedChangeListener ="+isChecked);
				}
			});
			
			ImageView avatar = ((RequestView) itemview).avatar;
			if (request.getAvatar() != null) {
				avatar.setImageBitmap(Util.getRoundedCornerBitmap(Util
						.drawableToBitmap(request.getAvatar())));
			} else {
				if (!request.loading) {
					Thread thread = new Thread() {

						@Override
						public void run() {
							Drawable d = Util.getAvatarFacebook(request.fb_id,
									(int) Util.convertDpToPixel(62, context),
									(int) Util.convertDpToPixel(62, context));

							// loading is set whether or not a drawable came back, so a failed
							// download is not retried on later binds of this request.
							request.loading = true;
							if (d != null) {
								Message msg = handler.obtainMessage(pos, d);
								handler.sendMessage(msg);
							}
						}
					};
					thread.start();
				}
			}
		}
		return itemview;
	}

}
