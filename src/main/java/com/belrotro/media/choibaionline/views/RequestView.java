/*
 * A row for one app request, inflated from view_app_request, with its widgets exposed as public
 * fields so the owner can attach click handling to accept, reject and checkbox. Text is filled
 * through setData after construction.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.object.AppRequest;
import com.pelnodex.tcqpro.R;

public class RequestView extends LinearLayout{
	
	public LinearLayout layout;
	public LinearLayout layout_avatar;
	public CheckBox checkbox;
	public Button accept, reject;
	public TextView username;
	public TextView desc;
	public ImageView avatar;
	
	/**
	 * Only inflates and looks up the child views; the request's text is written by setData.
	 */
	public RequestView(Context context, AppRequest request) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_app_request, this, true);
		layout = (LinearLayout) findViewById(R.id.layout);
		layout_avatar = (LinearLayout) findViewById(R.id.layout_ava);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		accept = (Button) findViewById(R.id.accept);
		reject = (Button) findViewById(R.id.reject);
		username = (TextView) findViewById(R.id.name);
		desc = (TextView) findViewById(R.id.desc);
		avatar = (ImageView) findViewById(R.id.avatar);
	}
	
	public void setData(AppRequest request) {
		// Name goes to the title text and created_time is shown as the description, unformatted.
		username.setText(request.name);
		desc.setText(request.created_time);
		
	}
	
}
