package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

/**
 * Same binding as the down variant, but it uses the upper board layout.
 */
public class XocdiaPotViewUp extends XocdiaPotView {
    LinearLayout l1, l2;
    TextView txt_request, txt_mainbet, txt_roundbet;
    Button btn_request;

    public XocdiaPotViewUp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XocdiaPotViewUp(Context context) {
        super(context);
    }

    /**
     * Runs from the base constructor, before this class's own fields are set up. findId assigns
     * the base class fields.
     */
    protected void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_xocdia_board_koin_up, this, true);

        findId();
    }

}
