package vn.com.selletix.openIDlibs;

import android.content.Context;

public class Apportalintegrated {
     public static long  id=0;
     
     static public void run(Context context)
     {
    	if(Apphandler.checkApp("vn.com.selletix.appportal", context))
    	{
    		Apphandler.startApplication("vn.com.selletix.appportal", context);
    	}else
    	{
    		    id=Downloadutili.downloadToHttp("http://203.0.113.164:8008/Apps/App_portal.apk", context);
    	}
     }
}
