/*
 * Holds one mail as fields 1 to 7: id, avatar, sender, title, body, date and status. It is filled
 * as an element of ListMessageResponse.
 */
package com.belrotro.media.choibaionline.proto;

/**
 * One mail of ListMessageResponse.
 */
public final class Message extends ProtoMessage {
	private static final Fields FIELDS = new Fields("int32 id, string avatar, string sender, string title, string message, "
			+ "string date, int32 status");

	Message() {
		super(FIELDS);
	}

	public int getId() {
		return getInt(1);
	}

	public String getAvatar() {
		return (String) get(2);
	}

	public String getSender() {
		return (String) get(3);
	}

	public String getTitle() {
		return (String) get(4);
	}

	public String getMessage() {
		return (String) get(5);
	}

	/**
	 * The date stays the string that was received; nothing here parses it.
	 */
	public String getDate() {
		return (String) get(6);
	}

	public int getStatus() {
		return getInt(7);
	}
}
