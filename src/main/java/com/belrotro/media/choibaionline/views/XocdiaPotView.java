/*
 * Base class for a xoc dia pot board panel that exposes its rows, bet labels, request button and
 * bet images as public fields. Both constructors call init, which does nothing here; subclasses
 * override it to inflate their own layout and then call findId to bind the fields. Because init
 * runs inside the base constructor, an override runs before any subclass field initializers.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

public class XocdiaPotView extends LinearLayout {
    public RelativeLayout l1, l2;
    public TextView txt_request;
    public Button btn_request;
    public TextView txt_mainbet, txt_roundbet;
    public ImageView img_RoundBet, img_MainBet;

    public XocdiaPotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XocdiaPotView(Context context) {
        super(context);
        init();
    }

    /**
     * Subclasses override this hook to inflate a layout; if they do not, the panel stays empty and
     * the public fields stay null.
     */
    protected void init() {
    }

    /**
     * Needs a layout with these ids already inflated into this view. Calling it first leaves every
     * field null.
     */
    protected void findId() {
        l1 = (RelativeLayout) findViewById(R.id.l1);
        l2 = (RelativeLayout) findViewById(R.id.l2);
        txt_request = (TextView) findViewById(R.id.txt_request);
        txt_mainbet = (TextView) findViewById(R.id.txtKoinMain);
        txt_roundbet = (TextView) findViewById(R.id.txtKoinRound);
        btn_request = (Button) findViewById(R.id.btn_roundbet);
        img_RoundBet = (ImageView) findViewById(R.id.imgRoundBet);
        img_MainBet = (ImageView) findViewById(R.id.imgMainBet);

    }

}
