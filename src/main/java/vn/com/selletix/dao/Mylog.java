/*
 * Writes a message to Android's error-level log, using the filename argument as the log tag.
 */
package vn.com.selletix.dao;

import android.util.Log;

class Mylog {

      static public   void writerlog(String  filename,String Data){
		  Log.e(filename, Data);
		  
      }
}
