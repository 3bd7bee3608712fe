/*
 * Drives the OpenID login flow. The constructor loads the config, starts a key-sync thread and
 * registers br for the Loginvnptepay broadcast. Once key sync succeeds, startLogin tries a stored
 * refresh token through CheckLogin, which refreshes the token and then fetches user info on worker
 * threads; without a stored token it opens the Loginwebview dialog. br finishes the login by
 * calling onCompleteLogin and rebroadcasting the user name. Static flags shared with other classes
 * gate each step: StateSynkey for key sync, state for an open webview and logoutstatus for being
 * logged in.
 */
package vn.com.selletix.openIDlibs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

public abstract class Login {
	
	 /**
	  * Only one login dialog is tracked across all instances, and each new start replaces it.
	  */
	 static Loginwebview dialog = null;
	 public static boolean logoutstatus = false;
     public static boolean  StateSynkey = true;
     /**
      * False while the login webview is showing: Loginwebview.show clears it, and cancel and
      * dismiss set it back.
      */
     public static  boolean state = true;
	 int layout;
	 int webview;
	 int button;
	 int layoutprocess;
	 Context context;
	String clientID;
	String key;
/**
 * Set by CheckLogin before it returns, so startLogin can tell at once whether a stored refresh
 * token was found; the refresh result is not awaited.
 */
private static boolean checkLoginStatus = false;

	Context context1;
	
	public Login(int layout, int layoutprocess, int webview, int button,
			Context context, String clientID, String key) {
		super();
		this.layout = layout;
		this.layoutprocess = layoutprocess;
		this.webview = webview;
		this.button = button;
		this.context = context;
		this.clientID = clientID;
		this.key = key;
		Vnptepayconfig.load(context);
		
		SynKey synKey = new SynKey (clientID, key, context) {

			@Override
			public void onComplete(String key_public) {
				Login.StateSynkey = true;
				Mylog.writerlog(" Login - dulieuread", " synkey thanh cong chay checklogin");
				Login.this.startLogin();

			}

			@Override
			public void onActionFalse(String error) {
				Login.StateSynkey = false;
				Logout.startLogout(context, key, clientID);
			}

		};
		new Thread(synKey).start();
		
		try {

			// A new Login built while a dialog is open starts the login at once instead of waiting
			// for key sync.
			if (!state)
				startLogin();

			// Kept so that viewDestroy unregisters br from the same context it was registered on.
			context1 = context;

			context.registerReceiver(br, new IntentFilter(
					"Loginvnptepay"));
		} catch (Exception e) {
			if (e.getMessage() != null)
				Log.e("VNPT_OPENID  Login Error", e.getMessage());
		}

	}
	
	
	

	BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent data) {
			try {
				// Reads the user from the shared Accesstoken holder, so whoever sends
				// Loginvnptepay must set Accesstoken.userinfor first.
				logoutstatus = true;
				onCompleteLogin(Accesstoken.userinfor);
				Intent it = new Intent("getaccountfromsdk");
				it.setAction("getaccountfromsdk");

				it.putExtra("name", Accesstoken.userinfor.UserName);
				context.sendBroadcast(it);

				try {
					if (dialog != null)
						dialog.cancel();

					if (!MyConnectManager.getNetworkState(context)) {
						if (dialog != null)
							dialog.cancel();
					}

				} catch (Exception e) {
					Mylog.writerlog("Login - trạng thái login Webview",
							e.getMessage());
				}
			} catch (Exception e) {
				if (e.getMessage() != null)
					Log.e("VNPT_OPENID Error Login", e.getMessage());
			}

		}
	};
	
	public boolean isNetworkOnline(Context context) {
	    boolean status=false;
	    try{
	        ConnectivityManager cm = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo netInfo = cm.getNetworkInfo(0);
	        if (netInfo != null && netInfo.getState()==NetworkInfo.State.CONNECTED) {
	            status= true;
	        }else {
	            netInfo = cm.getNetworkInfo(1);
	            if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED)
	                status= true;
	        }
	    }catch(Exception e){
	        e.printStackTrace();  
	        return false;
	    }
	    return status;

	}
	
	void startWebview() {
		try {
			if (dialog != null && !dialog.isShowing())
				dialog.show();

		} catch (Exception e) {
			if (e.getMessage() != null)
				Log.e("VNPT_OPENID Error Login", e.getMessage());
		}
	}

	public abstract void onCompleteLogin(UserInfor userinfor);

	/**
	 * khởi động màn hình login
	 */
	public void startLogin() {

		try {
			// Three paths: when already logged in, a toast is shown; after a failed key sync,
			// SynKey runs again on a new thread; otherwise the stored refresh token is tried, and
			// the webview opens only if none was found.
			if (logoutstatus == true)

				Toast.makeText(context, "Bạn đã login !", Toast.LENGTH_LONG)
						.show();
			else if (StateSynkey == false) {
				SynKey synKey = new SynKey (clientID, key, context) {

					@Override
					public void onComplete(String key_public) {
						Login.StateSynkey = true;
						// Polls every 100 ms on the sync thread until any open login dialog
						// closes, then opens a fresh dialog when there is no access token, or
						// tries the stored refresh token.
						while (!state) {
							try {
								Thread.sleep(100);
							} catch (Exception e) {
								Mylog.writerlog("Login - Synkey",
										e.getMessage());
							}

						}
						if (Accesstoken.accesstoken == null && state == true) {
							if (MyConnectManager.getNetworkState(context)) {
								// Tokens and user are cleared before the webview opens, so each
								// new login starts from an empty session.
								Accesstoken.accesstoken = null;
								Accesstoken.refreshtoken = null;
								Accesstoken.userinfor = null;
								Login.dialog = new Loginwebview(context, clientID,
										key, Login.this.layout, Login.this.webview, Login.this.button,
										Login.this.layoutprocess);

								Login.this.startWebview();
							} else
								Toast.makeText(context, "Bạn chưa kết nối mạng",
										Toast.LENGTH_SHORT).show();
						} else

							Login.this.CheckLogin(context, clientID, key);
					}

					@Override
					public void onActionFalse(String error) {
						Login.StateSynkey = false;
						Logout.startLogout(context, key, clientID);

					}

				};
				new Thread(synKey).start();

			} else

			{
				CheckLogin(context, clientID, key);
				
				if (checkLoginStatus == false)
				{
					// Without a network only a toast is shown and no dialog is created.
					if (MyConnectManager.getNetworkState(context)) {
						Accesstoken.accesstoken = null;
						Accesstoken.refreshtoken = null;
						Accesstoken.userinfor = null;

						dialog = new Loginwebview(context, clientID, key,
								layout, webview, button, layoutprocess);
					 

						
						startWebview();
					} else
						Toast.makeText(context, "Bạn chưa kết nối mạng",
								Toast.LENGTH_SHORT).show();
				}

			}
		} catch (Exception e) {
			if (e.getMessage() != null)
				Log.e("VNPT_OPENID  Login Error", e.getMessage());
		}

	}

	/**
	 * hủy register receiver
	 */
	public void viewDestroy() {
		try {
			if (context1 != null) {
				context1.unregisterReceiver(br);
			}
		} catch (Exception e) {
			if (e.getMessage() != null)
				Log.e("VNPT_OPENID  Login Error", e.getMessage());
		}
	}
	
	/**
	 * A saved refresh token longer than one character sets checkLoginStatus and starts a
	 * Refreshtoken thread; its success starts a Getuserinfor thread, and a failure at either step
	 * logs out.
	 */
	public void CheckLogin (Context context, String clientID, String key){
		
		checkLoginStatus = false;
		SaveObject save = SaveFile.getData(context, key,clientID);
		if (save != null){	
		if (save.RefreshToken != null){
			if (save.RefreshToken.length() > 1){	
				Mylog.writerlog("  dulieuread   ",
						"refresh token found");
				Accesstoken.refreshtoken = save.RefreshToken;
				checkLoginStatus = true;
		Refreshtoken rt = new Refreshtoken(context, clientID, key,
				save.RefreshToken) {

			@Override
			public void onComplete(String accesstoken, String error,
					String response) {
	Getuserinfor getUserInfor = new Getuserinfor(context, Refreshtoken.username,
			key, clientID) {

		@Override
		public void onComplete(UserInfor userinfor,
				String error, String response) {
			Accesstoken.userinfor = userinfor;
			// This is the broadcast that br receives to finish the login.
			context.sendBroadcast(new Intent(
					"Loginvnptepay"));
			Mylog.writerlog("usernameloginauto", userinfor.Fullname);
		}

		@Override
		public void onGetuserinforFalse(String error) {
			Logout.startLogout(context, key, clientID);

		}

	};

	new Thread(getUserInfor).start();
			}

			@Override
			public void onRefreshtokenFalse(String error) {
				Logout.startLogout(context, key, clientID);

			}
		};
		Mylog.writerlog(" Login - RefreshToken: ", "refreshing access token");
		new Thread(rt).start();

	} 
		}
		else
			checkLoginStatus = false;

}
	}
	


}
