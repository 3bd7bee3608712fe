/*
 * Binds User rows to FriendViewNew items, reusing convertView when it is a FriendViewNew. Each
 * bind shows the stored avatar or a default chosen by gender. A user with an avatar address that
 * has not been loaded gets a background thread, which downloads a 48 dp image and posts it with
 * the row position to one adapter-wide handler. The handler stores the drawable on the user at
 * that index and calls notifyDataSetChanged, which rebuilds myArray online-first and redraws.
 * myArray must be set before notifyDataSetChanged runs, since that reads its size unchecked.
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
import com.belrotro.media.choibaionline.views.FriendViewNew;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapterNew extends BaseAdapter
{

  public List<User> myArray;

  Context context;

  public FriendAdapterNew(Context context)
  {
    this.context = context;
  }

  @Override
  public int getCount()
  {
    return myArray == null ? 0 : myArray.size();
  }

  @Override
  public Object getItem(int pos)
  {
    return null;
  }

  @Override
  public long getItemId(int pos)
  {
    return pos;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View itemview = convertView;
    final int pos = position;
    // The user is read before any null check; a null entry leaves convertView returned as it came
    // in.
    User user = myArray.get(position);

    // A missing convertView gets a new FriendViewNew; a convertView of another type is returned
    // without binding.
    if (itemview == null)
    {
      if (user != null)
      {
        itemview = new FriendViewNew(context, user);
        ImageView avatar = ((FriendViewNew) itemview).avatar;
        if (user.getAvatar() != null)
        {
          avatar.setImageDrawable(user.getAvatar());
        }
        else
        {
          // Gender 1 shows ava_mini; any other value shows ava_mini_girl.
          if (user.getGender() != 1)
          {
            avatar.setImageResource(R.drawable.ava_mini_girl);
          }
          else
          {
            avatar.setImageResource(R.drawable.ava_mini);
          }
        }

        if (user.getImgAvatar() != null && !user.isLoaded()
            && user.getAvatar() == null)
        {
          // Marking loaded before the thread starts stops later binds from starting a second
          // fetch, even when this one fails.
          user.setLoaded(true);
          Thread thread = new Thread()
          {

            @Override
            public void run()
            {
              Drawable d = Util.getAvatar(user.getImgAvatar(),
                  (int) Util.convertDpToPixel(48, context),
                  (int) Util.convertDpToPixel(48, context));
              if (d != null)
              {
                // Only the row index goes along, as msg.what; the handler applies the drawable to
                // whichever user sits at that index when the message arrives.
                Message msg = handler.obtainMessage(pos, d);
                handler.sendMessage(msg);
              }
            }
          };
          thread.start();
        }
        else
        {
          // Only the girl default is stored back into the user; ava_mini is displayed but leaves
          // the user's avatar null.
          if (myArray.get(position).getAvatar() == null)
          {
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
          }
          else
          {
            avatar.setImageDrawable(myArray.get(position).getAvatar());
          }
        }

      }

    }
    else
    {
      // A recycled FriendViewNew is refreshed with setData and then given the same avatar handling
      // as a new one.
      if (itemview instanceof FriendViewNew)
      {
        if (user != null)
        {
          FriendViewNew friend = (FriendViewNew) itemview;
          friend.setData(user);
          ImageView avatar = friend.avatar;
          if (user.getAvatar() != null)
          {
            avatar.setImageDrawable(user.getAvatar());
          }
          else
          {
            if (user.getGender() != 1)
            {
              avatar.setImageResource(R.drawable.ava_mini_girl);
            }
            else
            {
              avatar.setImageResource(R.drawable.ava_mini);
            }
          }

          if (user.getImgAvatar() != null && !user.isLoaded()
              && user.getAvatar() == null)
          {
            user.setLoaded(true);
            Thread thread = new Thread()
            {

              @Override
              public void run()
              {
                Drawable d = Util.getAvatar(
                    user.getImgAvatar(),
                    (int) Util.convertDpToPixel(48, context),
                    (int) Util.convertDpToPixel(48, context));
                if (d != null)
                {
                  Message msg = handler.obtainMessage(pos, d);
                  handler.sendMessage(msg);
                }
              }
            };
            thread.start();
          }
          else
          {
            if (myArray.get(position).getAvatar() == null)
            {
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
            }
            else
            {
              avatar.setImageDrawable(myArray.get(position).getAvatar());
            }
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
    // The pairwise swap moves online users to the front, e.g. online A, offline B, online C ends
    // as A, C, B.
    User [] lstUser = new User[myArray.size()];
    for( int i = 0; i < myArray.size(); i++)
    {
      lstUser[i] = myArray.get(i);
    }

    for (int i = 0; i < lstUser.length; i++)
    {
      for (int j = i + 1; j < lstUser.length; j++)
      {
        if (lstUser[j].isOnline() && !lstUser[i].isOnline())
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
    // A new list replaces myArray, so references to the old list held elsewhere stop tracking the
    // adapter.
    myArray = tmpList;
    super.notifyDataSetChanged();
  }

  final Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {

      int pos = msg.what;
      Drawable d = (Drawable) msg.obj;
      // An index at or past the current size is dropped, e.g. index 5 once the list holds only 5
      // users.
      if (pos < myArray.size())
      {

        myArray.get(pos).setAvatar(d);
        notifyDataSetChanged();
      }

      super.handleMessage(msg);
    }
  };

}
