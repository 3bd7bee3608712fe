/*
 * Inflates view_table_info and exposes the deposit and name text views as public fields, so
 * callers can fill them in. Both are given semi-transparent white text at construction.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

public class ViewTableInfo extends LinearLayout {
	public TextView tableDeposit;
	public TextView tableName;
	
	public ViewTableInfo(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_table_info, this, true);
		tableDeposit = (TextView) findViewById(R.id.tableDeposit);
        // Alpha 100 of 255 makes the white text about 39 percent opaque.
        tableDeposit.setTextColor(Color.argb(100, 255, 255, 255));
		tableName = (TextView) findViewById(R.id.tableName);
        tableName.setTextColor(Color.argb(100, 255, 255, 255));

	}

}
