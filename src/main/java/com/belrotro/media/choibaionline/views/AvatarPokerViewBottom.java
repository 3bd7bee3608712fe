/*
 * Seat view variant whose initLayout override inflates the bottom seat layout; because the
 * inherited constructors call initLayout, this layout replaces the left default, and the base
 * findId still wires and sizes every part.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.pelnodex.tcqpro.R;

public class AvatarPokerViewBottom extends AvatarPokerView {
	public AvatarPokerViewBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AvatarPokerViewBottom(Context context) {
		super(context);
	}

	@Override
	public void initLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_avatar_poker_bottom, this, true);
		findId();
	}
}
