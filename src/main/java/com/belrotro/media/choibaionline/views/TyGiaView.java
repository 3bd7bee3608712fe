/*
 * Inflates view_ty_gia into itself and shows the given text in its content view; the text is fixed
 * at construction.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

public class TyGiaView extends LinearLayout {

    TextView title;
    public TyGiaView(Context context, String title){
        super(context);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_ty_gia, this, true);

        this.title = (TextView) findViewById(R.id.view_ty_gia_content);
        // The parameter has the same name as the field, so this.title is needed to reach the
        // TextView.
        this.title.setText(title);
    }
}
