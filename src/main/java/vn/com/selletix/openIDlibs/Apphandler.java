/*
 * Small static helpers for other apps on the device: opening a store page, launching a package,
 * opening a URL, installing an APK from the public Downloads folder, and checking whether a
 * service is running. checkApp depends on getAllAppInfor, which lists only non-system packages
 * with their version names. Every method that starts an activity sets FLAG_ACTIVITY_NEW_TASK,
 * which lets it start activities from a non-Activity context such as a broadcast receiver.
 */
package vn.com.selletix.openIDlibs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Apphandler {
    
    public void installAppByMaket(String apppakage ,Context context)
    {
    	 Intent goToMarket = null;
  	     try {
  	    	 goToMarket=new Intent(Intent.ACTION_VIEW)
		            .setData(Uri.parse("market://details?id="+apppakage));
  	    	 // NEW_TASK is required when context is not an Activity, for example an application
  	    	 // context.
  	    	 goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  			context.startActivity(goToMarket);
  		} catch (Exception e) {
  			// A device with no handler for the market: scheme is logged here instead of crashing.
  			Log.w("Apphandler", "Unable to open store page for " + apppakage, e);
  		}
    }
    
	public static void startApplication(String pkName,Context context)
	{
		// getLaunchIntentForPackage returns null when the package has no launcher activity.
		Intent LaunchIntent= context.getPackageManager().getLaunchIntentForPackage(pkName);
		context.startActivity(LaunchIntent);
	}
	public static void startUrlWeb(String url,Context context)
	{
		Intent i= new Intent(android.content.Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setData(Uri.parse(url));
		context.startActivity(i);
	}
  public static boolean checkApp(String packageName,Context context)
	 {
		  boolean appInstall=false;
		  // The search uses getAllAppInfor, so a package installed as a system app returns false.
		  ArrayList<Application>  listApp=getAllAppInfor(context);
		  for(int i=0;i<listApp.size();i++)
		  {
			  String appPkName=listApp.get(i).getPackage_name();
			  if(appPkName.equals(packageName))
			  {
				  appInstall=true;
				  break;
			  }
		  }
		  return appInstall;
	 }
	  public static boolean isServiceRunning(Class<?> serviceClass,Context context) 
	    {
	        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        // Requests every running service and matches on the fully qualified class name.
	        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) 
	        {
	            if (serviceClass.getName().equals(service.service.getClassName()))
	            {
	                return true;
	            }
	        }
	        return false;
	    }
	  public static void installAppByFile(String appname,Context context)
	  {
		  // The APK must already be in the public Downloads folder under appname. DownloadReceiver
		  // calls this with "Apportall.apk".
		  File file = new File(Environment.getExternalStoragePublicDirectory(
	                Environment.DIRECTORY_DOWNLOADS), appname);		 
		     Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		     install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    context.startActivity(install);
	  }
	  static public ArrayList<Application>  getAllAppInfor(Context context)
	  	{      
	  		ArrayList<Application>  listApp=new ArrayList<Application>();		
	  		try {
				List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);			       
				for (ApplicationInfo packageInfo : packages) 
				{
					// FLAG_SYSTEM is bit 1, so this keeps only packages whose system bit is clear.
					if((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1)
				    { 
				     // May be null when the package info lookup fails.
				     String appVersion=getVersionName(packageInfo.packageName,context);
				     String appPkName=packageInfo.packageName;
				     Application  obj=new Application(appVersion, appPkName);
		             Collections.addAll(listApp, obj);
				    }
				}
			} catch (Exception e) {
				// Any exception ends the loop, and the list gathered so far is returned, possibly
				// empty.
				e.getMessage();
			}
			return listApp;
	  	}  
	  static public String getVersionName(String Packagename,Context context)
	  	{ 
			// Stays null when the package is not found or the lookup fails.
			String version = null;
			try {
					PackageInfo pInfo =
							context.getPackageManager().getPackageInfo(Packagename,PackageManager.GET_META_DATA);
					version = pInfo.versionName;
			} catch (Exception e) {
				e.getMessage();
			}
			return  version;
	  }
}
