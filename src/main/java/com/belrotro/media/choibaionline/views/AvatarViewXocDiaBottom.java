/*
 * Bottom-side variant of AvatarViewXocDia. Its initLayout override inflates the same layout as the
 * base and binds pot from R.id.potview, cast to XocdiaPotViewUp. It then runs findId and binds
 * only the 6h badge, the one setVip uses for seats 0, 1 and 8.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.pelnodex.tcqpro.R;

public class AvatarViewXocDiaBottom extends AvatarViewXocDia {

    public AvatarViewXocDiaBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_avatar_xd_bottom, this, true);
        pot = (XocdiaPotViewUp) this.findViewById(R.id.potview);
        findId();
        user_god_6h = (ImageView) this.findViewById(R.id.user_god_6h);

    }

    public AvatarViewXocDiaBottom(Context context) {
        super(context);
    }

}
