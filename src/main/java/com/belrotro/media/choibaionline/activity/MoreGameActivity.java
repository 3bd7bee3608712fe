/*
 * Lists other games sent by the server, marks the ones already installed on the device, opens a
 * chosen game's link, and claims a reward once that game turns up as installed. init requests the
 * list, dispatchEvent turns event 3508 into OtherGame objects, and showGames checks the installed
 * packages and binds the list to the ListView. onAcceptListener records the tapped position before
 * launching the link. onResume re-runs the installed check for that position and asks the session
 * for the reward. Events 3509 and 3009 update the balance or show the server's message.
 */
package com.belrotro.media.choibaionline.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.adapter.OtherGameAdapter;
import com.belrotro.media.choibaionline.itf.OnButtonOnItemListener;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.object.OtherGame;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Game khac
 *
 */
public class MoreGameActivity extends BaseActivity implements OnButtonOnItemListener{
	
	/**
	 * Replaced wholesale on each 3508 event; its indices are the adapter positions that
	 * selectedPos refers to.
	 */
	ArrayList<OtherGame> othergames= new ArrayList<OtherGame>();
	OtherGameAdapter adapter;
	ListView listview;
	/**
	 * -1 means no game is waiting for an install check; set by onAcceptListener and cleared in
	 * onResume only once that game is found installed.
	 */
	int selectedPos = -1;
	
	protected boolean onKeyBack() {
		return false;
	}
	
	public void onClick(View v){
		//so far do not care
	}
	
	@Override
	public void dispatchEvent(KEvent e) {
		super.dispatchEvent(e);
    	switch (e.getType()) {
    	case 3508:
    		// A fresh list is built so that a repeated 3508 event replaces the games rather than
    		// appending duplicates.
    		othergames = new ArrayList<OtherGame>();
    		CommonVectorValue cvv = (CommonVectorValue) e.getObject();
        	Vector<String> vStr = cvv.getLstStringValue();
        	Vector<Long> vInt = cvv.getLstIntValue();
        	// five strings per game
        	for (int i=0; i<vInt.size();i++) {
    			// The game count comes from the int vector and each game takes five consecutive
    			// strings, so game i reads strings 5i to 5i+4; with two ints, the second game uses
    			// strings 5 to 9. The string vector must therefore hold at least five entries per
    			// int.
    			OtherGame og = new OtherGame(vInt.get(i).intValue(),vStr.get(i*5),vStr.get(i*5+1),vStr.get(i*5+2), vStr.get(i*5+3), vStr.get(i*5+4));
    			othergames.add(og);
    			
    		}
        	showGames();
        	 
    		break;
    	case 3509:
			CommonVectorValue cvvmoney = (CommonVectorValue)e.getObject();
			Vector<String> vStrm = cvvmoney.getLstStringValue();
			Vector<Long> vIntm = cvvmoney.getLstIntValue();
			
			// The first int is taken as the new account balance and the first string as the
			// message shown.
			BemContext.instance.balance = vIntm.get(0);
			Toast.makeText(getBaseContext(), vStrm.get(0), Toast.LENGTH_LONG).show();
			break;
    	case 3009:
    		Object args[] = e.getArgs();
			// args[0] arrives as a boxed Long and is unboxed, then narrowed to int for the zero
			// test.
			int result = (int)(long)(Long)args[0];
			if(result == 0){
				Toast.makeText(getBaseContext(), (String)(args[1]), 3000).show();
			}else{
				Toast.makeText(getBaseContext(), "Bạn được tặng "+args[0]+", tài khoản hiện tại là "+args[1], 3000).show();
			}
			break;
    	default:
    		 break;
    	}
	}
	
	 public void onResume(){
		 super.onResume();
		 // Runs when returning from the link opened in onAcceptListener; showGames rescans the
		 // installed packages first so the installed flag is current. If the game is still not
		 // installed, selectedPos is kept and the check repeats on the next resume.
		 if(selectedPos!=-1){
				showGames();
			 if(othergames.get(selectedPos).installed){
				 BemContext.instance.session.getMoneyForMoreGame(othergames.get(selectedPos).pack);
				 selectedPos = -1;
			 }
		 }
	 }
	 
	/**
	 * init
	 */
	@Override
	protected void init() {
		setContentView(R.layout.activity_mistion2);
		// The reply arrives later as event 3508, which fills the list.
		BemContext.instance.session.getMoreGame();
	}
	
	List<ApplicationInfo> packages;

	private void showGames(){
		this.getInstalledApp();
		int size = othergames.size();
		// Compares every installed package name against every game's pack; a match only ever sets
		// installed to true here.
		if(packages!=null)
		 for (int j = 0; j < packages.size(); j++) {
			 for(int k=0; k< size;k++)
		        if(packages.get(j).packageName.equals(othergames.get(k).pack)){
		        	othergames.get(k).installed = true;
		        }
		         
		   }
		
		listview=(ListView) findViewById(R.id.scrollView1);

		// A new adapter is created on each call, bound to the current othergames list.
		adapter = new OtherGameAdapter(getBaseContext());
		adapter.setMyArray(othergames);
		
		adapter.setListener(this);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		
		// The empty-list label is only hidden here; nothing in this method shows it again.
		if(othergames!=null && othergames.size()>0)
			((TextView)this.findViewById(R.id.no_item)).setVisibility(View.GONE);

	}

	@Override
	protected void receiveData() {
	}

	@Override
	public void onCancelListener(int position) {
		
		
	}

	@Override
	public void onAcceptListener(int position) {
		// Remembered so that onResume can check whether this game was installed while the user was
		// away.
		selectedPos = position;
		String url = othergames.get(position).url;
		 Intent i = new Intent(Intent.ACTION_VIEW);
		  i.setData(Uri.parse(url));
		  startActivity(i);
	}
	
	public void getInstalledApp() {
		packages  = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
	}

	
}
