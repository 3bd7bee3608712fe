/*
 * Builds one row of a badge ranking from a User and its position, with the same steps as the
 * richest-players row but without a balance. The constructor inflates view_top_huyhieu, binds the
 * child views to public fields and fills in the name, position, gender icon and online icon. The
 * five star image views are only bound here, so code that creates the row sets them through the
 * public fields.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.data.User;
import com.pelnodex.tcqpro.R;

public class TopHuyhieuView extends LinearLayout {
    public TextView id, username;
    public ImageView star, gender, avatar, onOff, star1, star2, star3, star4, star5;

    public TopHuyhieuView(Context context, User user, int playerId) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_top_huyhieu, this, true);

        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        // Even positions get tap_top2 and odd ones keep the layout default, so rows alternate:
        // position 2 shaded, position 5 default.
        if (playerId % 2 == 0) {
            layout.setBackgroundResource(R.drawable.tap_top2);
        }

        id = (TextView) findViewById(R.id.player_id);
        username = (TextView) findViewById(R.id.player_name);
        star = (ImageView) findViewById(R.id.star);
        gender = (ImageView) findViewById(R.id.gender);
        onOff = (ImageView) findViewById(R.id.onOff);

        // These ids must exist in view_top_huyhieu, or the fields stay null and later use from
        // callers fails.
        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);
        star4 = (ImageView) findViewById(R.id.star4);
        star5 = (ImageView) findViewById(R.id.star5);

        // - Set username
        String name = null;
        // An empty or null screen name falls back to the account username.
        if (user.screen_name != null && !"".equals(user.screen_name)) {
            name = user.screen_name;
        } else {
            name = user.getUsername();
        }
        username.setText(name);

        // The int is turned into text by concatenation, because setText(int) would look up a
        // string resource instead.
        id.setText(playerId + "");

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
