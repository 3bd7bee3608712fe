/*
 * Holds an immutable pair of pixel coordinates, set once in the constructor and only read through
 * the getters.
 */
package com.belrotro.media.choibaionline.views;

/**
 * A point in pixels.
 */
public class Coordinate {
	private int xPos;
	private int yPos;

	public Coordinate(int x, int y) {
		this.xPos = x;
		this.yPos = y;
	}

	public int getxPos() {
		return xPos;
	}

	public int getyPos() {
		return yPos;
	}
}
