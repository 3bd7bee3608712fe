/*
 * Drives the login flow shared by the login screens and routes the player once the server accepts
 * a login. Account, guest and Facebook logins either go straight to BemContext.instance.session or
 * first open the server chooser. Picking a server sets BemConfig.onSwitchServer and the new host,
 * and the subclass resumes the pending login when the connection is made. dispatchEvent takes the
 * server's replies: event lists (36) fill lstEvent, and the login reply (3) fills BemContext,
 * checks the version and opens the games list or gender selection. A recommended or forced update
 * popup takes over that navigation.
 */
package com.belrotro.media.choibaionline;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.belrotro.media.choibaionline.activity.BaseActivity;
import com.belrotro.media.choibaionline.activity.GamesActivity;
import com.belrotro.media.choibaionline.activity.SelectGenderActivity;
import com.belrotro.media.choibaionline.activity.TablesActivity;
import com.belrotro.media.choibaionline.adapter.ServerAdapter;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.parceableobject.Event;
import com.belrotro.media.choibaionline.parceableobject.Events;
import com.belrotro.media.choibaionline.parceableobject.RegDone;
import com.belrotro.media.choibaionline.parceableobject.ServerEvent;
import com.belrotro.media.choibaionline.parceableobject.VersionUpdate;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.LoginResponse;
import com.belrotro.media.choibaionline.proto.User;
import com.belrotro.media.choibaionline.proto.Version;
import com.belrotro.media.choibaionline.util.KLog;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONException;

/**
 * The login steps Splash and LoginActivity share, moved here from Splash: the login requests with
 * the server chooser, the Facebook login, the registration result, and the routing once the server
 * accepts a login (games list, gender selection or a running table).
 */
public abstract class BaseLoginActivity extends BaseActivity {

	/**
	 * How the last login was started, as LoginActivity sets it: 1 account, 2 Facebook, 3 guest, 0
	 * trial.
	 */
	public int typeLogin;
	/**
	 * Set by a relogin event (10000). Once set, every later login skips the server chooser and
	 * goes to the server the event named.
	 */
	public boolean isRelogin = false;
	String txtusername, txtpwd, screenname;
	/**
	 * Filled by event 36 and wrapped into Events on the login reply, so only events received
	 * before that reply are carried to the next screen.
	 */
	ArrayList<Event> lstEvent = new ArrayList<Event>();
	 private ServerEvent serverEvent;
	 private VersionUpdate vsUpdate;
	 private Events events;

	/**
	 * Only a fully empty form is refused; one empty field is still sent. With the chooser enabled,
	 * the first call only opens it. The call made after a server is picked finds onSwitchServer
	 * set, clears it here and sends the login.
	 */
	protected void login(String u, String p) {

		if (u.equals("") && p.equals("")) {
			Toast.makeText(this, "Bạn cần phải nhập thông tin",
					300).show();
		}
		else if (BemConfig.showChoseServer && !BemConfig.onSwitchServer && !isRelogin) {
			this.showDialogServer();
    	}
		else
		{
			BemConfig.onSwitchServer=false;
			BemContext.instance.session.login(u, p);
		}

	}

	public void loginGuest(String screenname) {
		showLoadingNow();
		// Loading stays visible while the chooser is open. LoginActivity calls this again after
		// the switch with onSwitchServer still set, so that second call sends playNow and the flag
		// is cleared afterwards.
		if (BemConfig.showChoseServer && !BemConfig.onSwitchServer && !isRelogin) {
			this.showDialogServer();
    	}else
		BemContext.instance.session
				.playNow(screenname, "0", "Android", "ANDROID");
	}

	/**
	 * Lets the base activity handle every event first, then acts on login (3), table join (5),
	 * event list (36) and relogin (10000).
	 */
	@Override
	public void dispatchEvent(KEvent event) {

		super.dispatchEvent(event);
		switch (event.getType()) {

		case 3:// login
			hideLoading();
			
			
			String operator = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getNetworkOperatorName();
			
			System.out.println("Nhà Mạng:"+ operator);
			// getHighSms gets an empty operator name instead of null.
			operator = operator != null ? operator : "";
			
			
			BemContext.instance.session.getHighSms(operator);
			
			// Every accepted login sets the auto-login preference, whatever the login type.
			saveUIState();
			BemContext.instance.session.lstblind();
			BemContext.instance.session.tygiaIAP();
			LoginResponse loginRps = (LoginResponse) event.getObject();
			User userProto = loginRps.getUser();			
			BemContext.instance.balance = userProto.getBalance();
			BemContext.instance.gender = userProto.getGender();
			BemContext.instance.username = userProto.getUsername();
			BemContext.instance.password = String.valueOf(userProto.getUserStatus());
			BemContext.instance.imgAvatar = userProto.getImgAvatar();
			BemContext.instance.screen_name = userProto.getScreenName();
			
			
			
			
			/**
			 * version update
			 */
			this.serverEvent = new ServerEvent(loginRps.getEventType(),loginRps.getEventDesc(),loginRps.getEventUrl());
			vsUpdate = new VersionUpdate();
			Version vsProto=loginRps.getVersion();
			if (vsProto!= null)
			{

				// Dots are stripped before parsing, so "2.1.0" becomes 210 and is compared with
				// 203 from "2.0.3". 210 > 203 gives action 1 unless the forced version is also
				// higher.
				int rcmVesrion = Integer.parseInt(vsProto.getVersionRcmUpdate().replaceAll("\\.", "")); 
				int forceVesrion = Integer.parseInt(vsProto.getVersionForceUpdate().replaceAll("\\.", "")); 
				int currentVersion = Integer.parseInt("2.0.3".replaceAll("\\.", "").trim());
				vsUpdate.action = 0;
				
				// The forced update is checked first, so it wins when both versions are above the
				// current one.
				if( currentVersion < forceVesrion)
				{
				
					vsUpdate.action = 2;
					vsUpdate.message = vsProto.getMsgForceUpdate();
					vsUpdate.wap = vsProto.getWap();
				
				}
				else if(currentVersion < rcmVesrion)
				{
					vsUpdate.action = 1;
					vsUpdate.message = vsProto.getMsgRcmUpdate();
					vsUpdate.wap = vsProto.getWap();
				}
			
			}
			
			// Gender 0 sends the player to gender selection, any other value to the games list. In
			// both branches an update popup replaces the direct navigation, and its close button
			// continues the same routing.
			if(BemContext.instance.gender!=0)
			{
				this.events = new Events(this.lstEvent);
				if(vsUpdate.action==1)
				{
					this.showPopupUpdate(vsUpdate.message, vsUpdate.wap, false);
				}
				else if(vsUpdate.action==2)
				{
					this.showPopupUpdate(vsUpdate.message, vsUpdate.wap, true);
				}
				else
				{

					// The version result, server event and event list travel as extras under
					// "vsupdate", "serverevent" and "listevent". The popup's close path uses the
					// same keys.
					Intent intent = new Intent(this, GamesActivity.class);
					intent.putExtra("vsupdate", vsUpdate);
					intent.putExtra("serverevent", serverEvent);
					intent.putExtra("listevent", events);
					System.out.println("EVENTs="+events.getEvents().size());
					startActivity(intent);
					finish();
				}
			}
			else
			{
				this.events = new Events(this.lstEvent);
				if(vsUpdate.action==1)
				{
					this.showPopupUpdate(vsUpdate.message, vsUpdate.wap, false);
				}
				else if(vsUpdate.action==2)
				{
					this.showPopupUpdate(vsUpdate.message, vsUpdate.wap, true);
				}
				else
				{		
				Intent intent = new Intent(this, SelectGenderActivity.class);
				intent.putExtra("vsupdate", vsUpdate);
				intent.putExtra("serverevent", serverEvent);
				intent.putExtra("listevent", events);
				finish();
				startActivity(intent);
			}
			}

			break;
		case 5:// join table
			hideLoading();
			// The running table opens from this login screen, which then closes.
			TablesActivity.join_table(this, event, true);
			finish();
			break;
		case 36:// events
			System.out.println("EVENt LIST");
			 CommonVectorValue cmnVector =
					 (CommonVectorValue) event.getObject();
			 // The list is rebuilt on each event 36, so a repeated event list replaces the earlier
			 // one.
			 lstEvent.clear();
			int k = 0;
			String strTitle = "";
			// Strings come as title/text pairs. ["A","a","B","b"] gives Event("A","a") and
			// Event("B","b"), and a trailing title without text is dropped.
			for (String strText: (Vector<String>) cmnVector.getLstStringValue()) {
				if (k == 0) strTitle = strText;
				else {
					lstEvent.add(new Event(strTitle, strText));
					KLog.log("add event " + lstEvent.size());
				}

				k++;
				if (k == 2) k = 0;
				KLog.log(strText);
			}
			KLog.log("Size " + lstEvent.size());


			  
			break;
		case 10000:// relogin
			CommonVectorValue relogin =
			 (CommonVectorValue) event.getObject();
			 Vector<Long> vIntRelogin = relogin.getLstIntValue();
			 // The first integer is the target server id. Only a matching entry in
			 // BemConfig.lstServer is acted on.
			 int id_server =vIntRelogin.elementAt(0).intValue();
			 
			 if(BemConfig.lstServer!=null && BemConfig.lstServer.size()>0)
			 for(int i=0;i<BemConfig.lstServer.size();i++)
			 {
				 int id = BemConfig.lstServer.get(i).id;
				 if(id==id_server)
				 {
					 // A status of -1 keeps the current connection and shows the popup naming that
					 // server. Any other status disconnects and points HOST, PORT and serverId at
					 // the named server.
					 if( BemConfig.lstServer.get(i).status !=-1 )
					 {
					
					   this.isRelogin= true;					   
					   BemContext.instance.session.disConnect();
					   
					   BemConfig.HOST = BemConfig.lstServer.get(i).ip ;
					   BemConfig.PORT =BemConfig.lstServer.get(i).port ;
					   BemContext.instance.serverId = BemConfig.lstServer.get(i).id;
					
					   
					 }
					 else
					 {
						 this.showPopupMessage("Máy chủ "+BemConfig.lstServer.get(i).name+" đang đầy. Bạn hãy chọn máy chủ khác!");
					 }
				 }
			 }
			break;
		default:
			break;
		}

	}
	/**
	 * A null or empty message shows nothing, and no navigation happens either, so the screen stays
	 * as it is.
	 */
	public void showPopupUpdate(String message,final String url,final boolean force)
	{
		// The dialog closes on either button. OK opens url in a browsable view and finishes this
		// activity. Close finishes when force is set, and otherwise goes to the games list or
		// gender selection with the saved extras.
		if(message!=null && !message.equals(""))
		{
			final Dialog mDialog = new Dialog(this,  android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);		

		        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		        
		            @Override
		            public boolean onKey(final DialogInterface dialog, final int keyCode,
		                    final KeyEvent event) {
		            	
		                // Returning false leaves key handling to the dialog's default behaviour.
		                return false;
		            }
		        });		
		        
		        mDialog.getWindow().getAttributes().windowAnimations      =R.style.Animations_SmileWindow;
		        mDialog.setContentView(R.layout.popup_message_invite);
		        
		        mDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
		        	    
					
					mDialog.dismiss();
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(url));	
					BaseLoginActivity.this.finish();
					BaseLoginActivity.this.startActivity(i);

				}
			});
	        // The shared layout's btn_all has no role in an update prompt, so it is hidden.
	        mDialog.findViewById(R.id.btn_all).setVisibility(View.GONE);
	        
	        mDialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
		        	    
					
					mDialog.dismiss();
					if(force)
					BaseLoginActivity.this.finish();
					else
					{
						Intent intent = new Intent(BaseLoginActivity.this, BemContext.instance.gender!=0 ? GamesActivity.class : SelectGenderActivity.class);
						BaseLoginActivity.this.finish();
						intent.putExtra("vsupdate", vsUpdate);
						intent.putExtra("serverevent", serverEvent);
						intent.putExtra("listevent", events);
						
						startActivity(intent);
					}
				}
		});
	        
	        ((TextView)mDialog.findViewById(R.id.popup_message_content)).setText(message);
	        mDialog.show();	        
			
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		transitionActivityAnimation(false);
		// Leaving the login screen drops the connection. A failure there is only logged.
		try {
			BemContext.instance.session.disConnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loginFacebook() {
		try {
			// The second argument lets the Facebook SDK show its login UI. The result comes back
			// through onActivityResult, which forwards it to the active Session.
			Session.openActiveSession(this, true, new Session.StatusCallback() {

				// callback when session changes state
				@Override
				public void call(Session session, SessionState state,
						Exception exception) {
					KLog.log(session.toString());
					if (session.isOpened()) {
						// make request to the /me API
						KLog.log("login facebook");
						Request.executeMeRequestAsync(session,
								new Request.GraphUserCallback() {

									// callback after Graph API response with
									// user object
									@Override
									public void onCompleted(GraphUser user,
											Response response) {
										if (user != null) {
											int mGender = 0;
											// A "male" gender gives 1 and any other value gives 2.
											// A profile without a gender field throws
											// JSONException and leaves 0.
											try {
												if (user.getInnerJSONObject()
														.getString("gender")
														.equals("male")) {
													mGender = 1;
												} else {
													mGender = 2;
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
											KLog.log("getAccessToken facebook");
											mUser = user.getId();
											mToken = session.getAccessToken();
											BaseLoginActivity.this.mGender = mGender;
											BemConfig.ACCESS_TOKEN = mToken;
											BemConfig.FB_ID = user.getId();
											BemConfig.mFaceBookGender = mGender;
											typeLogin = 2;
											BemContext.instance.isLoggedFacebook = true;
											 // Unlike login and loginGuest, this skips the
											 // onSwitchServer check. After a pick,
											 // LoginActivity.connectionMaked sends the Facebook
											 // login itself from the stored mUser, mToken and
											 // mGender.
											 if( BemConfig.showChoseServer && !isRelogin )
									    	 {
									    		 showDialogServer();
									    	 }
											else
											BemContext.instance.session
													.loginFacebook(mUser,
															mToken,
															mGender + "",
															"Android",
															"ANDROID");
											return;
										}
									}
								});
					} else if (session.isClosed()) {
						hideLoading();
						onFacebookClosed();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(BaseLoginActivity.this,
					"Không thể đăng nhập facebook trên thiết bị này",
					Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * The Facebook session closed without a login. The login screen shows its error line.
	 */
	protected void onFacebookClosed() {
	}

	/**
	 * Kept from the last Facebook login so the login can be sent again after a server switch.
	 */
	protected int mGender;
	String mPass;
	protected String mUser;
	protected String mToken;
	public void showDialogServer(){

		final Dialog dialog_server = new Dialog (BaseLoginActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog_server.getWindow().getAttributes().windowAnimations      =R.style.Animations_SmileWindow;
		dialog_server.setContentView(R.layout.dialog_chose_server);
		dialog_server.show();
		ListView listview =  (ListView)dialog_server.findViewById(R.id.listview);
		ServerAdapter ser = new ServerAdapter(BaseLoginActivity.this);
		// The adapter lists BemConfig.lstServer, so positions in the click handler index the same
		// list.
		ser.myArray = BemConfig.lstServer;
		listview.setAdapter(ser);
		
		ImageButton close = (ImageButton)dialog_server.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog_server.dismiss();
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A pickable server sets onSwitchServer before disconnecting, so the next
				// connectionMaked in LoginActivity resumes the pending login.
				// showLoadingWhileConnecting is turned off and the connecting dialog hidden so the
				// reconnect runs without the connecting overlay.
				if( BemConfig.lstServer.get(position).status !=-1 )
				 {
				    BemConfig.onSwitchServer=true;
				    BemContext.instance.session.disConnect();
				   
					   BemConfig.HOST = BemConfig.lstServer.get(position).ip ;
					   BemConfig.PORT =BemConfig.lstServer.get(position).port ;
					   connectionWatcher.showLoadingWhileConnecting=false;
					   hideConnectingDialog();
					   BemContext.instance.serverId = BemConfig.lstServer.get(position).id;
					   dialog_server.dismiss();
				   
				 }
				 else
				 {
					 showPopupMessage("Máy chủ "+BemConfig.lstServer.get(position).name+" đang đầy. Bạn hãy chọn máy chủ khác!");
				 }
			}
				
			});
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		KLog.log("requestCode " + requestCode + " resultCode " + resultCode);
		
		try {
			 super.onActivityResult(requestCode, resultCode, data);
			 // Result 6868 comes from registration. It carries a RegDone whose credentials are
			 // logged in at once. Other results go to the Facebook session.
			 if (resultCode == 6868) {
				 Bundle mData = data.getExtras();
					if (mData != null) {
						RegDone regDone = (RegDone) mData.get("regDone");
						if (regDone != null) {
							
							txtusername = regDone.username;
							txtpwd = regDone.password;
						}
						login(txtusername, txtpwd);
					}
			}
			 else
			 {
				 System.out.println("HERW 2");
				 if(Session.getActiveSession()!=null) 
		    		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
			 }
			
			
			
		} catch (Exception ex) {
			KLog.log(ex.getMessage());
			ex.printStackTrace();

		}
}
	/**
	 * Called on every accepted login reply. It sets auto_login, which the next launch reads, and
	 * facebookads.
	 */
	public void saveUIState()
	{
		SharePreferenceManager.setDefaults("auto_login", true, getBaseContext());
		SharePreferenceManager.setDefaults("facebookads", true, getBaseContext());
	
	}
}
