/*
 * Shows User rows as FriendView items, reusing convertView when it is a FriendView. Each bind
 * shows the stored avatar or a default picked by gender. A user with an avatar address that is not
 * yet loaded gets a thread that downloads a 48 dp image and posts the user and drawable to the
 * adapter-wide handler. The handler stores the avatar and calls notifyDataSetChanged, which
 * replaces myArray with a list ordered online-first before redrawing. Callers assign myArray
 * directly.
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
import com.belrotro.media.choibaionline.views.FriendView;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseAdapter {

	public List<User> myArray;

	Context context;

	public FriendAdapter(Context context) {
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
		final int pos = position;
		User user = myArray.get(position);

		// With no convertView a new FriendView is built; a convertView that is not a FriendView is
		// returned without any binding.
		if (itemview == null) {
			if (user != null) {
				itemview = new FriendView(context,user);
				ImageView avatar = ((FriendView) itemview).avatar;
				if (user.getAvatar() != null) {
					avatar.setImageDrawable(user.getAvatar());
				} else {
          // Gender 1 gets ava_mini; every other value gets ava_mini_girl.
          if (user.getGender() != 1)
          {
            avatar.setImageResource(R.drawable.ava_mini_girl);
          }
          else
          {
            avatar.setImageResource(R.drawable.ava_mini);
          }
				}

				if (user.getImgAvatar()!=null&&!user.isLoaded()
						&& user.getAvatar() == null) {
					// The flag is set before the thread starts, so later binds of this user skip
					// the fetch while the download runs and after it fails.
					user.setLoaded(true);
					Thread thread = new Thread() {

						@Override
						public void run() {
							Drawable d = Util.getAvatar(user.getImgAvatar(),
									(int) Util.convertDpToPixel(48, context),
									(int) Util.convertDpToPixel(48, context));
							if (d != null) {
								// The User itself travels with the drawable, so the handler
								// matches by list membership rather than by a position that a
								// re-sort may have changed.
								Message msg = handler.obtainMessage(pos, new Object[] { user, d });
								handler.sendMessage(msg);
							}
						}
					};
					thread.start();
				} else {
					// With no fetch started, only the girl default is saved into the user;
					// ava_mini is only displayed, so that user's avatar stays null.
					if (myArray.get(position).getAvatar() == null){
            if (user.getGender() != 1)
            {
              avatar.setImageResource(R.drawable.ava_mini_girl);
              myArray.get(position).setAvatar((context.getResources().getDrawable(
                  R.drawable.ava_mini_girl)));
            }
            else
            {
              avatar.setImageResource(R.drawable.ava_mini);
            }
          }else
						avatar.setImageDrawable(myArray.get(position).getAvatar());
				}

			}

		} else {
			// A recycled FriendView is rebound through setData, then goes through the same avatar
			// steps as a new view.
			if (itemview instanceof FriendView) {
				if (user != null) {
				  FriendView friend = (FriendView) itemview;
					friend.setData(user);
          ImageView avatar = friend.avatar;
					if (user.getAvatar() != null) {
						avatar.setImageDrawable(user.getAvatar());
					} else {
            if (user.getGender() != 1)
            {
              avatar.setImageResource(R.drawable.ava_mini_girl);
            }
            else
            {
              avatar.setImageResource(R.drawable.ava_mini);
            }
          }

					if (user.getImgAvatar()!=null&&!user.isLoaded()
							&& user.getAvatar() == null) {
						user.setLoaded(true);
						Thread thread = new Thread() {

							@Override
							public void run() {
								Drawable d = Util.getAvatar(
										user.getImgAvatar(),
										(int) Util.convertDpToPixel(48, context),
										(int) Util.convertDpToPixel(48, context));
								if (d != null) {
									Message msg = handler.obtainMessage(pos, new Object[] { user, d });
									handler.sendMessage(msg);
								}
							}
						};
						thread.start();
					} else {
						if (myArray.get(position).getAvatar() == null) {
              if (user.getGender() != 1)
              {
                avatar.setImageResource(R.drawable.ava_mini_girl);
                myArray.get(position).setAvatar((context.getResources().getDrawable(
                    R.drawable.ava_mini_girl)));
              }
              else
              {
                avatar.setImageResource(R.drawable.ava_mini);
              }
            }else
							avatar.setImageDrawable(myArray.get(position).getAvatar());
					}
				}

			}
		}
		return itemview;
	}

  @Override
  public void notifyDataSetChanged()
  {
    List<User> tmpList = new ArrayList<>();
    // Copies to an array, then for each slot i swaps in any later online user while slot i is
    // offline. Order inside a group is not kept: offline A, offline B, online C becomes C, B, A.
    User [] lstUser = new User[myArray.size()];
    for( int i = 0; i < myArray.size(); i++){
      lstUser[i] = myArray.get(i);
    }

    for(int i=0;i<lstUser.length;i++)
    {
      for(int j=i+1;j<lstUser.length;j++)
      {
        if(lstUser[j].isOnline()&&!lstUser[i].isOnline())
        {
          User tmp = lstUser[j];
          lstUser[j] = lstUser[i];
          lstUser[i] = tmp;
        }
      }
    }

    for( int i = 0; i < lstUser.length; i++){
      tmpList.add(lstUser[i]);
    }
    // myArray becomes a new list, so a list reference a caller kept earlier no longer matches what
    // the adapter shows.
    myArray = tmpList;
    super.notifyDataSetChanged();
  }

  /**
   * One Handler for the adapter, bound to the thread that creates it. msg.obj holds the user and
   * the drawable. Storing the avatar then re-sorts and redraws; a user no longer in
   * the list (a friend deleted meanwhile) drops it.
   */
  final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Object[] data = (Object[]) msg.obj;
			User user = (User) data[0];
			Drawable d = (Drawable) data[1];
			if (myArray.contains(user)) {

				user.setAvatar(d);
				notifyDataSetChanged();
			}

			super.handleMessage(msg);
		}
	};

}
