/*
 * A Runnable that syncs the RSA public key with the server. It reads the saved version and key
 * from SaveFile and sends them as Gson JSON in a URL-encoded request parameter. When the status is
 * "00", it decodes the returned Key and saves a new public key if one longer than two characters
 * came back. On success it loads the saved object into RSASign's static version and public_key,
 * then calls onComplete. Otherwise it calls onActionFalse and broadcasts "selletix_error". The
 * static state flag is false while run() works and true once it ends.
 */
package vn.com.selletix.openIDlibs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import vn.com.selletix.network.SimpleHttpClient;

/**
 * Hàm thực hiện đồng bộ key giữa ứng dụng của bạn với hệ thống VnptOpenID
 */
public abstract class SynKey implements  Runnable {

	
	/*
	 * clientID là id ứng dụng của bạn ,
	 * context là context của bạn , 
	 * key là key đối xứng
	 */
	String clientID ;
	String key;
	Context context;
	static String error="Lỗi dữ liệu trả về không hợp lệ hoặc không có kết nối";
	

	public static boolean isState() {
		return state;
	}

	public static void setState(boolean state) {
		SynKey.state = state;
	}

	static boolean state=false;
	public SynKey(String clientID, String key,Context context){
		this.clientID=clientID;
		this.key=key;
		this.context=context;
	}

	@Override
	public  void run() {
		try {
			// Both statics are reset first because all instances and runs share them.
			state=false;
			error="Lỗi dữ liệu trả về không hợp lệ hoặc không có kết nối";
			  SaveObject save=SaveFile.getData(context, key, clientID);
			  // The third Key argument is sent empty; only the saved version and public key go to
			  // the server.
			  Key keyobject=new Key(save.version, save.public_key, "");
			   Gson gson=new Gson();
			   String data=gson.toJson(keyobject, Key.class);
				Response responseObject = null;
			    
			   RequestSynKey requestSynKey =new RequestSynKey(clientID, " ", " ", data);
			    
			   
			   
			   String s = gson.toJson(requestSynKey, RequestSynKey.class);
			   String  url =Vnptepayconfig.hostandport2;
			   url+=  "request="+URLEncoder.encode(s);
			   Mylog.writerlog("Lan log url-----",url);
			   String response=null;
			   // A failed request is tried once more. A second exception reaches the outer catch
			   // and leaves the default error message.
			   try{
				   response=SimpleHttpClient.httpget(url);
			   }catch(Exception e){
				   response=SimpleHttpClient.httpget(url);
			   }
			    if(response!=null){
			    	 responseObject = gson.fromJson(response, Response.class);
			    	 
			    	
					  	 if(responseObject.status.equals("00")){
							   try {
								   						String coredata =responseObject.data;
														// An empty data string keeps the default error, so
														// it is reported as failure.
														if(coredata.length()>0){
														try {
															// Data that cannot be decrypted with the shared key
															// is parsed exactly as it arrived.
															try{
																 coredata = TripleDESEncryption.decryptBase64String(key, responseObject.data);
															}catch(Exception e){
																coredata = responseObject.getData();
															}
											
													 	 Key keyresponse = gson.fromJson(coredata, Key.class);
													 	 if(keyresponse.public_key!=null){
													 		// A key of two characters or fewer is not saved. The
													 		// sync still counts as successful if a non-blank
													 		// version came back, and the old saved key stays.
													 		if(keyresponse.public_key.trim().length()>2){
													 			
													 			SaveObject sv=SaveFile.getData(context, key, clientID);
													 		    sv.public_key=keyresponse.public_key;
													 		    sv.version=keyresponse.version;
													 		    SaveFile.writerfile(context, sv, key, clientID);
													 			error="Thành công";
													 		}else{
													 			if(keyresponse.version!=null&&keyresponse.version.trim().length()>0){
													 				error="Thành công";
													 			 }
													 		}
													 	 }else{
													 		 if(keyresponse.version!=null&&keyresponse.version.trim().length()>0){
												 				error="Thành công";
												 			 }
													 	 }
														
														
														} catch (Exception e) {
															if(e.getMessage()!=null) Log.e("SynKey 1 ERROR ",e.getMessage());
															error="Lỗi khi giải mã dữ liệu";
														
														} 
														}
								  
							   } catch (Exception e) {
								   if(e.getMessage()!=null) Log.e("SynKey ERROR",e.getMessage());
								   }
					  	 }else{
					  		error="Lỗi: "+ responseObject.messeage;
					  	 }
			    }else{
			    	error="Lỗi khi không có dữ liệu trả về!";
			    }
			    	 
			     
		} catch (Exception e) {
		   	 if(e.getMessage()!=null) Log.e("SynKey ERROR",e.getMessage());
			}
		
		  if(!error.equals("Thành công")) 
		  {
			   Intent it = new Intent("selletix_error");
				it.putExtra("err", "SynKey: "+error);  
				onActionFalse(error);
			  context.sendBroadcast(it);  
			  }
		   else {
			   // Reads the file again, so RSASign gets the stored values; these are the earlier
			   // ones when only a version came back.
			   SaveObject sv=SaveFile.getData(context, key, clientID);
			   RSASign.public_key=sv.public_key;
			   RSASign.version=sv.version;
			   onComplete(RSASign.public_key);
			   Mylog.writerlog("syskey", "thanhcong");
		   }
		   // Set even on failure, so true only means the run has finished, not that it succeeded.
		   state=true;
		
	}

  /**
	 * @param publickey nếu đồng bộ thành công bạn sẽ lấy được chuỗi public key
   */
  public abstract void onComplete(String publickey);
  public abstract void onActionFalse(String err);

	 /**
	  * Makes every later HttpsURLConnection use an SSL context built on the platform's default
	  * trust managers. Passing a null KeyStore selects the system default store.
	  */
	 public static void installMyPolicy() throws Exception {
	    	TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	    	tmf.init((KeyStore) null);
	    
	    // Install the platform's default trust managers		
	    SSLContext sc = SSLContext.getInstance("SSL");
				
		sc.init(null, tmf.getTrustManagers(), new SecureRandom());

		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
	}
	 

}
