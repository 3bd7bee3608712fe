/*
 * One chat line with sender, text, optional time and a type that defaults to 1. me becomes true
 * when the sender equals the username in BemContext.instance.
 */
package com.belrotro.media.choibaionline.data;

import com.belrotro.media.choibaionline.BemContext;

public class ChatMessage {
	public String username;
	public String message;
	public String time;
	public int type = 1;
	public boolean me = false;

	public ChatMessage(String message, int type) {
		this.type = type;
		this.message = message;
	}

	/**
	 * username must be non-null here, because equals is called on it.
	 */
	public ChatMessage(String username, String message) {
		this.username = username;
		this.message = message;
		if (this.username.equals(BemContext.instance.username))
			me = true;
	}

	public ChatMessage(String username, String message, String time) {
		this.username = username;
		this.message = message;
		this.time = time;
		if (this.username.equals(BemContext.instance.username))
			me = true;
	}
}
