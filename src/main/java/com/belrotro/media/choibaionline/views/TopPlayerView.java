/*
 * Shows one top-player entry from plain values instead of a User: it inflates view_top_player,
 * binds the name, detail and avatar views, and fills them in the constructor. The money text is
 * shown as given, without formatting.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

public class TopPlayerView extends LinearLayout {

    TextView username, detail;
    ImageView avatar;

    public TopPlayerView(Context context, int gender, String name, String money) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_top_player, this, true);

        username = (TextView) findViewById(R.id.view_top_player_name);
        detail = (TextView) findViewById(R.id.view_top_player_detail);
        avatar = (ImageView) findViewById(R.id.view_top_player_avatar);

        username.setText(name);
        detail.setText(money);
        // The avatar shows a gender symbol: 1 selects the male drawable and every other value,
        // such as 0 or 2, selects the female one.
        avatar.setImageResource(gender == 1 ? R.drawable.sex_male_active : R.drawable.sex_female_active);
    }
}
