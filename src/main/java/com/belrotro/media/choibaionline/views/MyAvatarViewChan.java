/*
 * Supplies a variant avatar layout for AvatarViewChan. It overrides initLayout to inflate
 * view_my_avatar_chan and assign the inherited widget fields and picture size from it.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.Util;
import com.pelnodex.tcqpro.R;

public class MyAvatarViewChan extends AvatarViewChan {
    public MyAvatarViewChan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAvatarViewChan(Context context) {
        super(context);
    }

    /**
     * Assigns inherited fields, so every id looked up here must exist in view_my_avatar_chan or
     * its field is left null.
     */
    @Override
    protected void initLayout() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_my_avatar_chan, this, true);
        avatar = (RelativeLayout) findViewById(R.id.avatar);
        username = (TextView) findViewById(R.id.username);
        crown = (ImageView) findViewById(R.id.crown);
        realAvatar = (ImageView) findViewById(R.id.real_avatar);
        user_god_6h = (ImageView) findViewById(R.id.user_god_6h);
        time = (TimeLeft) findViewById(R.id.time);
        money = (TextView) findViewById(R.id.money);
        // Picture area of 52.67 by 41.33 dp converted to pixels, with the int cast dropping any
        // fraction.
        wRealAva = (int) Util.convertDpToPixel(52.67f,getContext());
        hRealAva = (int) Util.convertDpToPixel(41.33f,getContext());
    }
}
