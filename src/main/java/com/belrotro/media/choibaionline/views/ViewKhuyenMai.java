/*
 * Inflates view_khuyen_mai into itself and shows the given text in its title view; the text is
 * fixed at construction.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

public class ViewKhuyenMai extends LinearLayout {

    TextView title;
    public ViewKhuyenMai(Context context, String title){
        super(context);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_khuyen_mai, this, true);

        this.title = (TextView) findViewById(R.id.title);
        // The parameter shadows the field, so this.title refers to the bound TextView.
        this.title.setText(title);
    }
}
