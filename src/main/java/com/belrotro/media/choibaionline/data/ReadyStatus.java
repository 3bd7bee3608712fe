/*
 * Pairs a username with whether that player is ready.
 */
package com.belrotro.media.choibaionline.data;

public class ReadyStatus {
	public String username;
	public boolean isReady;
	
	public ReadyStatus(String username, boolean ready) {
		this.username = username;
		this.isReady = ready;
	}
}
