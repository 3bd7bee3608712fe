/*
 * A server event with text content and a tag. eventType holds whatever type is passed in;
 * TYPE_INFORM and TYPE_OPEN_URL are the two defined values.
 */
package com.belrotro.media.choibaionline.data;

public class ServerEvent {
	public int eventType = TYPE_INFORM;
	public String content;
	public Object tag;
	public static final int TYPE_INFORM = 0;
	public static final int TYPE_OPEN_URL = 1;
	
	public ServerEvent(int type, String content, Object tag) {
		this.eventType = type;
		this.content = content;
		this.tag = tag;
	}
}
