/*
 * Shows the server's mission list and carries out mission actions. Each onResume shows loading and
 * requests missions. The type 3500 reply is parsed into Mission objects, reduced to Mission2 rows
 * and handed to MissionAdapter. doMission acts on a tapped mission by its id: it opens the store
 * and reports later, opens the Facebook page, or shows a Facebook invite dialog. collectMission
 * reports a mission whose id is in the current rows. Back always returns to GamesActivity.
 */
package com.belrotro.media.choibaionline.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.adapter.MissionAdapter;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.object.Mission;
import com.belrotro.media.choibaionline.object.Mission2;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.util.KLog;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.Vector;

public class MissionActivity extends BaseActivity {

	ListView lstMission;
	MissionAdapter mMissionAdapter;

	@Override
	public void onClick(View arg0) {

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Nhiệm vụ");
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_mission);
		mainLayout = (RelativeLayout)this.findViewById(R.id.table);
		this.lstMission = (ListView) findViewById(R.id.mission_scrollView);
		this.mMissionAdapter = new MissionAdapter(this);
		lstMission.setAdapter(mMissionAdapter);
		
		addNotification();
	}

	@Override
	protected void receiveData() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the list is fetched again after the user returns from the store
		// or from Facebook.
		showLoadingNow();
		BemContext.instance.session.getmission();
	}
	
	
	/**
	 * Opens the Facebook requests dialog with the active session and toasts the outcome.
	 * Cancellation and a missing request id both report as cancelled, any other error reports as a
	 * network error, and a returned request id reports as sent.
	 */
	private void sendRequestDialog(final Activity act) {
		Bundle params = new Bundle();
		params.putString("message", "Chơi trà chanh quán cùng mình đi bạn");

		WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(
				MissionActivity.this, Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values, FacebookException error) {
						if (error != null) {
							if (error instanceof FacebookOperationCanceledException) {
								Toast.makeText(act.getApplicationContext(),
										"Request cancelled", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(act.getApplicationContext(),
										"Network Error",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							final String requestId = values
									.getString("request");
							if (requestId != null) {
								Toast.makeText(act.getApplicationContext(),
										"Request sent", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(act.getApplicationContext(),
										"Request cancelled", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}

				}).build();
		requestsDialog.show();
	}
	public void votePlay(View v){
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		i.setData(Uri.parse("market://details?id=com.example.game"));
		startActivity(i);
	}
	/**
	 * getPackageInfo throws if the Facebook app is not installed. The catch then falls back to the
	 * web page URL; otherwise the app's page link is used.
	 */
	public static Intent getOpenFacebookIntent(Context context) {
		   Intent i = null;
		  try {
		   context.getPackageManager()
		   .getPackageInfo("com.facebook.katana", 0);
		   i = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));        
		  } catch (Exception e) {
		   i = new Intent(Intent.ACTION_VIEW,
		     Uri.parse("https://www.facebook.com/ExamplePage"));
		  }
		  return i;
		 }
	/**
	 * The tag holds the numeric mission id; a non-numeric tag raises NumberFormatException, the
	 * catch below takes it, and the tap does nothing.
	 */
	public void doMission(View v){
		try {
			final int id = Integer.parseInt(v.getTag().toString());
			if(id == Mission.MISSION_VOTE_STORE){
				votePlay(v);
				// The Handler posts to the calling (UI) thread's looper; the report goes out 60
				// seconds (60*1000 ms) after the store opens, with no check of what the user did
				// there.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						BemContext.instance.session.sendLike(id);
					}
				}, 60*1000);
			}else if(id==Mission.MISSION_LIKE_FB){
				// An empty FB_ID is treated as a non-Facebook account.
				if(!BemConfig.FB_ID.equals(""))
				{
					Intent facebookIntent = getOpenFacebookIntent(this);
				   startActivity(facebookIntent);
				}else{
					Toast.makeText(this, "Nhiệm vụ này chỉ giành cho tài khoản facebook.", Toast.LENGTH_SHORT).show();
				}
			}else if(id==Mission.MISSION_INVITE_FB){				
				if(!BemConfig.FB_ID.equals(""))
				{
					sendRequestDialog(this);
				}else{
					Toast.makeText(this, "Nhiệm vụ này chỉ giành cho tài khoản facebook.", Toast.LENGTH_SHORT).show();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void collectMission(View v){
		int id = Integer.parseInt(v.getTag().toString());
		
		// Sends the report only if the id matches a row the adapter currently holds.
		for (int i = 0; i < mMissionAdapter.myArray.size(); i++) {
			if(mMissionAdapter.myArray.get(i).id == id){
				mMissionAdapter.notifyDataSetChanged();
				BemContext.instance.session.sendLike(id);
				break;
			}
		}
		
	}
	
	@Override
	public void dispatchEvent(KEvent ev) {
		super.dispatchEvent(ev);
		switch (ev.getType()) {
		case 3500:
			hideLoading();
			Vector<String> vStr;
			Vector<Long> vInt;
			CommonVectorValue cvv = (CommonVectorValue) ev.getObject();
			vStr = cvv.getLstStringValue();
			vInt = cvv.getLstIntValue();
			
			Vector<Mission> vMission = new Vector<Mission>();
			int j = 0;
			
			// Two numbers and five strings per mission
			for (int i = 0; i < vInt.size(); i+=2) {
				Mission m = new Mission();
				m.id = vInt.get(i).intValue();
				m.status_collect =  vInt.get(i+1).intValue();
				
				m.name = vStr.get(j);
				m.description= vStr.get(j+1);
				m.status = vStr.get(j+3);
				m.balance= vStr.get(j+2);
				m.url_image = vStr.get(j+4);
				
				j = j + 5;
				vMission.add(m);
			}
			
			// Only id, name, description and image reach the rows; the second Mission2 argument is
			// fixed at 0.
			ArrayList<Mission2> rows = new ArrayList<Mission2>();
			for (Mission m : vMission) {
				Mission2 row = new Mission2(m.id, 0, m.name, m.description);
				row.image = m.url_image;
				rows.add(row);
			}
			mMissionAdapter.setMyArray(rows);
			mMissionAdapter.notifyDataSetChanged();
			
			break;
		
		}
	}

	@Override
	public void back2Activity() {
		startActivity(new Intent(this, GamesActivity.class));
		finish();
	}

	@Override
	protected boolean onKeyBack() {
		// Back always reopens GamesActivity, finishes this screen and reports the key as handled.
		this.back2Activity();
		return true;
	}
}
