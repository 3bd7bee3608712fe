/*
 * Runs the lobby screen where the player picks a card game, sees their balance and avatar, and
 * opens menus, messages, missions and leaderboards. init builds the layout, wires the buttons to
 * onClick and hides games listed in BemContext.instance.disableGames, while onResume refreshes the
 * header and, for usernames starting with "fb", fetches Facebook app requests. Game buttons store
 * a game code in BemContext.instance.currentGameCode and open a table-list activity. Server
 * replies reach dispatchEvent, which switches on the event type to update the balance or open
 * message, mission and table screens. Background threads load images and hand results back to the
 * UI thread through a Handler or runOnUiThread, and the fields gameCode, requests and
 * currentLayoutEvent are shared across these callbacks.
 */
package com.belrotro.media.choibaionline.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.object.AppRequest;
import com.belrotro.media.choibaionline.object.Mission;
import com.belrotro.media.choibaionline.parceableobject.Event;
import com.belrotro.media.choibaionline.parceableobject.Events;
import com.belrotro.media.choibaionline.parceableobject.RoomGroup;
import com.belrotro.media.choibaionline.parceableobject.RoomGroups;
import com.belrotro.media.choibaionline.parceableobject.RoomInfo;
import com.belrotro.media.choibaionline.parceableobject.ServerEvent;
import com.belrotro.media.choibaionline.parceableobject.TableInfo;
import com.belrotro.media.choibaionline.parceableobject.Tables;
import com.belrotro.media.choibaionline.parceableobject.VersionUpdate;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.GambTable;
import com.belrotro.media.choibaionline.proto.ListGambRoomResponse;
import com.belrotro.media.choibaionline.proto.ListGambTableResponse;
import com.belrotro.media.choibaionline.proto.ListMessageResponse;
import com.belrotro.media.choibaionline.util.InternalFileManager;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.views.EventView;
import com.belrotro.media.choibaionline.views.FriendFBView;
import com.belrotro.media.choibaionline.views.MissionView;
import com.belrotro.media.choibaionline.views.RightMenuView;
import com.pelnodex.tcqpro.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registers as a View.OnTouchListener, but its onTouch always returns false, so this listener
 * never consumes a touch.
 */
public class GamesActivity extends BaseActivity implements View.OnTouchListener{
	RelativeLayout notify_msg;
	TextView num_msg;
	TextView num_request;
	RelativeLayout leftMenuLayout, main ;
	Button menuRight, btn_koin;
	RelativeLayout layout_gift;
	RightMenuView rightMenu;
	ImageView miniava;
	Drawable myava;
	ImageButton menu_back; Button menu_home; Button menu_sound;
	LinearLayout btn_info;
	private TextView name;
	private LinearLayout layout_friend;
	VersionUpdate vsUpdate = null;
	Events events = null; ServerEvent svEvent = null;
	Button game_chuong, game_phom, game_poker, game_chan, game_xam ; 
	Button game_xocdia,game_tlmn, game_3cay;
	Button top_caothu, top_daigia, top_huyhieu;
	Button game_3cay_ga, game_lieng;
	Button btn_chat, btn_miss;
	/**
	 * These values are given to the right-menu buttons as view ids in addRightMenu, so onClick can
	 * tell those buttons apart in the same switch that handles layout ids.
	 */
	public final int RIGHT_MENU = 1221, MENU_FORUM = 1222, MENU_FANPAGE = 1223, MENU_MISSION = 1224 ,MENU_HELP = 1225  ,MENU_FEEDBACK = 1226 ;
	/**
	 * Of these, only MENU_BACK appears in onClick, where it logs out through the session and shows
	 * the loading indicator.
	 */
	final int LEFT_MENU = 1000, MENU_BACK = 1001, MENU_HOME=1003, MENU_SOUND = 1004;
	Button menu_feedback;
	/**
	 * Holds the last code picked by a game button and starts empty. The xocdia and poker buttons
	 * do not set it, so they pass on whatever code was stored before, and dispatchEvent reads it
	 * again for table and room replies.
	 */
	String gameCode = "";
	/**
	 * The event tab currently highlighted in the dialog built by receiveData; each tab's click
	 * handler moves the highlight from this view to itself.
	 */
	private EventView currentLayoutEvent;
	Button game_maubinh, game_tlmndl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Sends an FQL query for the current user's friends who have added the app, as an asynchronous
	 * GET to /fql on the active Facebook session; the callback only logs the response.
	 */
	private void getFriends() {
        String fqlQuery = "SELECT uid,name FROM user WHERE has_added_app=1 AND uid IN " +
                "(SELECT uid2 FROM friend WHERE uid1 = me())";
        Bundle params = new Bundle();
        params.putString("q", fqlQuery);
        Session session = Session.getActiveSession();
        Request request = new Request(session,"/fql", params,HttpMethod.GET,
                new Request.Callback(){
                    public void onCompleted(Response response) {
                        KLog.log("Result: " + response.toString());
                    }
                });
        Request.executeBatchAsync(request);
    }
	
	/**
	 * Re-reads the shared balance, avatar URL and unread count each time the screen comes back, so
	 * the header reflects values changed while other screens were on top.
	 */
	public void onResume(){
		super.onResume();

		btn_koin.setText(Util.formatCurrency(BemContext.instance.balance));
		getAvatar(BemContext.instance.imgAvatar);
		if(BemConfig.unRead>0){
			notify_msg.setVisibility(View.VISIBLE);
			num_msg.setText(""+BemConfig.unRead);
		}else{
			notify_msg.setVisibility(View.GONE);
		}
		// Only usernames starting with "fb" trigger getAppRequest, which may show a count on the
		// gift badge.
		if(BemContext.instance!=null && BemContext.instance.username!=null)
		if(BemContext.instance.username.startsWith("fb") ){
			getAppRequest();
		}
	}
	@Override
	public void back2Activity() {
		logout();
		BemContext.instance.isLoggedFacebook = false;
		
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * Loads the avatar on a worker thread, then sets it and caches its bitmap under
	 * BemConfig.AVATAR on the thread that called this method. The Handler is bound to the caller's
	 * looper, so the method must be called from the UI thread, as onResume does.
	 */
	public void getAvatar(final String imgAvatar){
		final Handler handler = new Handler(){ @Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			miniava.setImageDrawable(myava);
			InternalFileManager.writeIntenalBitmapFile(getBaseContext(), BemConfig.AVATAR, ((BitmapDrawable)myava).getBitmap());
		}};

		// If the URL is null or the download yields nothing, the cached avatar file is written
		// with null instead.
		Thread t = new Thread(){ public void run() {
			System.out.println("IMG AVA ="+imgAvatar);
			if(imgAvatar != null){
				// The (int) cast truncates, so a converted width of 199.98 pixels becomes 199.
				int w = (int) Util.convertDpToPixel(99.99f, getBaseContext());
				int h = (int) Util.convertDpToPixel(84, getBaseContext());
				myava = Util.getAvatar(imgAvatar, w, h);
				if(myava!=null){
					// myava is a field written here and read by the handler; the message carries
					// no data and only signals that myava is ready.
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
				}else{
					InternalFileManager.writeIntenalBitmapFile(getBaseContext(), BemConfig.AVATAR, null);
				}
			}
			else{
				InternalFileManager.writeIntenalBitmapFile(getBaseContext(), BemConfig.AVATAR, null);
			}
		}};
		t.start();
	}

	public void help(){
		Intent intent = new Intent(this, HelpActivity.class);
		startActivity(intent);
	}
	public void goForum(){
		Intent intent = new Intent(this, ForumActivity.class);
		startActivity(intent);
	}

	/**
	 * Shows the loading indicator before asking the server for missions; dispatchEvent's type 3500
	 * branch hides it and opens showDialogMission.
	 */
	public void getMission(){
		showLoadingNow();
		BemContext.instance.session.getmission();
	}
	public void likeFaceBook(){
		Intent facebookIntent = getOpenFacebookIntent(this);
		startActivity(facebookIntent);
	}
	/**
	 * getPackageInfo throws when the Facebook app is not installed, so the catch block falls back
	 * to a web URL; any other exception takes the same path.
	 */
	public static Intent getOpenFacebookIntent(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
		} catch (Exception e) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
		}
	}


	public void votePlay(View v){
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		i.setData(Uri.parse("market://details?id=com.belrotro.media.choibaionline"));
		startActivity(i);
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		// Reports a screen view to analytics each time the activity becomes visible.
		KLog.googleAnalytics(this, "Chọn game");
	}

	/**
	 * Requests messages with both arguments set to 0 after showing the loading indicator.
	 */
	public void messages(View v){
		showLoading();
		BemContext.instance.session.getMessage(0, 0);
	}

	public void feedBack(){
		showPopupFeedBack();
	}
	/**
	 * Clears the friend row, then downloads the picture for each fixed id on its own thread. Views
	 * are added on the UI thread as downloads finish, so their order can differ from the array's
	 * order.
	 */
	void setDataFriend(){
		layout_friend.removeAllViews();
		String arrFriend[] = {"100000000000001", "100000000000002","100000000000003", "100000000000004", "100000000000005"};
		for(int i=0; i<arrFriend.length; i++){
			final String name = arrFriend[i];
			Thread t = new Thread(){
				public void run() {
					final Drawable d = Util.loadAvatar("http://graph.facebook.com/"+name+"/picture");
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							FriendFBView f = new FriendFBView(GamesActivity.this);
							f.avatar.setImageDrawable(d);
							layout_friend.addView(f);
						}
					});
				};
			};
			t.start();
			
		}
	}
	@Override
	protected void init() {
		setContentView(R.layout.activity_games);
		ImageView girl = (ImageView) findViewById(R.id.girl);
		girl.setBackgroundResource(BemConfig.RANDOM_LINHSUNG);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		layout_friend = (LinearLayout) findViewById(R.id.layout_avatar);
		
		main = (RelativeLayout)findViewById(R.id.main);
		menuRight = (Button)findViewById(R.id.btn_menu);
		menuRight.setOnClickListener(this);
		// addRightMenu creates rightMenu, so it must run before the forum button is hidden on the
		// next lines.
		addRightMenu(mainLayout);
		
		if(!BemConfig.hasForum){
			rightMenu.menu_forum.setVisibility(View.GONE);
		}

		miniava = (ImageView)findViewById(R.id.mini_ava);
		if(BemContext.instance.myavatar != null){
			miniava.setImageDrawable(BemContext.instance.myavatar);
		}
		main.setOnClickListener(this);

		menu_back = (ImageButton)findViewById(R.id.btn_back);
		menu_back.setOnClickListener(this);

		btn_info = (LinearLayout)findViewById(R.id.btn_info);
		btn_info.setOnClickListener(this);

		name = (TextView)findViewById(R.id.name);

		btn_koin = (Button)findViewById(R.id.btn_koin);
		btn_koin.setOnClickListener(this);

		btn_chat = (Button)findViewById(R.id.btn_chat);
		btn_chat.setOnClickListener(this);

		game_chuong = (Button)findViewById(R.id.game_chuong);
		game_chuong.setOnClickListener(this);

		game_phom = (Button)findViewById(R.id.game_phom);
		game_phom.setOnClickListener(this);
		game_poker = (Button)findViewById(R.id.game_poker);
		game_poker.setOnClickListener(this);

		game_xocdia = (Button)findViewById(R.id.game_xocdia);
		game_xocdia.setOnClickListener(this);
		game_chan = (Button)findViewById(R.id.game_chan);
		game_chan.setOnClickListener(this);

		game_xam = (Button)findViewById(R.id.game_xam);
		game_xam.setOnClickListener(this);
		game_tlmn = (Button)findViewById(R.id.game_tlmn);
		game_tlmn.setOnClickListener(this);

		game_tlmndl = (Button)findViewById(R.id.game_tlmndl);
		game_tlmndl.setOnClickListener(this);

		game_3cay = (Button)findViewById(R.id.game_3cay);
		game_3cay.setOnClickListener(this);

		game_3cay_ga = (Button)findViewById(R.id.game_3cay_ga);
		game_3cay_ga.setOnClickListener(this);
		game_maubinh = (Button)findViewById(R.id.game_maubinh);
		game_maubinh.setOnClickListener(this);
		game_lieng = (Button)findViewById(R.id.game_lieng);
		game_lieng.setOnClickListener(this);

		top_caothu = (Button)findViewById(R.id.game_caothu);
		top_caothu.setOnClickListener(this);
		top_daigia = (Button)findViewById(R.id.game_daigia);
		top_daigia.setOnClickListener(this);
		top_huyhieu = (Button)findViewById(R.id.top_huyhieu);
		top_huyhieu.setOnClickListener(this);

		layout_gift = (RelativeLayout)findViewById(R.id.layout_gift);
		num_request = (TextView)findViewById(R.id.num_gift);
		
		btn_miss = (Button) findViewById(R.id.btn_miss);
		btn_miss.setOnClickListener(this);

		getScreenName();
		// The name is shown only when both username and screen_name are set; longer names are cut,
		// so "abcdefghijkl" (12 chars) becomes "abcdefghij...".
		if(BemContext.instance.username!=null && BemContext.instance.screen_name!=null){
			String tmpName = BemContext.instance.screen_name;
			if(tmpName.length() > 10){
				tmpName = tmpName.substring(0,10) + "...";
			}
			name.setText(tmpName);
			
			// Formats the shared balance here as well, because onResume is not the only place that
			// can set this label.
			btn_koin.setText(Util.formatCurrency(BemContext.instance.balance));
		}

		
		ImageView km = (ImageView)findViewById(R.id.khuyen_mai);
		km.setVisibility(View.GONE);
		
		notify_msg = (RelativeLayout)findViewById(R.id.notify_msg);
		num_msg = (TextView)findViewById(R.id.num_msg);
		
		if(BemConfig.unRead>0){
			notify_msg.setVisibility(View.VISIBLE);
			num_msg.setText(""+BemConfig.unRead);
		}else{
			notify_msg.setVisibility(View.GONE);
		}
		// Run after the unread badge is set, so the header is complete before notifications are
		// added.
		addNotification();

		System.out.println("DISABLE="+BemContext.instance.disableGames);
		// Each entry is compared with the same codes onClick stores in gameCode; matching buttons
		// are hidden, and unknown codes are ignored. "chan" and the xocdia and poker buttons have
		// no entry here, so they are never hidden.
		if(BemContext.instance.disableGames!=null)
		for(int i=0; i<BemContext.instance.disableGames.size();i++){
			if(BemContext.instance.disableGames.get(i).equals("bacay")){
				game_3cay.setVisibility(View.GONE);
				System.out.println("GONE");
			}
			else if(BemContext.instance.disableGames.get(i).equals("bacaychuong")){
				game_chuong.setVisibility(View.GONE);
			}
			else if(BemContext.instance.disableGames.get(i).equals("bacaynew")){
				game_3cay_ga.setVisibility(View.GONE);
			}
			else if(BemContext.instance.disableGames.get(i).equals("lieng")){
				game_lieng.setVisibility(View.GONE);
			}
			else if(BemContext.instance.disableGames.get(i).equals("bing")){
				game_maubinh.setVisibility(View.GONE);
			}
			else if(BemContext.instance.disableGames.get(i).equals("phom")){
				game_phom.setVisibility(View.GONE);
			}
			else if(BemContext.instance.disableGames.get(i).equals("poker")){
				game_poker.setVisibility(View.GONE);
			}
			else if(BemContext.instance.disableGames.get(i).equals("tienlenmn")){
				game_tlmn.setVisibility(View.GONE);
			}
			else if(BemContext.instance.disableGames.get(i).equals("tienlenmndc")){
				game_tlmndl.setVisibility(View.GONE);
			}
			else if(BemContext.instance.disableGames.get(i).equals("sam")){
				game_xam.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void openMenuFriend(View v) {
		super.openMenuFriend(v);
	}
	
	/**
	 * Sends a Graph DELETE for the request id and shows "Request deleted" when the call completes,
	 * without checking the response for an error.
	 */
	private void deleteRequest(final Activity act, String inRequestId) {
		Request request = new Request(
				Session.getActiveSession(),
				inRequestId,
				null,
				HttpMethod.DELETE,
				new Request.Callback() {
					public void onCompleted(Response response) {
						Toast.makeText(act.getApplicationContext(),
								"Request deleted",
								Toast.LENGTH_SHORT).show();
					}
				});
		Request.executeBatchAsync(request);
	}

	/**
	 * Fetches a request by id and shows a toast. If the response has "data", the message starts as
	 * an error text and is replaced only if the JSON parses. If there is no "data" and the
	 * response has an error, the error text is shown. If there is no graph object at all,
	 * "Incoming request" is shown.
	 */
	private void getRequestData(final Activity act, String inRequestId) {
		Request request = new Request(
				Session.getActiveSession(),
				inRequestId,
				null,
				HttpMethod.GET,
				new Request.Callback() {
					public void onCompleted(Response response) {
						GraphObject inGraphObject = response.getGraphObject();
						FacebookRequestError error = response.getError();
						String message = "Incoming request";
						if (inGraphObject != null) {
							if (inGraphObject.getProperty("data") != null) {
								message = "Error getting request info";
								try {
									// The "data" property is itself a JSON string and is parsed a
									// second time to read badge_of_awesomeness and social_karma.
									JSONObject dataObject = new JSONObject((String) inGraphObject.getProperty("data"));
									String badge = dataObject.getString("badge_of_awesomeness");
									String karma = dataObject.getString("social_karma");
									String sender = ((JSONObject) inGraphObject.getProperty("from")).getString("name");
									String title = sender + " sent you a gift";
									message = title + "\n\n" +
											"Badge: " + badge +
											" Karma: " + karma;
								} catch (JSONException e) {}
							} else if (error != null) {
								message = "Error getting request info";
							}
						}
						Toast.makeText(act.getApplicationContext(),
								message,
								Toast.LENGTH_LONG).show();
					}
				});
		Request.executeBatchAsync(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case MENU_BACK:
			BemContext.instance.session.logout();
			showLoading();
			break;
			
		case MENU_FORUM:
			goForum();
			rightMenu.showOptions(false);
			break;
		case MENU_FANPAGE:
			likeFaceBook();
			rightMenu.showOptions(false);
			break;
		case MENU_MISSION:
			getMission();
			rightMenu.showOptions(false);
			break;
		case MENU_HELP:
			help();
			rightMenu.showOptions(false);
			break;
		case MENU_FEEDBACK:
			feedBack();
			rightMenu.showOptions(false);
			break;

		case R.id.btn_chat:
			Intent intentChat = new Intent(this, Friend2Activity.class);
			startActivity(intentChat);
			break;
		case R.id.btn_back:
			back2Activity();
			showLoading();
			break;
		
		case R.id.btn_miss:
			Bundle b = new Bundle();
			// Passes the requests list last built by parseRequest; it stays empty until
			// getAppRequest has completed.
			b.putParcelableArrayList("request", requests);
			Intent mission = new Intent(this, MissionActivity2.class);
			startActivity(mission.putExtras(b));
			break;

		case R.id.game_chan:
			gameCode = "chan";
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(this, TablesActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.game_xocdia:
			// gameCode is not changed here, so currentGameCode receives the code from the previous
			// selection.
			BemContext.instance.currentGameCode = gameCode;
			Intent intentXocdia = new Intent(this, TablesXocdiaActivity.class);
			startActivity(intentXocdia);
			finish();
			break;

		case R.id.game_xam:
			gameCode = "sam";
			BemContext.instance.currentGameCode = gameCode;
			Intent intent2 = new Intent(this, TablesActivity.class);
			startActivity(intent2);
			finish();
			break;

		case R.id.game_poker:
			BemContext.instance.currentGameCode = gameCode;
			Intent intentPoker = new Intent(this, TablesPokerActivity.class);
			startActivity(intentPoker);
			finish();
			break;

		case R.id.game_chuong:
			gameCode = "bacaychuong";
			BemContext.instance.currentGameCode = gameCode;
			Intent intentBacay = new Intent(this, TablesActivity.class);
			startActivity(intentBacay);
			finish();
			break;

		case R.id.game_phom:
			gameCode = "phom";
			BemContext.instance.currentGameCode = gameCode;
			Intent intent3 = new Intent(this, TablesActivity.class);
			startActivity(intent3);
			finish();
			break;
		case R.id.game_lieng:
			gameCode = "lieng";
			BemContext.instance.currentGameCode = gameCode;
			Intent intentLIeng = new Intent(this, TablesActivity.class);
			startActivity(intentLIeng);
			finish();
			break;

		case R.id.game_maubinh:
			gameCode = "bing";
			BemContext.instance.currentGameCode = gameCode;
			Intent intentMb = new Intent(this, TablesActivity.class);
			startActivity(intentMb);
			finish();
			break;
		case R.id.game_tlmn:
			gameCode = "tienlenmn";
			BemContext.instance.currentGameCode = gameCode;
			Intent intent4 = new Intent(this, TablesActivity.class);
			startActivity(intent4);
			finish();
			break;

		case R.id.game_3cay:
			gameCode = "bacay";
			BemContext.instance.currentGameCode = gameCode;
			Intent intent5 = new Intent(this, TablesActivity.class);
			startActivity(intent5);
			finish();
			break;

		case R.id.game_tlmndl:
			gameCode = "tienlenmndc";
			BemContext.instance.currentGameCode = gameCode;
			Intent intent6 = new Intent(this, TablesActivity.class);
			startActivity(intent6);
			finish();
			break;

		case R.id.game_3cay_ga:
			gameCode = "bacaynew";
			BemContext.instance.currentGameCode = gameCode;
			Intent intentBacayNew = new Intent(this, TablesActivity.class);
			startActivity(intentBacayNew);
			finish();
			break;


		// The three leaderboard buttons share TopPlayerActivity and differ only in the
		// "top_player" extra: "level", "rich" or "vip".
		case R.id.game_caothu:
			Intent intent7 = new Intent(this, TopPlayerActivity.class);
			intent7.putExtra("top_player", "level");
			startActivity(intent7);
			break;

		case R.id.game_daigia:
			Intent intent8 = new Intent(this, TopPlayerActivity.class);
			intent8.putExtra("top_player", "rich");
			startActivity(intent8);
			break;

		case R.id.top_huyhieu:
			Intent intent9 = new Intent(this, TopPlayerActivity.class);
			intent9.putExtra("top_player", "vip");
			startActivity(intent9);
			break;

		case R.id.btn_info:
			Intent intentPro = new Intent(this, ProfileActivity.class);
			startActivity(intentPro);
			break;

		case R.id.btn_koin:
			showPopupNapTien();
			break;
		// Only opens the menu when it is hidden; it is closed by the overlay's touch listener or
		// after a menu item runs.
		case R.id.btn_menu:
			if(rightMenu != null)
			{
				if(!rightMenu.isShow())
					rightMenu.showOptions(true);
			}
			break;
		}
	}

	

	/**
	 * Downloads and decodes an image with a blocking call, so run it off the main thread. Connect
	 * and read each time out after 3000 ms. It returns null for a null link, a malformed URL or
	 * any I/O error.
	 */
	public Drawable getImage(String link){
		Drawable drawAble= null;
		if(link!=null){
			try {
				URL url = new URL(link);
				URLConnection connection;
				connection = url.openConnection();
				connection.setConnectTimeout(3000);
				connection.setReadTimeout(3000);
				InputStream in = connection.getInputStream();
				try {
					drawAble = Drawable.createFromStream(in, "");
				} finally {
					in.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return drawAble;
	}
	/**
	 * vt is a flat list of triples: name, description, status. For example, 7 entries give 7/3 = 2
	 * missions, built from entries 0–2 and 3–5, and entry 6 is ignored. The "no missions" label is
	 * shown only for an empty, non-null vector.
	 */
	protected void showDialogMission(Vector<String> vt) {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_mission);

		LinearLayout main = (LinearLayout)dialog.findViewById(R.id.main);
		TextView nonv = (TextView) dialog.findViewById(R.id.no_nv);
		if(vt!=null && vt.size() == 0){
			nonv.setVisibility(View.VISIBLE);
		}
		ArrayList<Mission> missions = new ArrayList<Mission>();	
		for(int i=0; i<vt.size()/3; i++){
			Mission m = new Mission();
			m.name = vt.get(i*3);
			m.description = vt.get(i*3+1);
			m.status = vt.get(i*3+2);
			missions.add(m);
		}

		for(int i=0; i<missions.size(); i++){
			MissionView mv = new MissionView(getBaseContext(), missions.get(i));
			main.addView(mv);
		}
		dialog.show();
		ImageButton ib = (ImageButton) dialog.findViewById(R.id.close);
		ib.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		switch (event.getType()) {

		// Shows the first string of the reply together with its first integer, then stores that
		// integer as the new balance.
		case 92:
			hideLoading();
			CommonVectorValue rs = (CommonVectorValue)event.getObject();
			Vector<String> v1 = rs.getLstStringValue();
			showPopupMessage(v1.get(0)+". Tài khoản hiện tại là "+rs.getLstIntValue().get(0));
			BemContext.instance.balance = rs.getLstIntValue().get(0);
			break;
			
		// Only refreshes the balance label from the shared value.
		case 66666666:	
			btn_koin.setText(Util.formatCurrency(BemContext.instance.balance));
			break;
		// Types 18 and 4 share this branch: each GambTable becomes a TableInfo whose flags are
		// true when the proto field equals 1, with the blind formatted and suffixed " Xu". The
		// reply's balance is stored, and TablesActivity is started with the tables and gameCode.
		// Unlike onClick, this activity is not finished.
		case 18:
		case 4:
			ListGambTableResponse rps = (ListGambTableResponse)event.getObject();
			Vector vGambTable = rps.getLstTable();
			List<TableInfo> lstTable = new ArrayList<TableInfo>();
			for (int i = 0; i < vGambTable.size(); i++) {
				GambTable table = (GambTable)vGambTable.elementAt(i);
				TableInfo kTable = new TableInfo(
						table.getId(),
						table.getMaxPlayer(),
						table.getNumPlayer(),
						table.getIsPlaying()==1,
						table.getIsLocked()==1,
						Util.formatCurrency(table.getBlind())+" Xu");
				kTable.isQuick = (table.getIsQuick()==1) ? true : false; 
				lstTable.add(kTable);
			}
			Tables tables = new Tables(lstTable);
			long balance = rps.getBalance();
			BemContext.instance.balance = balance;
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(this, TablesActivity.class);
			intent.putExtra("tables", tables);
			intent.putExtra("gamecode", gameCode);
			startActivity(intent);
			break;
			
		case 3500:
			hideLoading();
			CommonVectorValue rs1 = (CommonVectorValue) event.getObject();
			Vector<String> vt = rs1.getLstStringValue();
			showDialogMission(vt);
			break;
		// An empty list shows a popup instead of a dialog. Otherwise each message becomes a tab
		// whose click shows its title and text, and the first message's content is shown when the
		// dialog opens.
		case 19:
			hideLoading();
			ListMessageResponse lstMsgProto = (ListMessageResponse) event.getObject();
			Vector vMsgProto = lstMsgProto.getLstMessage();
			if(vMsgProto.size() == 0){
				showPopupMessage("Không có tin nhắn nào");
			}
			else{
				final Dialog mDialogEvent = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				mDialogEvent.setContentView(R.layout.dialog_events1);
				LinearLayout layout = (LinearLayout)mDialogEvent.findViewById(R.id.events);


				View btnClose = mDialogEvent.findViewById(R.id.close);
				btnClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mDialogEvent.dismiss();						
					}
				});

				TextView tt = (TextView)mDialogEvent.findViewById(R.id.dialog_nap_the_title);
				tt.setText("Tin nhắn");

				
				final TextView content = (TextView)mDialogEvent.findViewById(R.id.content);
				lstMsgProto.getTotalPage();
				String mm = "";
				for (int i = 0; i < vMsgProto.size() ; i++) {
					com.belrotro.media.choibaionline.proto.Message msgProto = (com.belrotro.media.choibaionline.proto.Message)vMsgProto.elementAt(i);
					com.belrotro.media.choibaionline.data.Message msg = new com.belrotro.media.choibaionline.data.Message(
							msgProto.getId(),
							msgProto.getAvatar(),
							msgProto.getSender(),
							msgProto.getTitle(),
							msgProto.getMessage(),
							msgProto.getDate(),
							msgProto.getStatus());
					// Only the first message fills the initial content; the others appear when
					// their tab is clicked.
					if(i==0)
						mm = msg.title + ": \n"+msg.message;
					final EventView ev = new EventView(this, msg.sender + "\n"+msg.date);
					final String mContent = msg.title + ": \n"+msg.message;
					ev.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							content.setText(mContent); 
						}
					});
					layout.addView(ev);
				}
				content.setText(mm);
				mDialogEvent.show();
			}
			break;
		case 20:			
			Intent intent4 = new Intent(this, ProfileActivity.class);
			startActivity(intent4);
			break;
		// Each room vector is flat pairs of room id and online count, so [3, 12, 5, 40] gives room
		// 3 with 12 online and room 5 with 40; an odd trailing element is ignored. The zero-coin
		// group is added only when lstRoom5 is non-empty, which sets dem to 1 and shifts the other
		// three groups to indexes 1–3 instead of 0–2.
		case 42:
			hideLoading();
			BemContext.instance.currentGameCode = gameCode;
			ListGambRoomResponse rps1 = (ListGambRoomResponse)event.getObject();
			
			List<RoomGroup> lstGrp = new ArrayList<RoomGroup>();
			
			int dem=0;
			Vector vGambRoom5 = rps1.getLstRoom5();
			System.out.println("ROOO="+vGambRoom5);
			if(vGambRoom5!=null && vGambRoom5.size()>0){
				lstGrp.add(new RoomGroup("Phòng 0 Xu"));
				dem++;
				for(int i=0; i<vGambRoom5.size()/2; i++){
					RoomInfo ri = new RoomInfo((Integer)vGambRoom5.elementAt(i*2), "");
					ri.online = (Integer)(vGambRoom5.elementAt(i*2+1));
					lstGrp.get(0).addRoomInfo(ri);
				}
			}	
			lstGrp.add(new RoomGroup("Phòng gà"));
			Vector vGambRoom1 = rps1.getLstRoom1();
			for(int i=0; i<vGambRoom1.size()/2; i++){
				RoomInfo ri = new RoomInfo((Integer)vGambRoom1.elementAt(i*2), "");
				ri.online = (Integer)(vGambRoom1.elementAt(i*2+1));
				lstGrp.get(dem).addRoomInfo(ri);
			}
			

			lstGrp.add(new RoomGroup("Phòng nâng cao"));
			Vector vGambRoom2 = rps1.getLstRoom2();
			for(int i=0; i<vGambRoom2.size()/2; i++){
				RoomInfo ri = new RoomInfo((Integer)vGambRoom2.elementAt(i*2), "");
				ri.online = (Integer)(vGambRoom2.elementAt(i*2+1));
				lstGrp.get(dem+1).addRoomInfo(ri);
			}

			lstGrp.add(new RoomGroup("Phòng pro"));
			Vector vGambRoom3 = rps1.getLstRoom3();
			for(int i=0; i<vGambRoom3.size()/2; i++){
				RoomInfo ri = new RoomInfo((Integer)vGambRoom3.elementAt(i*2), "");
				ri.online = (Integer)(vGambRoom3.elementAt(i*2+1));
				lstGrp.get(dem+2).addRoomInfo(ri);
			}

			// Builds a RoomGroups object from the four or three groups assembled above.
			new RoomGroups(lstGrp);
			break;

		default:
			break;
		}
	}

	@Override
	protected void receiveData() {
		try{
			Intent intent = getIntent();
			if(intent!=null){
				vsUpdate = (VersionUpdate)intent.getParcelableExtra("vsupdate");
				svEvent = (ServerEvent)intent.getParcelableExtra("serverevent");
				events = (Events) intent.getParcelableExtra("listevent");
			}
			if(events!=null && events.getEvents()!= null && events.getEvents().size()>0 ){
				final Dialog mDialogEvent = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				mDialogEvent.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
				mDialogEvent.setContentView(R.layout.dialog_events);
				LinearLayout layout = (LinearLayout)mDialogEvent.findViewById(R.id.events);
				LinearLayout layout1 = (LinearLayout)mDialogEvent.findViewById(R.id.test);
				
				final TextView content = (TextView)mDialogEvent.findViewById(R.id.content);
				for (int i = 0; i < events.getEvents().size(); i++) {
					final EventView ev = new EventView(this, events.getEvents().get(i).title);
					final String mContent = events.getEvents().get(i).message;
					ev.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// currentLayoutEvent is set by the first loop pass before any click
							// can happen, so the swap below always has a previous tab to
							// un-highlight; clicking the current tab does nothing.
							if(ev!=currentLayoutEvent)
							{
								content.setText(mContent); 
								ev.layout.setBackgroundResource(R.drawable.event_tab_hover);
								currentLayoutEvent.layout.setBackgroundResource(R.drawable.event_tab);
								currentLayoutEvent = ev;
							}
						}
					});
					layout.addView(ev);
					if(i==0){
						currentLayoutEvent = ev;
						currentLayoutEvent.layout.setBackgroundResource(R.drawable.event_tab_hover);
					}
				}
				final LinearLayout ll = (LinearLayout)mDialogEvent.findViewById(R.id.bgr);
				String nn = events.getEvents().get(0).message;
				content.setText(nn);
				
				mDialogEvent.show();
				ImageButton ib = (ImageButton) mDialogEvent.findViewById(R.id.close);
				ib.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialogEvent.dismiss();
						// unbindDrawables is applied to the dialog's background container right
						// after dismissal.
						unbindDrawables(ll);
					}
				});
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	@Override
	protected boolean onKeyBack() {
		back2Activity();
		return false;
	}

	/**
	 * Adds the menu as a full-size overlay. Its touch listener consumes a touch only while the
	 * menu is shown, closing it, so one tap outside closes the menu without reaching the views
	 * below. When hidden it returns false, letting touches pass through.
	 */
	public void addRightMenu(ViewGroup view) {
		rightMenu = new RightMenuView(getBaseContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		view.addView(rightMenu, layoutParams);
		rightMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean r = false;
				if(rightMenu.isShow()){
					rightMenu.showOptions(false);
					r = true;
				}
				return r;
			}
		});
		
		// Each menu button's id is replaced with a MENU_ constant so this activity's onClick can
		// route it.
		Button btn_forum = rightMenu.menu_forum; btn_forum.setId(MENU_FORUM);btn_forum.setOnClickListener(this);
		Button btn_notice = rightMenu.menu_fanpage;  btn_notice.setId(MENU_FANPAGE); btn_notice.setOnClickListener(this);
		Button btn_mision = rightMenu.menu_mission; btn_mision.setId(MENU_MISSION); btn_mision.setOnClickListener(this);
		Button btn_help = rightMenu.menu_help; btn_help.setId(MENU_HELP); btn_help.setOnClickListener(this);
		Button btn_feedback = rightMenu.menu_feedback; btn_feedback.setId(MENU_FEEDBACK); btn_feedback.setOnClickListener(this);
	}

	

	
	

	 @Override
	public boolean onTouch(View v, MotionEvent event) {
		 return false;
	}
	 
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) 
	 {
		 KLog.log("requestCode "+requestCode+" resultCode "+resultCode);
		 try {
			    // pass the activity result to the helper for handling
			    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			        // not handled, so handle it ourselves
			        super.onActivityResult(requestCode, resultCode, data);
			    }
			    else {
			        Log.d("IAP", "onActivityResult handled by IABUtil.");
			    }
			    // Cancelled results are not forwarded to the Facebook session.
			    if (Session.getActiveSession() != null && resultCode != Activity.RESULT_CANCELED) {
	                Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	            }
			} catch (Exception e) {
				e.printStackTrace();
			}
	 }
	 
	 ArrayList<AppRequest> requests = new ArrayList<AppRequest>();
	 /**
	  * Replaces requests with a new list before parsing, so a failure leaves it empty or partly
	  * filled. Each entry's "data" is a nested JSON string whose "action" selects the message;
	  * actions other than "money" and "send_money" leave message unset. A JSONException stops the
	  * loop but keeps the entries already added.
	  */
	 private void parseRequest(String json){
		 requests = new ArrayList<AppRequest>();
		 // Removes every occurrence of "GraphObject" in the text, including any inside values,
		 // before it is parsed as JSON.
		 json = json.replace("GraphObject", "");
			try {	
				JSONObject obj = new JSONObject(json);
				JSONArray data = obj.getJSONArray("data");
				if(data!=null){
					for (int i = 0; i < data.length(); i++) {
						AppRequest ar = new AppRequest();
						JSONObject o = data.getJSONObject(i);				
						
						ar.request_id = o.getString("id");
						ar.data = o.getString("data");
						JSONObject dt = new JSONObject(ar.data);
						ar.created_time = o.getString("created_time");
						JSONObject from = o.getJSONObject("from");
						ar.name = from.getString("name");
						ar.fb_id = from.getString("id");
						ar.action = dt.getString("action");
						if(ar.action.equals("money")){
							ar.message = ar.name + " gửi yêu cầu xin XU đến bạn. Ban sẽ không bị trừ XU nào khi ấn vào nút Đồng ý. Bạn có đồng ý yêu cầu xin Koin từ "+ar.name;
						}else if(ar.action.equals("send_money")){
							ar.message = ar.name + " gửi tặng bạn XU. Ấn nút Đồng ý để nhận XU miễn phí.";
						}	
						
						requests.add(ar);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	 
	 /**
	  * Opens the active Facebook session, allowing the login UI, and once it is open calls /me and
	  * then /me/apprequests. The final callback parses the reply into requests and shows the count
	  * on the gift badge. The badge is only ever made visible here, never hidden when the count is
	  * zero.
	  */
	 private void getAppRequest(){
		 try{
			 System.out.println("=-------getAppRequest");
		 Session.openActiveSession(this, true, new Session.StatusCallback() {
			 // callback when session changes state
			 @Override
			 public void call(final Session session, SessionState state, Exception exception) {
				 KLog.log(session.toString());
				 if (session.isOpened()) {
					 // make request to the /me API
					 Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
						 // callback after Graph API response with user object
						 @Override
						 public void onCompleted(GraphUser user, Response response) {
							 if (user != null) {
								 new Request(session, "/me/apprequests", null, HttpMethod.GET, new Request.Callback() {
									  private Bundle getRequestParameters() {
										    Bundle parameters = new Bundle(1);
										    parameters.putString("fields", "from,id,message");
										    return parameters;  
										  }
									 public void onCompleted(Response response) 
									 {
										 if(response!=null && response.getGraphObject()!=null){
										    // The inner JSON object's text is what parseRequest
										    // receives, so a response without a graph object
										    // leaves requests as it was.
										    parseRequest(response.getGraphObject().getInnerJSONObject().toString());
										 }
							            if(requests!=null)
							    		System.out.println("------num reg ="+requests.size());
							            if(requests.size()>0){
											num_request.setVisibility(View.VISIBLE);
											num_request.setText(requests.size()+"");
										}
								     }
								 }).executeAsync();
							 }
						 }
					 });
				 }
				 else if (session.isClosed()) 
				 {
				 }
			 }
		 });
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	 }
	 
	 
}
