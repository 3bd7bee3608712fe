/*
 * Seat view variant whose initLayout override inflates the top seat layout; the inherited
 * constructors call this override instead of the base one, and the shared findId then wires and
 * sizes every part.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.pelnodex.tcqpro.R;

public class AvatarPokerViewTop extends AvatarPokerView {
	public AvatarPokerViewTop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AvatarPokerViewTop(Context context) {
		super(context);
	}

	@Override
	public void initLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_avatar_poker_top, this, true);
		findId();
	}
}
