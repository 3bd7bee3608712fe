/*
 * Runs the launch screen. onCreate gathers device identifiers, restores the last saved login type
 * and credentials into the inherited fields, picks which panel to show, drops the current session
 * and starts GCM registration. Asset settings reach BemConfig through init and setupConfigDefault.
 * When the connection comes up, connectionMaked registers this activity as a session listener and
 * requests init info with BemConfig.CP, plus SUBCP when enabled. The init info reply then drives
 * checkLogin, which either starts a login with the restored credentials or hands over to
 * LoginActivity.
 */
package com.belrotro.media.choibaionline;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.android.gcm.GCMRegistrar;
import com.belrotro.media.choibaionline.activity.AppKey;
import com.belrotro.media.choibaionline.activity.BaseActivity;
import com.belrotro.media.choibaionline.activity.GamesActivity;
import com.belrotro.media.choibaionline.activity.LoginActivity;
import com.belrotro.media.choibaionline.activity.SelectGenderActivity;
import com.belrotro.media.choibaionline.activity.TablesActivity;
import com.belrotro.media.choibaionline.adapter.ServerAdapter;
import com.belrotro.media.choibaionline.net.ConnectionWatcher;
import com.belrotro.media.choibaionline.net.IKEventListener;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.parceableobject.Event;
import com.belrotro.media.choibaionline.parceableobject.Events;
import com.belrotro.media.choibaionline.parceableobject.RegDone;
import com.belrotro.media.choibaionline.parceableobject.ServerEvent;
import com.belrotro.media.choibaionline.parceableobject.VersionUpdate;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.InitInfoResponse;
import com.belrotro.media.choibaionline.proto.LoginResponse;
import com.belrotro.media.choibaionline.proto.SmsSyntax;
import com.belrotro.media.choibaionline.proto.User;
import com.belrotro.media.choibaionline.proto.Version;
import com.belrotro.media.choibaionline.util.InternalFileManager;
import com.belrotro.media.choibaionline.util.KLog;
import com.pelnodex.tcqpro.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

import org.OpenUDID.OpenUDID_manager;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

import vn.adflex.tracking.android.AdFlexTracker;

public class Splash extends BaseLoginActivity implements IKEventListener {

	/**
	 * Read in onCreate from the auto_login setting, with true passed as the default. checkLogin
	 * consults it only for login types other than 2, 3 and 4.
	 */
	boolean autoLogin;
	/**
	 * First entry of the comma-separated request_ids query parameter of the launch URI, or null
	 * when that parameter is absent.
	 */
	private String requestId;

	LinearLayout layoutLogin, layoutLogo;
	TextView username, status;
	ImageView avatar;
	 /**
	  * Starts at 1 and is replaced by the second value of each event 20001 vector. Being static,
	  * it is shared by every instance and outlives this activity.
	  */
	 public static int cardRate = 1;

	 /**
	  * nextInt(icons.size()) yields 0 or 1 here, so each of the two icons is chosen with equal
	  * chance and stored in BemConfig.RANDOM_LINHSUNG.
	  */
	 protected void intiLinhsung() {
			ArrayList<Integer> icons = new ArrayList<Integer>();
			icons.add(R.drawable.icon_girl_0);
			icons.add(R.drawable.icon_girl_1);
			Random ran = new Random();
			int x = ran.nextInt(icons.size()) + 0;
			if (x >= 0 && x < icons.size()) {
				BemConfig.RANDOM_LINHSUNG = icons.get(x);
			} else {
				BemConfig.RANDOM_LINHSUNG = icons.get(0);
			}
		}
	 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		 ConnectionWatcher.isLoadedServerInfo = false;	
		 intiLinhsung();
	
			OpenUDID_manager.sync(getApplicationContext());
			BemConfig.IMEI = OpenUDID_manager.getOpenUDID();
			TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE); 
			System.out.println("MY IMEI="+mngr.getDeviceId());
			// String.valueOf on a null device id stores the text "null" rather than a null
			// reference.
			BemConfig.IMEI2=String.valueOf( mngr.getDeviceId());
			System.out.println("IMEI="+BemConfig.IMEI);
			 PackageManager pm = getApplicationContext().getPackageManager(); 
		        ApplicationInfo ai = null; 
		        try { 
		            ai = pm.getApplicationInfo( this.getPackageName(), 0); 
		        } catch (final PackageManager.NameNotFoundException e) { 
		            ai = null; 
		        } 
		        // Falls back to an empty package name when the lookup fails, and that value is
		        // what AppKey.getKey receives.
		        final String mypack = ai != null ? ai.packageName : "";
			System.out.println("MY PAACKAGE NAME ="+mypack);
				AppKey.getKey(this, mypack);
		avatar = (ImageView) findViewById(R.id.avatar);
		status = (TextView) findViewById(R.id.status);
		username = (TextView) findViewById(R.id.username);
		layoutLogin = (LinearLayout) findViewById(R.id.layout_login);
		layoutLogo = (LinearLayout) findViewById(R.id.layout_logo);
		autoLogin = SharePreferenceManager.getDefaults("auto_login",
				this.getBaseContext(), true);
		typeLogin = SharePreferenceManager.getDefaults("type_login",
				this.getBaseContext(), 0);

		// Loads the credentials of the saved login type into the inherited fields. Type 0 clears
		// them, type 3 never has a password, and a value outside 0 to 4 leaves them as they were.
		switch (typeLogin) {
		case 0:
			txtusername = "";
			screenname = "";
			txtpwd = "";
			break;
		case 1:// normal
			txtusername = SharePreferenceManager.getDefaults("account_normal",
					this.getBaseContext(), "");
			txtpwd = SharePreferenceManager.getDefaults("pass_normal",
					this.getBaseContext(), "");
			screenname = SharePreferenceManager.getDefaults("account_normal",
					this.getBaseContext(), "");
			break;
		case 2:// facebook
			txtusername = SharePreferenceManager.getDefaults("account_fb",
					this.getBaseContext(), "");
			screenname = SharePreferenceManager.getDefaults("screen_name_fb",
					this.getBaseContext(), "");
			txtpwd = SharePreferenceManager.getDefaults("pass_fb",
					this.getBaseContext(), "");
			break;
		case 3:// guest
			txtusername = SharePreferenceManager.getDefaults("account_guest",
					this.getBaseContext(), "");
			screenname = SharePreferenceManager.getDefaults(
					"screen_name_guest", this.getBaseContext(), "");
			txtpwd = "";
			break;
		case 4:
			txtusername = SharePreferenceManager.getDefaults("account_vmg",
					this.getBaseContext(), "");
			screenname = SharePreferenceManager.getDefaults("screen_name_vmg",
					this.getBaseContext(), "");
			txtpwd = SharePreferenceManager.getDefaults("pass_vmg",
					this.getBaseContext(), "");
			break;
		default:
			break;
		}
		loadAvatar();
		// Type 2 always shows the login panel, even with empty fields. Other types show it only
		// when both username and password are non-empty, so a guest (type 3, empty password) gets
		// the logo view.
		if (typeLogin == 2) {
			layoutLogo.setVisibility(View.GONE);
			layoutLogin.setVisibility(View.VISIBLE);
			avatar.setVisibility(View.VISIBLE);

			username.setText(screenname);
			status.setText("Đang đăng nhập");
		} else if (!txtusername.equals("") && !txtpwd.equals("")) {
			username.setText(txtusername);

			// A non-blank screen name replaces the username just set. For type 1 both come from
			// the same account_normal setting.
			if (screenname != null && !screenname.trim().equals("")) {
				username.setText(screenname);
			}

			layoutLogo.setVisibility(View.GONE);
			avatar.setVisibility(View.VISIBLE);
			layoutLogin.setVisibility(View.VISIBLE);
			status.setText("Đang đăng nhập");
		} else {
			layoutLogo.setVisibility(View.VISIBLE);
			layoutLogin.setVisibility(View.GONE);
			status.setText("Đang kết nối");
		}

		BemContext.instance.session.disConnect();
		connectionWatcher.showLoadingWhileConnecting = false;

		/////google notification
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// An empty registration id means the device is not yet registered with GCM, so register is
		// called; otherwise the id is only logged.
		final String regId = GCMRegistrar.getRegistrationId(this);
		if (regId.equals("")){
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		}
		else
			KLog.log(regId);
		System.out.println("REG ID="+regId);
		Uri intentUri = this.getIntent().getData();
        if (intentUri != null) {
            String requestIdParam = intentUri.getQueryParameter("request_ids");
            if (requestIdParam != null) {
                // Only the first id is kept, so "12,34" gives "12"; a value with no comma is kept
                // whole.
                String array[] = requestIdParam.split(",");
                requestId = array[0];
                KLog.log("Request id: " + requestId);
            }
        }
		// Sending the id to URL_NOTIFICATION is repeated on each launch until a reply succeeds.
		// The Notification_2.0.3 flag in this activity's private preferences is set only when the
		// first reply line is "1", and later launches then skip the request.
		if (!regId.equals(""))
		{
			SharedPreferences savedUI = getPreferences(MODE_PRIVATE);
			final SharedPreferences.Editor editor = savedUI.edit();
			boolean saveNotification = savedUI.getBoolean("Notification_2.0.3",false);
			if (!saveNotification)
			{
			// The HTTP call runs on its own thread so onCreate does not wait on the network. The
			// editor is final so that the anonymous thread class can capture it.
			Thread t=  new Thread(){
				 public void run() { 
				HttpClient client = new DefaultHttpClient();
					 try
					 {
				HttpGet request = new HttpGet();
				request.setURI(new URI(BemConfig.URL_NOTIFICATION+regId));
				KLog.log(BemConfig.URL_NOTIFICATION+regId);
				HttpResponse response = client.execute(request);
				BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = "";
				// Only the first line is read. An empty body makes it null, the equals call then
				// throws into the catch, and the flag stays unset, so the next launch retries.
				line = rd.readLine();
				rd.close();
				if (line.equals("1")) {
					editor.putBoolean("Notification_2.0.3", true);
					editor.commit();
				}
					 }
					 catch(Exception ex){
						 
					 }
					 finally {
						 client.getConnectionManager().shutdown();
					 }
			 }
			};
			t.start();
		}
		}
		System.out.println("REG ID ="+regId);
		/////end google notification
	
		mainLayout = (RelativeLayout) findViewById(R.id.table);

		addNotification();
		AdFlexTracker.getInstance(this).track();
	}
	
	

	/**
	 * Shows the bitmap that InternalFileManager reads for BemConfig.AVATAR, or the ava_mini
	 * drawable when that read gives null. It runs before onCreate decides whether the avatar is
	 * visible.
	 */
	protected void loadAvatar() {
		System.out.println("START READ");
		Bitmap bmp =InternalFileManager.readIntenalBitmapFile(this.getBaseContext(), BemConfig.AVATAR);
				if(bmp!=null)
				{
					
				BitmapDrawable bd=new BitmapDrawable(bmp);
			
				avatar.setBackgroundDrawable(bd);
				}
				else
				{
					
					avatar.setBackgroundResource(R.drawable.ava_mini);
				
				}
		System.out.println("END READ");	
	}
	@Override
	protected void receiveData() {

	}
	/**
	 * Reads "key:value" lines from the "properties" asset. Each key is matched by prefix, and any
	 * value other than "0" enables the flag, for example "hasForum:1" gives true. Only the text
	 * between the first and second colon is used; urlServer, urlNotification and urlForum take all
	 * that follows the first colon.
	 * A line without a colon throws at the log call, which ends parsing and keeps the values read so
	 * far.
	 */
	public void setupConfigDefault() {
		InputStream config = null;
		try {
			config = this.getAssets().open("properties");
			Reader in = new InputStreamReader(config, "UTF-8");
			BufferedReader br = new BufferedReader(in);
			String data;
			// The loop ends when the reader reports nothing ready, rather than when readLine
			// returns null.
			while (br.ready()) {
				data = br.readLine();

				KLog.log(data + " - " + data.split(":")[1]);
				// Prefixes are tested in this order, so any line starting with "cp" sets CP before
				// the other keys are checked.
				if (data.startsWith("cp")) {
					BemConfig.CP = data.split(":")[1];
				} else if (data.startsWith("hasSubCp")) {
					BemConfig.hasSubCp = !(data.split(":")[1].equals("0"));
				} else if (data.startsWith("hasForum")) {
					BemConfig.hasForum = !(data.split(":")[1].equals("0"));
				} else if (data.startsWith("hasCardViettel")) {
					BemConfig.hasCardViettel = !(data.split(":")[1].equals("0"));
				} else if (data.startsWith("hasCardVina")) {
					BemConfig.hasCardVina = !(data.split(":")[1].equals("0"));
				} else if (data.startsWith("hasCardMobi")) {
					BemConfig.hasCardMobi = !(data.split(":")[1].equals("0"));
				} else if (data.startsWith("hasCardFpt")) {
					BemConfig.hasCardFpt = !(data.split(":")[1].equals("0"));
				} else if (data.startsWith("hasCardVtc")) {
					BemConfig.hasCardVtc = !(data.split(":")[1].equals("0"));
				} else if (data.startsWith("hasCardMega")) {
					BemConfig.hasCardMega = !(data.split(":")[1].equals("0"));
				} else if (data.startsWith("urlServer")) {
					BemConfig.URL_SERVER = data.substring(data.indexOf(':') + 1);
				} else if (data.startsWith("urlNotification")) {
					BemConfig.URL_NOTIFICATION = data.substring(data.indexOf(':') + 1);
				} else if (data.startsWith("urlForum")) {
					BemConfig.URL_FORUM = data.substring(data.indexOf(':') + 1);
				}
			}
			// Closing the reader also closes config. The finally block closes config in every
			// case, which also covers an exception thrown before this line.
			in.close();

			KLog.log("CP = " + BemConfig.CP);
			KLog.log("hasSub = " + BemConfig.hasSubCp);
			KLog.log("hasForum = " + BemConfig.hasForum);
			KLog.log("hasVietTel = " + BemConfig.hasCardViettel);
			KLog.log("hasFpt = " + BemConfig.hasCardFpt);
			KLog.log("hasMega = " + BemConfig.hasCardMega);
			KLog.log("hasMobi = " + BemConfig.hasCardMobi);
			KLog.log("hasVtc = " + BemConfig.hasCardVtc);
			KLog.log("hasVina = " + BemConfig.hasCardVina);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (config != null) {
				try {
					config.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	protected void init() {
		// Asset settings reach BemConfig here; keys absent from the asset leave their BemConfig
		// values as they were.
		setupConfigDefault();

	}

	/**
	 * Returns the full text of the named asset, read in chunks of up to 64K characters, or "" when
	 * the asset cannot be opened.
	 */
	private String getCp(String file) {

		InputStream config = null;
		String cp = "";
		try {
			config = this.getAssets().open(file);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if (config != null) {
			int size = 1024 * 64;
			char[] buffer = new char[size];
			StringBuilder out = new StringBuilder();
			Reader in = null;
			// Every Java platform must support UTF-8, so in is set here and the close in finally
			// has a reader.
			try {
				in = new InputStreamReader(config, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				for (;;) {
					int rsz = 0;
					rsz = in.read(buffer, 0, buffer.length);
					// A read of 0 chars loops again; only a negative count, meaning end of stream,
					// stops it.
					if (rsz > 0)
						out.append(buffer, 0, rsz);
					else if (rsz < 0) {
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// whatever was read before an error is kept
			cp = out.toString();
		}

		return cp;
	}


	/**
	 * Returns true whenever a login was started. Types 2, 3 and 4 always start one: type 2 through
	 * login with username and password, types 3 and 4 through loginGuest with the screen name.
	 * Other types need both fields non-empty and autoLogin on. For example, saved credentials with
	 * auto_login false return false and send nothing.
	 */
	protected boolean checkLogin() {
		boolean isLogin = true;
		System.out.println("USD="+txtusername+"|"+screenname+"|"+autoLogin);
		if (typeLogin == 3) {
			loginGuest(screenname);
		} else if (typeLogin == 2) {
			login(txtusername, txtpwd);
		} else if (typeLogin == 4){
			loginGuest(screenname);
		}else {

			if (!txtusername.equals("") && !txtpwd.equals("")) {
				if (!autoLogin) {
					isLogin = false;
				} else {
					 login(txtusername, txtpwd);
				}
			} else {
				isLogin = false;
			}
		}

		return isLogin;
	}

	@Override
	public void dispatchEvent(KEvent event) {

		super.dispatchEvent(event);
		switch (event.getType()) {

		case 25:// init info
			InitInfoResponse initConfig = (InitInfoResponse) event.getObject();
			if (initConfig.getHasError())
				showPopupMessage(696967, initConfig.getMessage());
			else {

				// When checkLogin starts no login, the screen moves to LoginActivity and finishes,
				// yet the SMS syntax setup below still runs for this event.
				boolean noLogin = !checkLogin();
				if (noLogin) {
					System.out.println("ERROR 2" );
					Intent it = new Intent(this, LoginActivity.class);
					this.startActivity(it);
					transitionActivityAnimation(true);
					finish();
				}

				SmsSyntax tmp = initConfig.getSmsDK();
            	if(tmp!=null)
            	{
            	
            		// The numeric service number becomes text by concatenation with "" for the
            		// data-layer SmsSyntax.
            		BemConfig.syntaxRegister = new com.belrotro.media.choibaionline.data.SmsSyntax(
            			tmp.getServiceCode(),
						"" + tmp.getServiceNumber());
            	}
            	else
            	BemConfig.syntaxRegister = null;
            	BemConfig.syntaxRegister = null;

				tmp = initConfig.getSmsRecoverPwd();
				BemConfig.syntaxRecoverPwd = new com.belrotro.media.choibaionline.data.SmsSyntax(
						tmp.getServiceCode(),
						"" + tmp.getServiceNumber());

			}
			break;
		case 20001:
			

			 CommonVectorValue cmnVector2 =
					 (CommonVectorValue) event.getObject();
			
			 Vector<Long> vInt2 = cmnVector2.getLstIntValue();
			 	vInt2.elementAt(0).intValue();
			 	// The second element of the long vector, narrowed to int, becomes cardRate. The
			 	// vector needs at least two elements, or elementAt throws.
			 	cardRate =vInt2.elementAt(1).intValue();
			 
			 	break; 
			
		case 64000:// error data
			System.out.println("ERROR 1");
			// Any event 64000 sends the user to LoginActivity and closes this screen.
			Intent i = new Intent(this, LoginActivity.class);
			this.startActivity(i);
			transitionActivityAnimation(true);
			finish();

			break;
		default:
			break;
		}

	}
	@Override
	public void connectionMaked() {
		hideConnectingDialog();
		try {
			// Registering as a listener before the init config request lets the event 25 reply
			// reach dispatchEvent.
			BemContext.instance.session.addEventListener(this);
		
			String subCP = "";
			if (BemConfig.hasSubCp) {
				subCP = getSubCp();
			}
			// An empty sub code and one equal to CP both fall back to CP, so SUBCP is always set.
			// For example, CP "a" with asset sub code "b" gives SUBCP "b".
			if (subCP.equals("") || subCP.equals(BemConfig.CP)) {
				BemConfig.SUBCP = BemConfig.CP;
			} else {
				BemConfig.SUBCP = subCP;

			}
			// Without hasSubCp the request carries only CP and the fixed version "2.0.3"; with it,
			// SUBCP is passed as well.
			if (!BemConfig.hasSubCp)
			BemContext.instance.session.getInitConfig(BemConfig.CP,
					"2.0.3");
			else
			{
				BemContext.instance.session.getInitConfig(BemConfig.CP,"2.0.3",BemConfig.SUBCP);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Takes the text between the first and second colon of the "cp" asset, so "cp:abc" gives
	 * "abc". Without a colon the index throws and is ignored, so s keeps the whole file text; an
	 * empty file returns "".
	 */
	private String getSubCp() {
		String s = "";
		try {
			s = this.getCp("cp");
			s = s.split(":")[1];
		} catch (Exception ex) {

		}
		return s;

	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	protected boolean onKeyBack() {
		return false;
	}

	/**
	 * Takes no action on a connection error, whatever the restart flag.
	 */
	@Override
	public void connectionError(boolean restart) {

	}

	
	public void onResume()
			{
		super.onResume();
		
			}
}
