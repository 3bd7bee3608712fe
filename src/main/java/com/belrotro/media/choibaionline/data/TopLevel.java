/*
 * Groups User objects under a game string; addUser appends to a raw Vector, keeping insertion
 * order.
 */
package com.belrotro.media.choibaionline.data;

import java.util.Vector;

public class TopLevel {
	public String game;
	public Vector vUser;
	
	public TopLevel(String game){
		vUser = new Vector();
		this.game = game;
	}
	public void addUser(User user){
		vUser.addElement(user);
	}

}
