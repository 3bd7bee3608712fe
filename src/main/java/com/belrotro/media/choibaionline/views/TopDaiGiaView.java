/*
 * Builds one row of a richest-players ranking from a User and that row's position. The constructor
 * inflates view_top_daigia into this LinearLayout and binds its child views to public fields. It
 * then fills in the name, position, formatted balance, gender icon and online icon, and shades
 * even rows differently. Callers can reach the bound views, such as avatar and star, through the
 * public fields after construction.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.data.User;
import com.pelnodex.tcqpro.R;

public class TopDaiGiaView extends LinearLayout {
    public TextView id, username, xu;
    public ImageView gender, star, avatar, onOff;

    public TopDaiGiaView(Context context, User user, int playerId) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_top_daigia, this, true);

        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        // Only even positions switch to tap_top2, and odd ones keep the layout's own background,
        // so neighbouring rows alternate: position 3 stays default and position 4 gets tap_top2.
        if (playerId % 2 == 0) {
            layout.setBackgroundResource(R.drawable.tap_top2);
        }

        id = (TextView) findViewById(R.id.player_id);
        username = (TextView) findViewById(R.id.player_name);
        gender = (ImageView) findViewById(R.id.gender);
        star = (ImageView) findViewById(R.id.star);
        onOff = (ImageView) findViewById(R.id.onOff);
        xu = (TextView) findViewById(R.id.player_xu);

        // - Set username
        String name = null;
        // A null or empty screen name falls back to getUsername(), so a row always shows some
        // name.
        if (user.screen_name != null && !"".equals(user.screen_name)) {
            name = user.screen_name;
        } else {
            name = user.getUsername();
        }
        username.setText(name);

        // Appending an empty string makes the int into text; passing the bare int to setText would
        // be read as a string resource id.
        id.setText(playerId + "");

        // - Set xu
        xu.setText(Util.formatCurrency(user.getBalance()) + "");

        // - Set gender
        if (user.getGender() != 1) {
            gender.setImageResource(R.drawable.icon_female);
        }

        // - Set avatar
        avatar = (ImageView) findViewById(R.id.avatar);

        // - Set on off
        if (user.isOnline()) {
            onOff.setImageResource(R.drawable.online);
        } else {
            onOff.setImageResource(R.drawable.offline);
        }

    }
}
