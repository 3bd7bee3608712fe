/*
 * Makes the player pick a gender before the games list opens. Tapping either image sets currentSex
 * and swaps the active and inactive drawables. selectGender refuses to go on while nothing is
 * chosen; otherwise it stores the value in BemContext.instance.gender and sends it with
 * updateGender. When event 404 arrives, the three parcelables that receiveData read from the
 * starting intent are forwarded to GamesActivity under the same keys, and this screen closes.
 */
package com.belrotro.media.choibaionline.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.parceableobject.Events;
import com.belrotro.media.choibaionline.parceableobject.ServerEvent;
import com.belrotro.media.choibaionline.parceableobject.VersionUpdate;
import com.pelnodex.tcqpro.R;

public class SelectGenderActivity extends BaseActivity {
	private ImageView sex_male, sex_female;
	// 0 = not chosen, 1 = male, 2 = female
	int currentSex = 0;
	
	/**
	 * Stay null until receiveData reads them; they are forwarded as they are, so a missing extra
	 * reaches GamesActivity as null.
	 */
	VersionUpdate vsUpdate = null;
	Events events = null;
	ServerEvent svEvent = null;
	
	public void selectGender(View v) {
		int sex = currentSex;
		if(sex==0) {
			showPopupMessage("Bạn phải chọn giới tính");
		} else {
			showLoadingNow();
			
			BemContext.instance.gender = sex;
			BemContext.instance.session.updateGender(sex);
		}
	}
	
	@Override
	protected void receiveData() {
		Intent intent = getIntent();
		if(intent!=null) {
			vsUpdate = (VersionUpdate) intent.getParcelableExtra("vsupdate");
			svEvent = (ServerEvent) intent.getParcelableExtra("serverevent");
			events = (Events) intent.getParcelableExtra("listevent");
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_select_gender);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		
		sex_male = (ImageView) findViewById(R.id.sex_male);
		// Each tap also resets the other image to inactive, so only one shows as selected.
		sex_male.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentSex = 1;
				sex_male.setImageResource(R.drawable.sex_male_active);
				sex_female.setImageResource(R.drawable.sex_female_deactive);
			}
		});
		
		sex_female = (ImageView) findViewById(R.id.sex_female);
		sex_female.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentSex = 2;
				sex_female.setImageResource(R.drawable.sex_female_active);
				sex_male.setImageResource(R.drawable.sex_male_deactive);
			}
		});
		
		addNotification();
	}
	
	@Override
	protected boolean onKeyBack() {
		return false;
	}

	@Override
	public void dispatchEvent(KEvent event) {
		// Every incoming event clears the spinner that selectGender showed, not only 404.
		hideLoading();
		super.dispatchEvent(event);
		
		switch(event.getType()) {
		case 404:
			Intent intent = new Intent(this, GamesActivity.class);
			intent.putExtra("vsupdate", vsUpdate);
			intent.putExtra("serverevent", svEvent);
			intent.putExtra("listevent", events);
			startActivity(intent);
			finish();
			break;
		}
	}
}
