package com.belrotro.media.choibaionline.data;

/**
 * A position and a size in pixels, used for layout margins and sizes.
 */
public class CGSize {
	public int x;
	public int y;
	public int width;
	public int height;

	public CGSize(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
