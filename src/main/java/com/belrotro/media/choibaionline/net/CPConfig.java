/*
 * Two public static strings, initially empty, and two getters returning null.
 */
package com.belrotro.media.choibaionline.net;

public class CPConfig {
	public static String SUBCP = "";
	public static String CP = "";
	
	public static String getSUBCP(){
		return null;
	}
	
	public static String getCP(){
		return null;
	}
	
}
