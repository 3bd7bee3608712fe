/*
 * Exchanges an authentication code for access and refresh tokens when run, usually on a worker
 * thread. It needs Login.StateSynkey to be true and a network connection. Then, only if no tokens
 * are cached, it sends a GET to Vnptepayconfig.hostandport2 with the client id, the auth code and
 * the device MAC. A "00" reply carries Triple-DES data that is decrypted with the client key,
 * checked with RSASign against the reply signature, and parsed into the static UserInfor and token
 * fields, and the refresh token is saved through SaveFile. The static error text also serves as
 * the result: the success text leads to onComplete, and any other text is broadcast as
 * "selletix_error", which Selletix forwards to onErrorSelletix.
 */
package vn.com.selletix.openIDlibs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONObject;

import vn.com.selletix.network.SimpleHttpClient;

abstract class Accesstoken  implements Runnable {
		/**
		 * Shared by all instances and overwritten on every run. The final check compares it with
		 * the success text.
		 */
		static    String error="Lỗi dữ liệu trả về không hợp lệ hoặc không có kết nối";
		Context context;
	    /**
	     * These static tokens outlive the instance. While either is non-null, later runs skip the
	     * request.
	     */
	    static String accesstoken=null;
	    static String   token=null;
	    static   String refreshtoken=null;	 
	    static   UserInfor userinfor=null;
	    /**
	     * False while a network run is in progress. It is reset at the end of run even after
	     * errors.
	     */
	    static   boolean   state=true;
	    String clientID="",authenCode="",key=""; 
	    String response;
	   
		public Accesstoken(Context context,String ClientID, String Key,String AuthenCode) {			
			clientID=ClientID;
			authenCode=AuthenCode;
			key=Key;
			this.context=context;
		}
		@Override
		public synchronized void run() {
		try {
			if(Login.StateSynkey)
			{		
				if(MyConnectManager.getNetworkState(context))
				{
					state=false;
				    // The request is sent only when both tokens are null. If either is set, the
				    // run reports "already have tokens" as an error broadcast.
				    if(accesstoken==null &&  refreshtoken==null) 
				    {
				    	String url=Vnptepayconfig.hostandport2+"method=access&";
					    url+="clientid="+clientID+"&authencode="+authenCode+"&mac_address="+InfoDevice.getMacID(context);
					    Mylog.writerlog("Khoa log link AccessToken: ", url);
					    response=SimpleHttpClient.httpget(url);
					    Gson gson=new Gson();
					    JSONObject json;
					    if(response!=null)
					    {
					    	// The raw JSON is kept so a non-"00" reply can supply its "message".
					    	// If that key is missing, getString throws and the outer catch reports
					    	// a connection error.
					    	json=new JSONObject(response);
					    	Response  rspObj = gson.fromJson(response, Response.class);
				    	      if(rspObj!=null)
				    	      {
				    	    	  if(rspObj.getStatus().equals("00"))
				    	    	  {
				    	    		  if(rspObj.getData().length()>0)
				    	    		  {    
				    	    			    token =
										TripleDESEncryption.decryptBase64String(key, rspObj.getData());
										Data data = gson.fromJson(token, Data.class);
										// The signed text is the four fields joined with no
										// separator, with CR and LF removed. For example, token
										// "A", client "C", email "E" and expiry "D" give "ACED". A
										// null field adds the text "null".
										String Data1 =
												(data.getAccessTokenStr() + data.getClientId() + data.getEmail()+data.getExpiredDate())
														.replaceAll("\n", "")
														.replaceAll("\r", "");
										String sing =
												rspObj.getSignature().replaceAll("\n", "")
														.replaceAll("\r", "");
								
										// A signature that fails the check leaves the tokens unset
										// and ends in an error broadcast.
										if (RSASign.verify(Data1	, sing))
					    	    		  {
					    	    			  try {
					    	    				    error = "Thành công";
					    	    					userinfor=gson.fromJson(token, UserInfor.class);
													refreshtoken = userinfor.getRefreshToken();
					    	    					accesstoken = userinfor.getAccessTokenStr();
					    	    					// Stores the RSASign version, the public key and the
					    	    					// refresh token, encrypted or keyed by key and
					    	    					// clientID through SaveFile. If this throws, the
					    	    					// tokens already assigned above stay set, but the
					    	    					// run reports a parse error.
					    	    					SaveFile.writerfile(context, new  SaveObject(RSASign.version,RSASign.public_key, refreshtoken), key, clientID);
					    	    					  
											} catch (Exception e) {
												if(e.getMessage()!=null)
												    Log.e("VNPT_OPENID Getaccesstoken ERROR",e.getMessage());
												 error="Lỗi khi parse dữ liệu";
											}
					    	    			  
					    	    		  }else
					    	    		  {
					    	    			  error= "Xác thực chữ kí không thành công";
					    	    		  }
				    	    		  }
				    	    		  else
				    	    	      {
				    	    			  error="Không giả mã được dữ liệu thử lại sau";
				    	    	      }
				    	    	  }
				    	    	  else {
									  error=json.getString("message");
								  }
				    	      }else
				    	      {
				    	    	  error="Không định nghĩa được dữ liệu thử lại sau";
				    	      }
					    	  
					    }else
				    	{
				    	  error="Không nhận được dữ liệu thử lại sau";
				    	}			    	
				    }
				    else
				    {
				    	error="Đã có dữ liệu accesstoken va refresh token";
				    }
				}
				else {
					error = "Không có kết nối mạng!";
				}
			}else
			{
				   error= "Quá trình đồng bộ key thất bại!";
			}
			
		} catch (Exception e) {
			if(e.getMessage()!=null)
			   Log.e("VNPT_OPENID Getaccesstoken ERROR",e.getMessage());
			 error="Lỗi khi kết nối";
		}
		// Only the exact success text counts as success. Every other outcome is broadcast with the
		// prefix "getaccesstokenerror: ".
		if(!error.equals("Thành công"))
	      {
	    	  Intent it=new Intent("selletix_error");
	    	  it.putExtra("err", "getaccesstokenerror: "+error);
	    	  context.sendBroadcast(it);
	      }
	      else  {	    	       	     
		     // response is the raw server JSON, not the decrypted token.
		     onComplete(userinfor,  error, response);
	      }
		state=true;
	}
		public abstract void   onComplete(UserInfor userinfor,String error,String json);
		public abstract void   onAccesstokenFalse(String err);
}
