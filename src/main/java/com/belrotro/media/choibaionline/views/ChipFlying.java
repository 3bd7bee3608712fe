/*
 * Chip graphic view: at construction it inflates the chip layout into itself and adds no state or
 * behavior.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pelnodex.tcqpro.R;

public class ChipFlying extends LinearLayout{

	public ChipFlying(Context context) {
		super(context);
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.chip, this, true);
	}

}
