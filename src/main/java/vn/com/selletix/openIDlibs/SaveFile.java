/*
 * Keeps one SaveObject per client id as an AES-encrypted JSON line in the app's private files
 * directory, in a file named clientid + "FileLog.txt". writerfile overwrites the file with the
 * encrypted Gson JSON. getData decrypts each line with the same key and returns the last one
 * parsed. It returns an object of three empty strings when the file is empty or any step throws.
 */
package vn.com.selletix.openIDlibs;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class SaveFile {
	
	public  static SaveObject getData(Context cts,String key,String clientid) {
		BufferedReader br=null;
		SaveObject saveobject=new SaveObject("","","");
		Gson gson=new Gson();
		try {
			String fileName = clientid+"FileLog.txt";
			File file = new File(cts.getFilesDir(),fileName);
			// A missing file is created empty, so the first read returns the empty default object.
			if(!file.exists()) file.createNewFile();
			Mylog.writerlog("SaveFile: -- file", file.getAbsolutePath());
			FileReader read = new FileReader(file);
			  br = new BufferedReader(read);
			String data;
			while ((data = br.readLine()) != null) {

				String conten = data;
				
				conten=AES.Decrypt(conten,key);
			
				Mylog.writerlog("SaveFile - readfile", "read");
				// Each line replaces the previous result, so only the last line counts.
				saveobject=gson.fromJson(conten, SaveObject.class);
			   
			}
			return saveobject;
			
		} catch (Exception e) {
			if(e.getMessage()!=null) Log.e("VNPT_OPENID SaveFile!",e.getMessage());
			return saveobject;
		}finally{
			if(br!=null)try {
				br.close();
			} catch (IOException e) {
				if(e.getMessage()!=null) Log.e("VNPT_OPENID SaveFile ERROR",e.getMessage());
			}
		}
		
		
	}
	public  static void writerfile(Context cts, SaveObject saveobj, String key, String clientid) {
		FileWriter write=null;
		try {
			
			
			String fileName = clientid+"FileLog.txt";
			File file = new File(cts.getFilesDir(),fileName);
			if(!file.exists()) file.createNewFile();
			Gson gson=new Gson();
			 // Append is false, so the file is truncated and holds just the newest object.
			 write=new FileWriter(file,false);
			
			String cliendata=gson.toJson(saveobj, SaveObject.class);
			// The CRLF ends the single line that getData reads back with readLine.
			String s =AES.Encrypt(cliendata,key)+""+"\r\n";
			write.write(s);
			Mylog.writerlog("SaveFile - dulieu",s);
		} catch (Exception e) {
			if(e.getMessage()!=null) Log.e("VNPT_OPENID SaveFile Error",e.getMessage());
		}finally{
			if(write!=null){
				try {
					write.close();
				} catch (IOException e) {
					if(e.getMessage()!=null) Log.e("VNPT_OPENID SaveFile ERROR",e.getMessage());
				}
			}
		}
		
	}

}
