/*
 * Logs out locally: clears WebView cookies and the static tokens and user in Accesstoken, rewrites
 * the saved object without its refresh token, and resets Login.logoutstatus. Returns false when
 * any of these steps throws an Exception, true otherwise.
 */
package vn.com.selletix.openIDlibs;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class Logout {
	
	public static boolean startLogout (Context context , String key , String clientID){
		boolean logoutstate = true;
		try{
			try
			{
			CookieSyncManager.createInstance(context);
			CookieSyncManager.getInstance().startSync();
			CookieManager.getInstance().setAcceptCookie(true);
			CookieManager.getInstance().removeAllCookie();
			Accesstoken.accesstoken = null;
			Accesstoken.refreshtoken = null;
			Accesstoken.userinfor = null;
		 SaveObject sobject = SaveFile.getData(context, key,clientID);
		 sobject.RefreshToken = null;

			SaveFile.writerfile(context, sobject, key,clientID);
			Login.logoutstatus = false;

			}catch(Exception e)
			{
			if (e.getMessage() !=null)
			 Log.e(" Logout - VNPT_OPENID Error",e.getMessage());
			logoutstate = false;

			}
		}catch(Throwable t){
			
		}
		return logoutstate;
	}

}
