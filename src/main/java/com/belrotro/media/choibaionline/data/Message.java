package com.belrotro.media.choibaionline.data;

import android.graphics.drawable.Drawable;

public class Message {
	public final static int MESS_ALL = 0;
	public final static int MESS_UNREAD = 1;
	public final static int MESS_READ = 2;

	public int id;
	public String avatar;
	public String sender;
	public String title;
	public String date;
	public String message;
	public boolean read = false;
	public String time;
	public boolean loaded = false;
	public Drawable avatarDra;

	/**
	 * date must be non-null and at least 5 characters long, or substring throws. Only read == 1
	 * marks the message as read.
	 */
	public Message(int id, String avatar, String sender, String title,
			String message, String date, int read) {
		this.id = id;
		this.avatar = avatar;
		this.sender = sender;
		this.title = title;
		this.date = date;
		this.message = message;
		this.time = date.substring(0, 5);
		if (read == 1)
			this.read = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public Drawable getAvatar() {
		return avatarDra;
	}

	public void setAvatar(Drawable avatar) {
		this.avatarDra = avatar;
	}

}
