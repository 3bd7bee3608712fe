/*
 * Inflates view_other_game and exposes its widgets as public fields. setData then fills the title,
 * the message and the button text from an OtherGame. Until setData runs with a game, the widgets
 * keep the layout's own content.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.object.OtherGame;
import com.pelnodex.tcqpro.R;

/**
 * One row of the more-games list, built like Mission2View.
 */
public class OtherGameView extends LinearLayout {
    /**
     * username shows the game's title, not a user name; desc shows the game's message.
     */
    public TextView username,desc;
    public LinearLayout layout;
    public ImageView avatar;
    public Button accept;

    public OtherGameView(Context context,OtherGame game) {
        super(context);
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_other_game,
                this, true);
        layout = (LinearLayout)findViewById(R.id.layout);
        accept = (Button)findViewById(R.id.accept);
        username = (TextView)findViewById(R.id.name);
        desc = (TextView)findViewById(R.id.desc);
        avatar = (ImageView)findViewById(R.id.avatar);
    }

    /**
     * Title and message; the button offers the game's reward once it is installed, else the
     * download.
     */
    public void setData(OtherGame game){
        username.setText(game.title);
        desc.setText(game.msg);
        if (game.installed) {
            // The reward amount comes from koin; for example, koin 500 gives "Nhận 500 Xu".
            accept.setText("Nhận " + game.koin + " Xu");
        } else {
            // A game that is not installed offers the download instead of a reward.
            accept.setText("Tải về");
        }
    }
}
