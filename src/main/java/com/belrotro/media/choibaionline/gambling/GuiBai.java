package com.belrotro.media.choibaionline.gambling;

import java.util.Vector;

/**
 * One "gửi bài": the cards sender lays onto a phom of receiver.
 */
public class GuiBai {
	public String sender;
	public String receiver;
	public Vector vCardId;

	public GuiBai(String sender, String receiver, Vector vCardId) {
		this.sender = sender;
		this.receiver = receiver;
		this.vCardId = vCardId;
	}
}
