/*
 * Left-side variant of AvatarViewChuong. Its initLayout override, run from the base constructors,
 * inflates the left layout and does the shared lookups in findId. It binds only the 9h badge, the
 * one setVip uses for seat 2.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.pelnodex.tcqpro.R;

public class AvatarViewChuongLeft extends AvatarViewChuong {

    public AvatarViewChuongLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_avatar_left, this, true);
        findId();
        user_god_9h = (ImageView) this.findViewById(R.id.user_god_9h);

    }

    public AvatarViewChuongLeft(Context context) {
        super(context);
    }

}
