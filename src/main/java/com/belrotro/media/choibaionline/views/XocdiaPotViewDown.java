/*
 * Lower variant of the pot board. Its init override runs from the base constructor, inflates
 * view_xocdia_board_koin_down and then binds the base fields through findId.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.pelnodex.tcqpro.R;

public class XocdiaPotViewDown extends XocdiaPotView {
    public XocdiaPotViewDown(Context context) {
        super(context);
    }

    public XocdiaPotViewDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflating must come before findId, because findId looks the views up inside this layout.
     */
    protected void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_xocdia_board_koin_down, this, true);
        findId();
    }
}
