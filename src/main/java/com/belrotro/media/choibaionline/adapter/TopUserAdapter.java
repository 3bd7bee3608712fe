/*
 * Shows one of three leaderboards of User entries, picked by currentTop: TOP_RICH uses
 * TopDaiGiaView, TOP_LEVEL uses TopCaoThuView, and any other value uses TopHuyhieuView. Each row
 * is built new with rank position + 1, gets badge images from the user's getGod value, and gets an
 * avatar. A missing avatar is downloaded on a background thread and passed to a Handler, which
 * stores it on the user and calls notifyDataSetChanged so the next getView shows it. An exception
 * while building a row is caught, and the view built so far, or convertView, is returned.
 */
package com.belrotro.media.choibaionline.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.data.User;
import com.belrotro.media.choibaionline.views.TopCaoThuView;
import com.belrotro.media.choibaionline.views.TopDaiGiaView;
import com.belrotro.media.choibaionline.views.TopHuyhieuView;
import com.pelnodex.tcqpro.R;

import java.util.List;

public class TopUserAdapter extends BaseAdapter {
	public List<User> myArray;
	Context context;
	/**
	 * Compared with equals against the TOP_ constants; a null value throws inside getView, the
	 * throw is caught, and convertView is returned.
	 */
	public String currentTop;
	public TopUserAdapter(Context context, String top) {
		super();
		this.context = context;
		currentTop = top;
	}
	public static final String TOP_HUYHIEU = "vip";
	public static final String TOP_RICH = "rich";
	public static final String TOP_LEVEL = "level";
	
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
	public View getView(final int position,View convertView, ViewGroup parent) {
		View itemview =convertView; 
		try {
			final User user = myArray.get(position);
			// Tied to the thread running getView; msg.what is the row position and msg.obj the
			// drawable, and the captured user lets it check that the row still holds the same
			// object.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					int pos = msg.what;
					Drawable d = (Drawable) msg.obj;
					// When the row no longer holds this user (the list was emptied, shortened or
					// replaced by a new tab in the meantime), the drawable is dropped.
					if (myArray != null && pos < myArray.size() && myArray.get(pos) == user) {
						myArray.get(pos).setAvatar(d);
						notifyDataSetChanged();
					}
					super.handleMessage(msg);
				}
	
			};
	
			int pos = position;
			if (user != null) {
				ImageView avatar = null;
				ImageView onOff = null;
				ImageView star = null;
				ImageView star1 = null;
				ImageView star2 = null;
				ImageView star3 = null;
				ImageView star4 = null;
				ImageView star5 = null;
				if(currentTop.equals(TOP_RICH))
				{
					// Rank starts at one: position 0 is shown as 1.
					itemview = new TopDaiGiaView(context, user, position + 1);
					try {
						TopDaiGiaView view = (TopDaiGiaView)itemview; 
						avatar = view.avatar;
						star = view.star;
						onOff = view.onOff;
		
					} catch (Exception e) {
						return itemview;
					}
				}
				else if(currentTop.equals(TOP_LEVEL))
				{
					itemview = new TopCaoThuView(context, user, position + 1);
					try {
						TopCaoThuView view = (TopCaoThuView)itemview; 
						avatar = view.avatar;
						onOff = view.onOff;
						star = view.star;
		
					} catch (Exception e) {
						return itemview;
					}
				}
				else
				{
					//TOP-HUYHIEU
					itemview = new TopHuyhieuView(context, user, position + 1);
					try {
						TopHuyhieuView view = (TopHuyhieuView)itemview; 
						avatar = view.avatar;
						onOff = view.onOff;
						star = view.star;
						star1 = view.star1;
						star2 = view.star2;
						star3 = view.star3;
						star4 = view.star4;
						star5 = view.star5;
		
					} catch (Exception e) {
						return itemview;
					}
				}
				
				
				int w = avatar.getWidth();
				int h = avatar.getWidth();
				// On the badge board, god 0 puts diamond on star, and 1 to 5 light that many of
				// star1 to star5 with star5big, so god 3 lights star1, star2 and star3. star is
				// then hidden, so its diamond never shows. Values outside 0 to 5 leave the stars
				// as the view built them.
				if (!currentTop.equals(TOP_RICH) && !currentTop.equals(TOP_LEVEL)) {
					switch (user.getGod()) {
					case 0:
						star.setBackgroundResource(R.drawable.diamond);
						break;
					case 1:
						star.setBackgroundResource(R.drawable.diamond);
						star1.setBackgroundResource(R.drawable.star5big);
						break;
					case 2:
						star1.setBackgroundResource(R.drawable.star5big);
						star2.setBackgroundResource(R.drawable.star5big);
						break;
					case 3:
						star1.setBackgroundResource(R.drawable.star5big);
						star2.setBackgroundResource(R.drawable.star5big);
						star3.setBackgroundResource(R.drawable.star5big);
						break;
					case 4:
						star1.setBackgroundResource(R.drawable.star5big);
						star2.setBackgroundResource(R.drawable.star5big);
						star3.setBackgroundResource(R.drawable.star5big);
						star4.setBackgroundResource(R.drawable.star5big);
						break;
					case 5:
						star1.setBackgroundResource(R.drawable.star5big);
						star2.setBackgroundResource(R.drawable.star5big);
						star3.setBackgroundResource(R.drawable.star5big);
						star4.setBackgroundResource(R.drawable.star5big);
						star5.setBackgroundResource(R.drawable.star5big);
						break;
					default:
						break;
					}
					star.setVisibility(View.INVISIBLE);
				} else {
					// On the rich and level boards, god picks one image on star: 1 is diamond, 2
					// gold, 3 silver, and 0 hides it.
					switch (user.getGod()) {
					case 0:
						star.setVisibility(View.INVISIBLE);
						break;
					case 1:
						star.setVisibility(View.VISIBLE);
						star.setBackgroundResource(R.drawable.diamond);
						break;
					case 2:
						star.setVisibility(View.VISIBLE);
						star.setBackgroundResource(R.drawable.gold);
						break;
					case 3:
						star.setVisibility(View.VISIBLE);
						star.setBackgroundResource(R.drawable.silver);
						break;
					default:
						break;
	
					}
	
				}
				if (user.getAvatar() != null) {
					avatar.setImageDrawable(user.getAvatar());
				} else {
					// Until an avatar exists, gender 1 gets ava_mini and every other value gets
					// ava_mini_girl.
					if (user.getGender() != 1) {
						avatar.setImageResource(R.drawable.ava_mini_girl);
					} else {
						avatar.setImageResource(R.drawable.ava_mini);
					}
				}
	
				if (user.getImgAvatar() != null && !user.isLoaded() && user.getAvatar() == null) {
					// Marked before the thread starts, so redraws while the download runs don't
					// start a second one; a failed download is not tried again.
					user.setLoaded(true);
					new Thread() {
						public void run() {
							// Fetches a 53dp square avatar off the UI thread; a null result sends
							// no message and leaves the placeholder.
							Drawable d = Util
									.getAvatar(
											user.getImgAvatar(),
											(int) Util.convertDpToPixel(53, context),
											(int) Util.convertDpToPixel(53, context));
	
							if (d != null) {
								Message msg = handler.obtainMessage(pos, d);
								handler.sendMessage(msg);
							}
	
						};
					}.start();
				} else {
					// Reached when no download starts; for any gender other than 1, the girl
					// placeholder is also stored on the user so later calls take the getAvatar
					// path, while gender 1 keeps a null avatar.
					if (myArray.get(position).getAvatar() == null) {
						if (user.getGender() != 1) {
							avatar.setImageResource(R.drawable.ava_mini_girl);
							myArray.get(position).setAvatar(
									context.getResources().getDrawable(
											R.drawable.ava_mini_girl));
						} else {
							avatar.setImageResource(R.drawable.ava_mini);
						}
					} else {
						avatar.setImageDrawable(myArray.get(position).getAvatar());
					}
				}
			}
		} catch (Exception e) {
		}
		return itemview;
	
	}
}
