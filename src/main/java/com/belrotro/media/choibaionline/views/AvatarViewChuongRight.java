/*
 * Right-side variant of AvatarViewChuong. Its initLayout override, run from the base constructors,
 * inflates the right layout and runs findId. It binds only the 3h badge, the one setVip uses for
 * seat 7.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.pelnodex.tcqpro.R;

public class AvatarViewChuongRight extends AvatarViewChuong {

	public AvatarViewChuongRight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_avatar_right, this, true);
		findId();
		user_god_3h = (ImageView) this.findViewById(R.id.user_god_3h);

	}

	public AvatarViewChuongRight(Context context) {
		super(context);
	}

}
