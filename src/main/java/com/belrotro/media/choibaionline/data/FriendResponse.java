package com.belrotro.media.choibaionline.data;

/**
 * The server's answer to an add-friend (event 311) or delete-friend (event 32) request.
 */
public class FriendResponse {
	public boolean ok;
	public String username;
	public String message;

	public FriendResponse(boolean ok, String username, String message) {
		this.ok = ok;
		this.username = username;
		this.message = message;
	}
}
