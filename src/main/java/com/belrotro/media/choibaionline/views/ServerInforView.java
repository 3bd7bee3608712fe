/*
 * A row showing a server name and a status icon from view_server_infor. The constructor inflates,
 * then calls setData, which the owner can call again to refresh the row.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

public class ServerInforView extends LinearLayout{
	
	TextView title;
	public ServerInforView(Context context, String name, int status) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_server_infor, this, true);
		title = (TextView) findViewById(R.id.server_name);
		title.setText(name);
		
		setData(name, status);
	}
	
	public void setData(String name, int status){
		title.setText(name);
		
		// Status 0 or 1 selects server3, 2 or 3 selects server1, and -1 selects server2; any other
		// value leaves the icon unchanged.
		if(status == 0 || status == 1){
			((ImageView) findViewById(R.id.server_status)).setImageResource(R.drawable.server3);
		}
		if(status == 2 || status == 3){
			((ImageView) findViewById(R.id.server_status)).setImageResource(R.drawable.server1);
		}
		if(status == -1){
			((ImageView) findViewById(R.id.server_status)).setImageResource(R.drawable.server2);
		}
		
		
	}

}
