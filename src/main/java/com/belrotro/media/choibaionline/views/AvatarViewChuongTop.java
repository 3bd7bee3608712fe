/*
 * Top variant of AvatarViewChuong. Its initLayout override, run from the base constructors,
 * inflates the top layout and runs findId. It binds only the 12h badge, the one setVip uses for
 * seats 3 to 6.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.pelnodex.tcqpro.R;

public class AvatarViewChuongTop extends AvatarViewChuong {

	public AvatarViewChuongTop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_avatar_top, this, true);
		findId();
		
		user_god_12h = (ImageView) this.findViewById(R.id.user_god_12h);
	}

	public AvatarViewChuongTop(Context context) {
		super(context);
	}

}
