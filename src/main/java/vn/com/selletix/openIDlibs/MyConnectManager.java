/*
 * Reports whether any network known to ConnectivityManager is connected or connecting; returns
 * true at the first match, and false when none matches or the list is empty.
 */
package vn.com.selletix.openIDlibs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class MyConnectManager {
	
	public static boolean getNetworkState(Context context){
		boolean z;
		 
		ConnectivityManager cm = (ConnectivityManager) context
	              .getSystemService(Context.CONNECTIVITY_SERVICE);
		 
		NetworkInfo[] nm = cm.getAllNetworkInfo();
			for (int i =0 ; i < nm.length ; i++){
			
				if (nm[i].isConnectedOrConnecting())
				{z =true; return z;}
			
				
			}
		 
			z =false; 
		 
		 
		 
		 return z;
	}

}
