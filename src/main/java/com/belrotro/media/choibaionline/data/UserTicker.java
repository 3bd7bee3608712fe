/*
 * Pairs a user name with a message string.
 */
package com.belrotro.media.choibaionline.data;

public class UserTicker {
	public String userName;
	public String message;
	
	public UserTicker(String userName, String message){
		this.userName = userName;
		this.message = message;
	}

}
