/*
 * Sends every log message through Log.e, with the first argument as the tag.
 */
package vn.com.selletix.openIDlibs;

import android.util.Log;

public class Mylog {

public static void writerlog(String s1 , String s2){
	Log.e(s1, s2);
}
}
