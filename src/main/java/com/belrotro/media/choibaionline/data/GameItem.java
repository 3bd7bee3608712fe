/*
 * Holds one owned item's id, name, price, quantity, type and description, set once by the
 * constructor and left public for direct access.
 */
package com.belrotro.media.choibaionline.data;

/**
 * An item the user owns, as listed in AvatarDb.vGameItem.
 */
public class GameItem {
	public int id;
	public String name;
	public int price;
	public int quantity;
	public int type;
	public String description;

	public GameItem(int id, String name, int price, int quantity, int type, String description) {
		this.id = id;
		this.name = name;
		this.price = price;
		this.quantity = quantity;
		this.type = type;
		this.description = description;
	}
}
