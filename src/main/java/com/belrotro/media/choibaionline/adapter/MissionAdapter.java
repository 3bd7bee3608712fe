/*
 * Binds Mission2 items by building a new Mission2View per position on every getView call, wiring
 * accept to the listener with that position and filling the view through setData. A stored thumb
 * is shown as a rounded-corner bitmap and clears the avatar frame's background. Otherwise, a
 * mission with an image address that is not yet loaded starts a thread, which downloads a 65 dp
 * image and posts it by position to a Handler made in that call; the Handler stores it as thumb
 * and redraws.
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

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.itf.OnButtonOnItemListener;
import com.belrotro.media.choibaionline.object.Mission2;
import com.belrotro.media.choibaionline.views.Mission2View;

import java.util.List;

public class MissionAdapter extends BaseAdapter
{

  public List<Mission2> myArray;

  Context context;

  OnButtonOnItemListener listener;

  public OnButtonOnItemListener getListener() {
    return listener;
  }

  public void setListener(OnButtonOnItemListener listener) {
    this.listener = listener;
  }

  public MissionAdapter(Context context) {
    this.context = context;
  }

  public List<Mission2> getMyArray() {
    return myArray;
  }

  public void setMyArray(List<Mission2> myArray) {
    this.myArray = myArray;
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
  public View getView(final int position, View convertView, ViewGroup parent) {
    View itemview = convertView;
    Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {

        int pos = msg.what;
        Drawable d = (Drawable) msg.obj;
        // The thumb is stored only while the position is inside the list, e.g. position 3 is
        // dropped once only 3 missions remain.
        if (pos < myArray.size()) {

          myArray.get(pos).thumb = d;
          notifyDataSetChanged();
        }

        super.handleMessage(msg);
      }
    };
    final Mission2 request = myArray.get(position);

    // A null mission returns convertView unchanged, possibly null.
    if (request == null) {
      return itemview;
    } else {
      itemview = new Mission2View(context, request);

      Button accept = ((Mission2View) itemview).accept;
      accept.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onAcceptListener(position);
          }
        }
      });
      ((Mission2View) itemview).setData(request);
      ImageView avatar = ((Mission2View) itemview).avatar;
      if (request.thumb != null) {
        avatar.setImageBitmap(Util.getRoundedCornerBitmap(Util
            .drawableToBitmap(request.thumb)));
        ((Mission2View) itemview).layout_avatar.setBackgroundDrawable(null);
      } else {
        if (!request.loaded&&request.image!=null) {
          Thread thread = new Thread() {

            @Override
            public void run() {
              Drawable d = Util.getAvatar(request.image,
                  (int) Util.convertDpToPixel(65, context),
                  (int) Util.convertDpToPixel(65, context));

              // loaded is set whether or not a drawable came back, so a failed download is not
              // retried on later binds.
              request.loaded = true;
              if (d != null) {
                Message msg = handler.obtainMessage(position, d);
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
