/*
 * Holds an action code (one of the three ACT_ constants) with message and wap strings; the no-arg
 * constructor leaves ACT_NONE and empty strings.
 */
package com.belrotro.media.choibaionline.data;

public class VersionUpdate {
	public static final int ACT_NONE = 0;
	public static final int ACT_RECOMMEND_UPDATE = 1;
	public static final int ACT_FORCE_UPDATE = 2;
	public String message = "";
	public String wap = "";
	public int action = ACT_NONE;
	
	public VersionUpdate(int act, String message, String wap){
		this.action = act;
		this.message = message;
		this.wap = wap;
	}
	public VersionUpdate(){
	}
	

}
