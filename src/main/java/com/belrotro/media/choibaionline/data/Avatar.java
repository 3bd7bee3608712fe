package com.belrotro.media.choibaionline.data;

/**
 * An entry of AvatarDb's avatar list, looked up by id.
 */
public class Avatar {
	private int id;

	public Avatar(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
