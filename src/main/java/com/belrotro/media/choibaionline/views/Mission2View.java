/*
 * A list row for a Mission2 item. The constructor inflates view_mission2 and binds its widgets
 * into public fields, and setData later copies the item's title, message and notification count
 * into them.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.object.Mission2;
import com.pelnodex.tcqpro.R;

public class Mission2View extends LinearLayout {
    public TextView username,desc,noti;
    public LinearLayout layout;
    public LinearLayout layout_avatar;
    public ImageView avatar;
    public CheckBox checkbox;
    public Button accept;
    /**
     * The req argument is not read here, so the row shows no text until setData is called.
     */
    public Mission2View(Context context,Mission2 req) {
        super(context);
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_mission2,
                this, true);
        layout = (LinearLayout)findViewById(R.id.layout);
        layout_avatar = (LinearLayout)findViewById(R.id.layout_ava);
        checkbox = (CheckBox)findViewById(R.id.checkbox);
        accept = (Button)findViewById(R.id.accept);
        username = (TextView)findViewById(R.id.name);
        desc = (TextView)findViewById(R.id.desc);
        noti = (TextView)findViewById(R.id.num_noti);
        avatar = (ImageView)findViewById(R.id.avatar);
    }

    /**
     * Relies on the constructor's lookups having found username, desc and noti; avatar, checkbox
     * and accept are left for callers to fill or wire.
     */
    public void setData(Mission2 req){
        username.setText(req.title);
        desc.setText(req.msg);
        System.out.println("--------------- number noti="+req.noti);
        // A count of zero or less hides the badge with GONE, so it takes no layout space. A
        // positive count such as 3 shows the text "3".
        if (req.noti>0) {
            noti.setVisibility(View.VISIBLE);
            noti.setText(req.noti+"");
        }else{
            noti.setVisibility(View.GONE);
        }
    }
}
