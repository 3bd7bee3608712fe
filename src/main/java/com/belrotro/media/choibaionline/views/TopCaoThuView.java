/*
 * Builds one ranking row from a User and a display number, filling name, number, level, win-loss
 * record, gender icon and online status. The child views are public so callers can change them
 * afterwards.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.data.User;
import com.pelnodex.tcqpro.R;

public class TopCaoThuView extends LinearLayout {
	
	public TextView username;
	public TextView level;
	public ImageView gender;
	public TextView win_lose;
	public TextView id;
	public ImageView avatar;
	public ImageView star;
	public ImageView onOff;

	public TopCaoThuView(Context context, User user, int id) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_top_caothu, this, true);
		
		this.id = (TextView) findViewById(R.id.player_id);
		username = (TextView) findViewById(R.id.player_name);
		level = (TextView) findViewById(R.id.player_level);
		gender = (ImageView) findViewById(R.id.gender);
		star = (ImageView) findViewById(R.id.star);
		onOff = (ImageView) findViewById(R.id.onOff);
		win_lose = (TextView) findViewById(R.id.player_win_lose);
		// Shows screen_name unless it is null or empty, in which case the username is shown
		// instead.
		username.setText((user.screen_name != null && !"".equals(user.screen_name))? user.screen_name : user.getUsername());
		this.id.setText(id+"");
		level.setText(user.getLevel()+"");
		// Shown as wins, a spaced dash, then losses, for example "12 - 5".
		win_lose.setText(user.getWin()+" - "+user.getLoose());
		
		
		// Any gender value other than 1 gets the female icon; for 1 the icon from the layout is
		// kept.
		if(user.getGender() != 1){
			gender.setImageResource(R.drawable.icon_female);
		}
		avatar = (ImageView) findViewById(R.id.avatar);

		if(user.isOnline()){
			onOff.setImageResource(R.drawable.online);
		}else{
			onOff.setImageResource(R.drawable.offline);
		}
		
	}
	
}
