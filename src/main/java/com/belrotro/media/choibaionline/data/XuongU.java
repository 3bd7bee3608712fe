package com.belrotro.media.choibaionline.data;

/**
 * One "xướng cước" entry of Chắn. count is how many times a countable entry was picked; it
 * starts at 0.
 */
public class XuongU {
	private int id;
	private String name;
	private boolean selected;
	private int count;

	public XuongU(int id, String name, boolean selected, int count) {
		this.id = id;
		this.name = name;
		this.selected = selected;
		this.count = count;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Counts one more pick.
	 */
	public void setCount() {
		count++;
	}

	public void resetCount() {
		count = 0;
	}
}
