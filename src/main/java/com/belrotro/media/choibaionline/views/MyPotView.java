/*
 * Overrides init from PotView to inflate my_pot_view, colour the pot text yellow, bind the coin
 * container and chip image, and set chip sizes scaled by the inherited density.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

public class MyPotView extends PotView {
    public MyPotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPotView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.my_pot_view, this, true);
        pot = (TextView) findViewById(R.id.pot);
        pot.setTextColor(Color.YELLOW);
        coinpot = (RelativeLayout) findViewById(R.id.coinpot);
        chip = (ImageView) findViewById(R.id.my_chip);
        // Chips are 18 dp square with a 1.5 dp margin; at density 2 this gives w = h = 36 and
        // margin = 3, and the int casts drop any fraction.
        w = (int) (18 * density);
        h = (int) (18 * density);
        margin = (int) (1.5 * density);
        numberCoin = 0;
    }
}
