/*
 * A Runnable that trades the stored refresh token for a new access token over HTTP. It decrypts
 * the returned payload with the shared key and checks its RSA signature. It then stores the new
 * tokens in Accesstoken's static fields and in the encrypted per-client file. It runs only when
 * Login.StateSynkey is true. Each outcome sets the static data message. Any message other than the
 * success string goes to onRefreshtokenFalse and a "selletix_error" broadcast; success goes to
 * onComplete with the token, message and raw response.
 */
package vn.com.selletix.openIDlibs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import vn.com.selletix.network.SimpleHttpClient;

abstract class Refreshtoken implements Runnable {
	String key;
	String clientID;
	Context context;
	/**
	 * Static and shared by all instances: cleared when run() starts and set again when it ends, so
	 * false means a refresh is under way.
	 */
	static boolean state=true;
	public static boolean loginComplete = false;
	String accesstoken;
	/**
	 * Static, so the latest run's outcome message replaces earlier ones for every instance.
	 */
	static String  data ="Lỗi dữ liệu trả về không hợp lệ hoặc không có kết nối";
    String refreshtoken = null;
    String response;
    public Refreshtoken(Context context, String clientID, String key, String refreshtoken){
    	this.clientID=clientID;
		this.key=key;
		this.context=context;
		this.refreshtoken = refreshtoken;
    }
@Override
public synchronized void run() {
		state=false;
	boolean testKey=Login.StateSynkey;
	if(testKey){
		if(refreshtoken!=null){
			try{
				if(MyConnectManager.getNetworkState(context)){
					
						DefaultHttpClient client=new DefaultHttpClient();
							    
					    String url=Vnptepayconfig.hostandport2+"method=refresh&";
					 
								
						  response = SimpleHttpClient.httpget(url+"clientid="+clientID+"&refreshtoken="+refreshtoken);
						  Mylog.writerlog(" Refreshtoken - response", response);
						    if(response!=null){
						    	JSONObject json=new JSONObject(response);
						 		if(!json.isNull("status")){
						 	        	if(json.getString("status").equals("00")) {
						 	        		if(json.get("data")!=null){
						 	        				
						 	        			  TripleDESEncryption.decryptBase64String(key, json.getString("data")) ;
						 		        		  JSONObject json1=new JSONObject(TripleDESEncryption.decryptBase64String(key, json.getString("data")));
							 				    // The signed text joins AccessTokenStr, ClientId,
							 				    // Email and ExpiredDate in that order. Carriage
							 				    // returns and line feeds are stripped from it and
							 				    // from the signature before verifying.
							 				    String Data=json1.getString("AccessTokenStr")+json1.getString("ClientId")+json1.getString("Email")+json1.getString("ExpiredDate");
							 			        String sing=json.getString("signature");
							 			        Data=Data.replaceAll("\n", "");
							 			        Data=Data.replaceAll("\r", "");
							 			        sing=sing.replaceAll("\n", "");
							 			        sing=sing.replaceAll("\r", "");
							 			    	if(RSASign.verify(Data, sing)){
							 			    			try{
							 			    				// The new refresh token is set first, so a later
							 			    				// parse failure in this block still leaves it in
							 			    				// memory while data reports an error.
							 			    				Accesstoken.refreshtoken=json1.getString("RefreshToken");
							 			    				Mylog.writerlog("token", "received");
							 			    				accesstoken=json1.getString("AccessTokenStr");
								 			    			Accesstoken.accesstoken =accesstoken;
							 			    				Mylog.writerlog("RefreshToken -- Accesstoken: ", "received");
							 			    				
							 			    			       username =json1.getString("UserName");
							 			    				// Saves the current RSA version and public key
							 			    				// together with the new refresh token into the
							 			    				// client's encrypted file.
							 			    				SaveObject sb=new SaveObject(RSASign.version, RSASign.public_key, Accesstoken.refreshtoken);
						 				    				SaveFile.writerfile(context,sb, key, clientID);
						 				    				data="Thành công";
							 			    				Mylog.writerlog("username ref", username);
							 			    			}catch(Exception e){
							 			    				if(e.getMessage()!=null) 	Log.e("VNPT_OPENID Getrefreshtoken ERROR",e.getMessage());
							 			    				
							 			    					data="Lỗi khi parse dữ liệu";
							 			    				
							 			    			}
							 			    		}else{
							 			    			data="Xác thực chữ kí không thành công";
							 			    		}
						 		        		  
						 	        		}else{
						 	        			data="Không giả mã được dữ liệu thử lại sau";
						 	        		}
						 	        	}else{
						 	        		data=json.getString("message");
						 	        	}
						 	      }else{
						 	    	  data="Không định nghĩa được dữ liệu thử lại sau";
						 	      }
						    }else{
						    	
						    	data="Không nhận được dữ liệu thử lại sau";
						    }
				}else{
					data="Không có kết nối mạng!";
				}
				
				
			}catch(Exception e){
				if(e.getMessage()!=null) 	Log.e("VNPT_OPENID Getrefreshtoken ERROR",e.getMessage());
				data="Lỗi khi kết nối";
				
			}
		}else{data="Không tìm thấy refreshtoken bạn hãy login lại";}
		
	}else{data="quá trình đồng bộ key thất bại!";}
	
	// Only the exact success string leads to onComplete. On failure, the broadcast is sent after
	// onRefreshtokenFalse returns.
	if(!data.equals("Thành công")){	onRefreshtokenFalse(data);
	Intent it = new Intent("selletix_error");
it.putExtra("err", "getaccesstokenerrorusingrefreshtoken: "+data);   
 context.sendBroadcast(it);
	}
	else onComplete(accesstoken,data,response);
	// Set back only after the callback has returned.
	state=true;
}
/**
 * Gọi khi lấy được accesstoken thành công 
 */

public abstract void  onComplete(String accesstoken, String data, String response);
public abstract void onRefreshtokenFalse(String err);
/**
 * Static; set only by a successful refresh, from the UserName field of the decrypted payload.
 */
public static String username;
}
