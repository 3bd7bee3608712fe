/*
 * Opens the portal app if it is installed. Otherwise it starts downloading that app from
 * Vnptepayconfig.appPortal and keeps the download id for DownloadReceiver.
 */
package vn.com.selletix.openIDlibs;

import android.content.Context;

public class Apportalintegrated {
     /**
      * 0 until a download is queued. DownloadReceiver installs only the download whose id matches
      * this value.
      */
     public static long  id=0;
     
     static public void run(Context context)
     {
    	Vnptepayconfig.load(context);
    	if(Apphandler.checkApp("vn.com.selletix.appportal", context))
    	{
    		Apphandler.startApplication("vn.com.selletix.appportal", context);
    	}else
    	{
    		    id=Downloadutili.downloadToHttp(Vnptepayconfig.appPortal, context);
    	}
     }
}
