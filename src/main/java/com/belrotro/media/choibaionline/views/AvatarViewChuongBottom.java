/*
 * Bottom-side variant of AvatarViewChuong. Its initLayout override, run from the base
 * constructors, inflates the bottom layout and does the shared lookups in findId. It binds only
 * the 6h badge, which setVip uses for seats 0, 1 and 8.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.pelnodex.tcqpro.R;

public class AvatarViewChuongBottom extends AvatarViewChuong {

    public AvatarViewChuongBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_avatar_bottom, this, true);
        findId();
        user_god_6h = (ImageView) this.findViewById(R.id.user_god_6h);

    }

    public AvatarViewChuongBottom(Context context) {
        super(context);
    }

}
