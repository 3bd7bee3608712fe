/*
 * Pairs a display title with an arbitrary tag object.
 */
package com.belrotro.media.choibaionline.data;

public class SelectionItem {
	public String title;
	public Object tag;

	public SelectionItem(String title, Object tag) {
		this.title = title;
		this.tag = tag;
	}
}
