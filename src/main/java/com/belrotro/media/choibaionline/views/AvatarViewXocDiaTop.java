/*
 * Top-seat version of AvatarViewXocDia: initLayout inflates view_avatar_xd_top into this view,
 * then binds the pot view, runs findId from the base class, and binds one god badge.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.pelnodex.tcqpro.R;

public class AvatarViewXocDiaTop extends AvatarViewXocDia {

    public AvatarViewXocDiaTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only user_god_12h is bound, the badge setVip uses for this seat.
     */
    @Override
    public void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_avatar_xd_top, this, true);
        // The inflate above has already attached the children these lookups search. An id missing
        // from the top layout leaves its field null.
        pot = (XocdiaPotView) this.findViewById(R.id.potview);
        findId();
        user_god_12h = (ImageView) this.findViewById(R.id.user_god_12h);

    }

}
