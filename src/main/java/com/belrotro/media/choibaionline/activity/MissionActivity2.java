/*
 * Shows the mission list fetched by getMissonNewStyle and routes the adapter's accept and cancel
 * buttons. init requests missions and reads the "request" list from the intent extras. A 3505
 * reply builds Mission2 rows and sets thumbnails for the three known ids; the friend mission's
 * badge count is the number of requests. Accept starts that mission's screen. Cancel deletes an
 * app request through the Graph API on a background thread and drops it from the local list. A
 * 3009 reply toasts a gift result.
 */
package com.belrotro.media.choibaionline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.adapter.MissionAdapter;
import com.belrotro.media.choibaionline.itf.OnButtonOnItemListener;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.object.AppRequest;
import com.belrotro.media.choibaionline.object.Mission2;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.pelnodex.tcqpro.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

public class MissionActivity2 extends BaseActivity implements OnButtonOnItemListener{
	/**
	 * Compared against mission ids sent by the server.
	 */
	public final int MISSION_MORE_GAME = 3;
	public final int MISSION_FROM_FRIEND = 2;
	public final int MISSION_LIKE_FANPAGE = 1;
	ListView listview;
	MissionAdapter adapter;
	ArrayList<Mission2> missions;
	ArrayList<AppRequest> requests ;
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void dispatchEvent(KEvent ev) {
		super.dispatchEvent(ev);
		Mission2 ms;
		switch (ev.getType()) {
		case 3009:
			Object[] arg = ev.getArgs();
			// arg[0] must be a Long; it is unboxed and narrowed to int.
			int id = (int) ((long)(Long)arg[0]);
			// With id 0, arg[1] is a message shown as is; otherwise both args are built into the
			// toast text.
			if(id==0){
				Toast.makeText(getBaseContext(), (String) arg[1], 3000).show();
			}else{
				Toast.makeText(getBaseContext(), "Bạn được tặng "+arg[0]+", tài khoản hiện tại là "+arg[1], 3000).show();
			}
			
			break;
		case 3505:
			missions = new ArrayList<Mission2>();
			CommonVectorValue cvv = (CommonVectorValue) ev.getObject();
			Vector<String> vStr = cvv.getLstStringValue();
			Vector<Long> vInt = cvv.getLstIntValue();
			// Mission i uses ints 2i and 2i+1 and strings 2i and 2i+1; for example, six strings
			// give three missions reading ints 0 through 5. An odd string count drops the last
			// string, and vInt needs at least as many entries as vStr.
			for (int i = 0;i < vStr.size()/2; i++) {
				ms = new Mission2(vInt.get(i*2), vInt.get((i*2)+1), vStr.get(i*2), vStr.get((i*2)+1));
				
				// Ids other than the three constants get no thumbnail.
				switch (safeLongToInt(ms.id)) {
				case MISSION_LIKE_FANPAGE:
					ms.thumb = getResources().getDrawable(R.drawable.user_non_avatar);
					break;
				case MISSION_FROM_FRIEND:
					ms.thumb = getResources().getDrawable(R.drawable.koin_free2);
					// requests is null when the intent held no such list; noti then keeps its
					// default.
					if(requests!=null)
						ms.noti = requests.size();
					break;
				case MISSION_MORE_GAME:
					ms.thumb = getResources().getDrawable(R.drawable.koin_free3);
					break;
				default:
					break;
				}
				missions.add(ms);
			}

			// Hides the empty-state label once at least one mission arrives; nothing here shows it
			// again.
			if(missions!=null&&missions.size()>0){
				((TextView) findViewById(R.id.no_item)).setVisibility(View.GONE);
			}
			showMissions();
			break;

		default:
			break;
		}
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_mistion2);
		
		BemContext.instance.session.getMissonNewStyle();

		// The starting intent must carry extras, or getExtras returns null here.
		requests = this.getIntent().getExtras().getParcelableArrayList("request");
	}

	@Override
	protected void receiveData() {
	}

	@Override
	protected boolean onKeyBack() {
		return false;
	}
	

	/**
	 * Builds a new adapter on every reply and replaces the old one, registering this activity as
	 * its button listener.
	 */
	private void showMissions(){
		listview = (ListView) findViewById(R.id.scrollView1);
		adapter = new MissionAdapter(getBaseContext());
		
		adapter.setMyArray(missions);
		adapter.setListener(this);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Puts the request id into the Graph delete URL along with the stored access token. It runs on
	 * a new thread so the network call stays off the UI thread, and a returned stream is only
	 * closed, never read.
	 */
	private void deleteRequest(String rid){
		String deleteUrl = "https://graph.facebook.com/%s?method=delete&access_token="
				+ BemConfig.ACCESS_TOKEN;
		new Thread() {
			@Override
			public void run() {
				
				String link = String.format(deleteUrl, rid);
				
				InputStream source = retrieveStream(
						link);
				if(source!=null){
					System.out.println("LINK ="+link);
					try {
						source.close();
					} catch (IOException e) {
					}
				}
			}
		}.start();
		
	}

	@Override
	public void onCancelListener(int position) {
		// The local entry is removed at once, without waiting for the server's delete to finish.
		deleteRequest(requests.get(position).request_id);
		requests.remove(position);
		adapter.notifyDataSetChanged();
	}
	protected void goFriendReg(){
		// A Facebook account is recognized only by the "fb" username prefix.
		if(!BemContext.instance.username.startsWith("fb")){
			Toast.makeText(getBaseContext(), "Chỉ tài khoản Facebook mới sử dụng được chức năng này.", Toast.LENGTH_LONG).show();
		}
		else
		{
			Bundle b= new Bundle();
			b.putParcelableArrayList("request", requests);
			// Hands the request list to the next screen and finishes this one.
			startActivity(new Intent(this, XinTienActivity.class).putExtras(b));
			finish();
		}
	}
	protected void goMoreGame(){
		startActivity(new Intent(this, MoreGameActivity.class));
	}
	@Override
	public void onAcceptListener(int position) {
		// position indexes missions; unknown ids do nothing.
		switch (safeLongToInt(missions.get(position).id)) {
		case MISSION_LIKE_FANPAGE:
			startActivity(GamesActivity.getOpenFacebookIntent(this));
			break;
		case MISSION_FROM_FRIEND:
			goFriendReg();
			break;
		case MISSION_MORE_GAME:
			goMoreGame();
			break;
		default:
			break;
		}
	}

}
