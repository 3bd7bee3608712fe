/*
 * Seat view variant whose initLayout override inflates the same left layout the base class uses,
 * then runs the inherited findId; the inherited constructors invoke this override, so no second
 * inflation happens.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.pelnodex.tcqpro.R;

public class AvatarPokerViewLeft extends AvatarPokerView {
	public AvatarPokerViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AvatarPokerViewLeft(Context context) {
		super(context);
	}

	@Override
	public void initLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_avatar_poker_left, this, true);
		findId();
	}
}
