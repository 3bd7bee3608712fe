/*
 * Static helpers for the WebView cookie store: turning cookie syncing on or off, wiping all
 * cookies, and reading one domain's cookies. getsession also looks for a cookie entry containing
 * clientID + "_authen" and takes its value as an access token. If Accesstoken.state is true, it
 * starts an Accesstoken check on a new thread, which broadcasts "Loginvnptepay" on success.
 */
package vn.com.selletix.openIDlibs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class  Session{

	public static void syssession(Context cxt) {
		try {
			// createInstance must come before getInstance, which otherwise throws.
			CookieSyncManager.createInstance(cxt);
			CookieSyncManager.getInstance().startSync();
			CookieManager.getInstance().setAcceptCookie(true);
			} catch (Exception e) {
		   	 if(e.getMessage()!=null) Log.e("VNPT_OPENID Error",e.getMessage());
			}
	}
	public static void dontsyssession(Context cxt) {
		try {
			CookieSyncManager.createInstance(cxt);
			CookieSyncManager.getInstance().stopSync();
			} catch (Exception e) {
		   	 if(e.getMessage()!=null) Log.e("VNPT_OPENID Error",e.getMessage());
			}
	}

	public static void deletesession() {
		try {
			CookieManager.getInstance().removeAllCookie();
			} catch (Exception e) {
		   	 if(e.getMessage()!=null) Log.e("VNPT_OPENID Error",e.getMessage());
			}
		
	}
	/**
	 * Hàm hỗ trợ get session
	 *
	 * @param clientID là id ứng dụng của bạn
	 * @param domain là url cần lấy cookie
	 * @param cxt là context của bạn
	 * @param key là key của ứng dụng
	 * @return : chuỗi cookie của url, null nếu không có hoặc bị lỗi
	 */
	public static String  getsession(String clientID, Context cxt, String key,  String domain) {
		String cookie=null;
		try {
			String   authencookie=clientID +"_authen";
			String acctoken=null;
			
			cookie =  CookieManager.getInstance().getCookie(domain);
		
			Mylog.writerlog("Session: giá trị cookie : ", cookie);
			if(cookie!=null&&cookie.indexOf(authencookie)!=-1){
			    // Entries are split on ';' and the token is the text between the first and second
			    // '='. If several entries match, the last wins, e.g. "a=1; X_authen=tok" with
			    // clientID "X" gives "tok".
			    String[]temp=cookie.split("[;]");
			    for(int i = 0 ; i < temp.length ; i++){
			    	if(temp[i].contains(authencookie)){
			    		acctoken= temp[i].split("[=]")[1];
			    	}
			    	}
			    // A check is started only while the static Accesstoken.state flag is true.
			    if(Accesstoken.state){
			    	try {
			    		
			    		Accesstoken ac=new Accesstoken(cxt, clientID, key, acctoken) {
							
							@Override
							public void onComplete(UserInfor userinfor, String data, String chuoitoken) {
								cxt.sendBroadcast(new Intent("Loginvnptepay"));
							}

							@Override
							public void onAccesstokenFalse(String err) {
								
							}
						};
						new Thread(ac).start();
					} catch (Exception e) {
				   	 if(e.getMessage()!=null) Log.e("VNPT_OPENID Error",e.getMessage());
					}
			    	
			    }
			    
			}
			} catch (Exception e) {
		   	 if(e.getMessage()!=null) Log.e("VNPT_OPENID Error",e.getMessage());
			}
		// Returns the full cookie string whether or not a check was started. It is null when the
		// domain has no cookies or the read threw.
		return cookie;
	}

}
