/*
 * Shows the login web page inside a dialog and ties the dialog's lifetime to the shared
 * Login.state flag: show clears it and calls Session.syssession, while cancel and dismiss set it
 * back. onCreate sets the layout by resource id, enables JavaScript in the WebView and loads the
 * login URL. Webclient shows a waiting dialog while pages load and passes each finished URL to
 * Session.getsession. A load error, or no network when a page starts, closes the dialog.
 */
package vn.com.selletix.openIDlibs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import vn.com.selletix.openIDlibs.ReadPublisher.ConfigReloader;

@SuppressLint("NewApi")
class Loginwebview  extends Dialog{
	
Context context;	
String clientID = null;
String key;
int webView;
int layout,button,layoutprocess;
WebView webview = null;
boolean callback = false;
/**
 * Static, so one waiting dialog is shared by all instances; onCreate replaces it each time.
 */
static Processdialogwating dialogwating;
public static String cookie = null , authenCode  = null;


static String previus_url ="";
static String facebook_return ="";
public Loginwebview(Context context,String clientID,String key,int layout , int webview, int button, int layoutprocess) {
	super(context);
	this.context = context;
	this.clientID = clientID;
 this.key = key;
webView = webview;
this.layout = layout;
this.button = button;
this.layoutprocess = layoutprocess;

}
 

@Override
protected void onStop() {
	super.onStop();
		// Pairs with the Session.syssession call made in show.
		Session.dontsyssession(context);
}

@Override
public void cancel() {
// Reset first so the flag is restored even if stopping the WebView throws.
Login.state = true;
	try{
		if (this.webview !=null)
		webview.stopLoading();

	}catch(Exception e){
		if (e.getMessage() !=null)
		Log.e("VNPT_OPENID  Webview Error",e.getMessage());

	}
	super.cancel();
}



@Override
public void show() {
	Session.syssession(context);
	Login.state = false;
	super.show();
}
public void close()
{
	cancel();
}
@Override
public void dismiss() {
	Login.state = true;
	super.dismiss();
}



@SuppressLint("NewApi")
@Override
public void onCreate(Bundle savedInstanceState) {
	try
	{
	
	 
	 requestWindowFeature(Window.FEATURE_NO_TITLE);
	 
	    this.setContentView(layout);
	    getWindow().setBackgroundDrawable(new ColorDrawable(0));
	    setCanceledOnTouchOutside(false);
	    dialogwating = null;
	   dialogwating   = new Processdialogwating ( context,  layoutprocess ) {

			@Override
			public void error() {
				// Posts the toast and the close through a Handler bound to the looper of the
				// thread that calls error().
				Handler handler = new Handler();
				handler.post(new Runnable() {
				    @Override
				    public void run() {
						Toast.makeText(context, "Kết nỗi bị lỗi", Toast.LENGTH_LONG).show();

						// This gets executed on the UI thread so it can safely modify Views
						try
						{
						Loginwebview.this.close();
						}catch(Exception e)
						{
						if (e.getMessage() !=null)
							Log.e("VNPT_OPENID  Webview Error",e.getMessage());
						}
				    }
				});

			}

		}  ;
		
		final ImageView im = (ImageView)findViewById(button);
		webview = (WebView)findViewById(webView);
		
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);
	

	

		webview.setWebViewClient(new Webclient());
		
		
		// Built from the configured host, the client id, the publisher id and the Wi-Fi MAC; a
		// null MAC is appended as the text "null".
		webview.loadUrl(Vnptepayconfig.hostandport1+"/login?appId="
				+ clientID+"&publisher_id="+ConfigReloader.publisherWebMasterID((context))+"&mac="+InfoDevice.getMacID(context));
		
		im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cancel();

			}
		});
	
		

		
	}catch(Exception e)
	{
	
			if (e.getMessage() !=null)
			Log.e("VNPT_OPENID  Webview Error",e.getMessage());
	}
	
}

@SuppressLint("NewApi")
public class Webclient extends WebViewClient {
	
	@Override
	@SuppressLint("NewApi")
	public boolean shouldOverrideUrlLoading(final WebView  view, final String url  ){
		Mylog.writerlog("Loginwebview - shouldOverrideUrlLoading",url);

		
		// Returning false lets the WebView load every URL itself; this override only logs it.
		return false;
	
	
	}
	 
	 
	 

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		try
		{
			
			// A load error closes both the waiting dialog and the login dialog, and dismiss
			// restores Login.state.
			if (dialogwating!=null && dialogwating.isShowing())
			dialogwating.dismiss();
		dismiss();

		}catch(Exception e)
		{
		if (e.getMessage() !=null)
				Log.e("VNPT_OPENID  Webview Error",e.getMessage());
		}
	}

		@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	Mylog.writerlog("Loginwebview - url",url);
		try
		{
		
			
			if (dialogwating!=null && !dialogwating.isShowing())
			dialogwating.show();

		// The login dialog is dismissed on lost network only when a waiting dialog exists.
		if (!MyConnectManager.getNetworkState(context))
		{


			if (dialogwating!=null  )
			dismiss();
		}
		
		}catch(Exception e)
		{
		if (e.getMessage() !=null)
				Log.e("VNPT_OPENID  Webview Error",e.getMessage());
		}
	}
	
	
	 

	
	@SuppressLint("NewApi")
	@Override
	public void onPageFinished(WebView view, String url) {

			
			if (dialogwating!=null && dialogwating.isShowing())
			dialogwating.dismiss();
			
	
		Mylog.writerlog("Loginwebview - onPageFinished",url);
	try
	{
		if (dialogwating!=null)
			dialogwating.dismiss();
			Session.getsession(clientID, context, key, url);
		
	
		
	}catch(Exception e)
	{
		if (e.getMessage() !=null)
				Log.e("VNPT_OPENID  Webview Error",e.getMessage());
	}
			
			
	}
	
  
	 


}
 
}
