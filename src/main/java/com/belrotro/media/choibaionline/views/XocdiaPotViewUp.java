package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.pelnodex.tcqpro.R;

/**
 * Same binding as the down variant, but it uses the upper board layout.
 */
public class XocdiaPotViewUp extends XocdiaPotView {
    public XocdiaPotViewUp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XocdiaPotViewUp(Context context) {
        super(context);
    }

    /**
     * Runs from the base constructor. It inflates the upper board layout and then binds the base
     * fields through findId.
     */
    protected void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_xocdia_board_koin_up, this, true);

        findId();
    }

}
