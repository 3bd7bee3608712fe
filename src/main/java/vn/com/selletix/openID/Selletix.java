/*
 * Abstract entry point that apps subclass to receive login, user-info and error callbacks. The
 * constructor stores the client id and key and registers a receiver for "selletix_error"
 * broadcasts, which the openIDlibs classes send, forwarding each "err" extra to onErrorSelletix.
 * It also builds a Login whose completion is relayed to onLoginComplete. login, getUserInfor and
 * logout hand the stored id and key to Login, Getuserinfor and Logout. destroyView tears down the
 * view and the receiver.
 */
package vn.com.selletix.openID;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;

import java.io.IOException;

import vn.com.selletix.R;
import vn.com.selletix.openIDlibs.Getuserinfor;
import vn.com.selletix.openIDlibs.Login;
import vn.com.selletix.openIDlibs.Logout;
import vn.com.selletix.openIDlibs.SynPublicKey;
import vn.com.selletix.openIDlibs.UserInfor;

public abstract class Selletix {

	  public static String      intent_err= "selletix_error";
      public  abstract void     onLoginComplete(UserInfor userinfo);
      public  abstract void     onGetUserInforComplete(UserInfor userinfo,String ok);
      public  abstract void     onErrorSelletix(String err);

      String clientId="";
      String key_selletix="";
      Login login=null;
      
      /**
       * Turns error broadcasts from the library, such as Accesstoken's failures, into
       * onErrorSelletix calls on the subclass.
       */
      BroadcastReceiver br=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onErrorSelletix(intent.getStringExtra("err"));
		}
    	   
       };
      
    Context contextvnptepay;
    public        Selletix(String ClientID, String Key,Context context) 
   {	 
    	clientId=ClientID;
		key_selletix=Key;
		contextvnptepay=context;
		// Registration uses the stored context, so destroyView must run before that context ends.
		contextvnptepay.registerReceiver(br, new IntentFilter(intent_err));
        AssetManager assetManager = context.getAssets();
        
        try {
            assetManager.list("");
          } catch (IOException e) {
            
            e.printStackTrace();
        }
		// The R ids give Login its web view layout, progress layout, web view and close button.
		login=new Login(R.layout.webview, R.layout.process, R.id.webView1,R.id.imageView1_close,contextvnptepay,clientId,key_selletix) {
			
			@Override
			public void onCompleteLogin(UserInfor userinfo) {
				onLoginComplete(userinfo);
				
			}
		};
		
   }
    	
    public  SynPublicKey  getPublickey()
    { 
   	 return SynPublicKey.getSynPublicKey();
    }
    public void               getUserInfor(String Username)
    { 
   	 
   	 // The Getuserinfor runnable runs on a new thread rather than the caller's.
   	 new  Thread(new Getuserinfor(contextvnptepay,Username,key_selletix,clientId) {
          
	 	  @Override
	 	  public void onComplete(UserInfor userinfor, String error, String json) {
	 		       // The second argument passed on is the raw json response, not the error text.
	 		       onGetUserInforComplete( userinfor, json);
	 		      
	 	  }
	 	  
	 	  /**
	 	   * Neu getuserinfor khong thanh cong se goi ham nay
	 	   */
	 	  @Override
	 	  public void onGetuserinforFalse(String err) {
	 		       // A failed user-info fetch logs the user out using the stored key and client
	 		       // id.
	 		       Logout.startLogout(contextvnptepay, key_selletix, clientId);
	 		      
	 	  }
	    }).start();
    }
    
    public void  login()
    { 
    	
    	try {
    		// Unregistering throws IllegalArgumentException when br is not registered, for example
    		// after destroyView. Removing it first means re-registering never leaves br registered
    		// twice.
    		contextvnptepay.unregisterReceiver(br);
    	} catch (IllegalArgumentException e) {
    	}
    	contextvnptepay.registerReceiver(br, new IntentFilter(intent_err));
    	if(login!=null)
    	    login.startLogin();
         
   }
 
    public  boolean logout(Context context)
    { 
    	// Logs out through the context passed in, not the one stored by the constructor.
    	return  Logout.startLogout(context, key_selletix, clientId);       
   }
	 public void  destroyView()
	    {
		 // Both steps share one try, so an exception from viewDestroy skips the unregister.
		 try {
			 if(login!=null)
				   login.viewDestroy();
		    contextvnptepay.unregisterReceiver(br);
		} catch (Exception e) {
			
		}
	    }
}
